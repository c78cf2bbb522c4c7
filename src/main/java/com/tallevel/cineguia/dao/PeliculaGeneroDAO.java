package com.tallevel.cineguia.dao;

/**
 * Film-genre links are read through the joins in GeneroDAO.
 */
public class PeliculaGeneroDAO {
}
