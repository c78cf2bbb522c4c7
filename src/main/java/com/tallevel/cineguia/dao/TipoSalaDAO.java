/*
 * Declares an empty class with no members or behavior.
 */
package com.tallevel.cineguia.dao;

public class TipoSalaDAO {
}
