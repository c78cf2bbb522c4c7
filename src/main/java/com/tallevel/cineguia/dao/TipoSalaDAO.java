package com.tallevel.cineguia.dao;

/**
 * Declares no fields or methods, so it has only the default constructor.
 */
public class TipoSalaDAO {
}
