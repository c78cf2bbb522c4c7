package com.tallevel.cineguia.dao;

/**
 * Declares no fields or methods. Film-genre links are read through the joins in GeneroDAO.
 */
public class PeliculaGeneroDAO {
}
