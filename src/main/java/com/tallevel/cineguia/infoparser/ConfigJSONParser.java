/*
 * Flattens a JSON configuration object into the same name, value, nodegroup and persist rows,
 * appended to the given list or to a new one when none is given. Nested objects are walked
 * recursively and their keys are used without any prefix; arrays of objects become rows named
 * after the array key; scalar values become rows named after their key. mNodeCount gives each
 * scalar and each array element its own group, and a final updatedate row closes a successful
 * parse.
 */
package com.tallevel.cineguia.infoparser;

import android.content.ContentValues;

import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.parsers.JSONParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJSONParser extends JSONParser {
    private static final String TAG = "ConfigJSONParser";
    private List<ContentValues> mContentValues;
    private int mNodeCount = 0;

    public ConfigJSONParser(List<ContentValues> pContentValues){
        mContentValues = pContentValues == null ? new ArrayList<>() : pContentValues;
    }

    @Override
    public boolean parse(JSONObject pJSONObject) {
        // Returns false for a null object or a JSONException; rows added before the failure stay
        // in the list.
        if(pJSONObject != null){
            try {
                this.parseJSONObject(pJSONObject);
                this.addContentValues("updatedate", String.valueOf(System.currentTimeMillis()), mNodeCount);
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "ConfigJSONParser: parse() " + e.getMessage());
            }
        }
        return false;
    }

    private void parseJSONObject(JSONObject pJSONObject) throws JSONException {
        Iterator<String> iterator = pJSONObject.keys();
        String key;
        Object value;
        while (iterator.hasNext()){
            key = iterator.next();
            value = pJSONObject.get(key);
            // Nested keys carry no parent prefix, so the same key at two depths yields two rows
            // with equal names and different groups.
            if(value instanceof JSONObject){
                this.parseJSONObject((JSONObject) value);
            }else if(value instanceof JSONArray){
                this.parseJSONArray(key, (JSONArray) value);
            }else {
                // A JSON null is stored as the string "null".
                this.addContentValues(key, String.valueOf(value), mNodeCount);
                mNodeCount++;
            }
        }
    }

    private void parseJSONArray(String pKey, JSONArray pJSONArray) throws JSONException {
        Iterator<String> iterator;
        String key;
        JSONObject auxJSONObject;
        int position;
        for (int i = 0; i < pJSONArray.length(); i++){
            position = 0;
            // An array element that is not an object throws JSONException here, ending the whole
            // parse through the catch in parse.
            auxJSONObject = pJSONArray.getJSONObject(i);
            iterator = auxJSONObject.keys();
            while (iterator.hasNext()){
                key = iterator.next();
                // A "text" key maps to the bare array key; other keys get an index counted over
                // non-text keys only. "plaza":[{"id":"5","text":"Norte"}] gives plaza_0id=5 and
                // plaza=Norte in one group, in keys() order.
                if(key.equalsIgnoreCase("text")){
                    this.addContentValues(pKey, auxJSONObject.getString(key), mNodeCount);
                }else{
                    this.addContentValues(pKey+"_"+position+key, auxJSONObject.getString(key), mNodeCount);
                    position++;
                }
            }
            mNodeCount++;
        }
    }

    private void addContentValues(String pName, String pValue, int pNodeGroup){
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", pName);
        contentValues.put("value", pValue);
        contentValues.put("nodegroup", pNodeGroup);
        contentValues.put("persist", 0);
        mContentValues.add(contentValues);
    }
}
