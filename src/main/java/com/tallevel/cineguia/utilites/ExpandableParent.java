package com.tallevel.cineguia.utilites;

import java.util.ArrayList;

/**
 * One group of the drawer menu: its title and the labels of its children.
 */
public class ExpandableParent {

    private String title;
    private ArrayList<String> arrayChildren;

    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
    }

    public ArrayList<String> getArrayChildren() {
        return arrayChildren;
    }

    public void setArrayChildren(ArrayList<String> pChildren) {
        arrayChildren = pChildren;
    }
}
