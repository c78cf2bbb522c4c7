/*
 * Declares an empty class in the dao package with no fields or methods.
 */
package com.tallevel.cineguia.dao;

public class ComplejoPreciosDAO {
}
