-- Stand-in for the movie catalog that the app's content servers publish, one SQLite file a
-- plaza (config path_dbv2_[plaza]). ServidorContenido builds cineguia_1/2/3.sqlite from this
-- text when it starts: the statements before the first "-- @plaza N" line go into every plaza,
-- those after it only into plaza N (until the next such line).
-- Tables and columns are the ones that dao/* and database/Tabla* read. Hours are text "HH.MM"
-- (the DAOs compare h.hora+0 and h.hora >= '0.0', and the listings show them with ':').
-- Ratings are whole stars (the rating tabs compare the text "0"); NULL is "no rating".
-- pelicula_estreno = 1 puts a movie in the ESTRENOS tab only; plaza 3 has no premieres.

CREATE TABLE clasificacion (clasificacion_id INTEGER PRIMARY KEY, clasificacion_nombre TEXT);
CREATE TABLE genero (genero_id INTEGER PRIMARY KEY, genero_nombre TEXT);
CREATE TABLE formato (formato_id INTEGER PRIMARY KEY, formato_descripcion TEXT);
CREATE TABLE cadena (cadena_id INTEGER PRIMARY KEY, cadena_nombre TEXT);
CREATE TABLE zona (zona_id INTEGER PRIMARY KEY, zona_nombre TEXT);
CREATE TABLE tipo_sala (tipo_sala_id INTEGER PRIMARY KEY, tipo_sala_nombre TEXT);
CREATE TABLE complejo (complejo_id INTEGER PRIMARY KEY, complejo_nombre TEXT, complejo_direccion TEXT,
    complejo_telefono TEXT, cadena_id INTEGER, zona_id INTEGER, complejo_latitud REAL, complejo_longitud REAL);
CREATE TABLE complejo_precios (complejo_id INTEGER, dia TEXT, precios TEXT);
CREATE TABLE pelicula (pelicula_id INTEGER PRIMARY KEY, pelicula_nombre TEXT, pelicula_subtitulo INTEGER,
    clasificacion_id INTEGER, pelicula_director TEXT, pelicula_reparto TEXT, pelicula_anio INTEGER,
    pelicula_pais TEXT, pelicula_duracion TEXT, pelicula_sinopsis TEXT, pelicula_contenido TEXT,
    pelicula_calificacion INTEGER, pelicula_orden_estreno INTEGER, pelicula_estreno INTEGER,
    pelicula_critica INTEGER, pelicula_prev_url TEXT, pelicula_poster_url TEXT,
    pelicula_foto_detalle_url TEXT, pelicula_video_url TEXT, urlc TEXT, libre TEXT,
    pelicula_prev_poster_url TEXT);
CREATE TABLE pelicula_genero (pelicula_id INTEGER, genero_id INTEGER);
CREATE TABLE pelicula_sala (pelicula_sala_id INTEGER PRIMARY KEY, pelicula_id INTEGER, complejo_id INTEGER,
    sala_id TEXT, formato_id INTEGER, sala_vip INTEGER);
CREATE TABLE horario (pelicula_sala_id INTEGER, hora TEXT);
CREATE TABLE critica (critica_id INTEGER PRIMARY KEY, pelicula_id INTEGER, critica_titulo TEXT,
    critica_calificacion REAL, critica_autor TEXT, critica_contenido TEXT);
CREATE TABLE pelicula_video (pelicula_id INTEGER, video_id INTEGER, url TEXT, tipo INTEGER);

INSERT INTO clasificacion VALUES (1, 'AA'), (2, 'A'), (3, 'B'), (4, 'B15'), (5, 'C'), (6, 'D');
INSERT INTO genero VALUES (1, 'Acción'), (2, 'Animación'), (3, 'Comedia'), (4, 'Drama'), (5, 'Terror'),
    (6, 'Ciencia ficción'), (7, 'Documental'), (8, 'Romance');
INSERT INTO formato VALUES (1, 'Digital'), (2, '3D'), (3, 'IMAX');
INSERT INTO cadena VALUES (1, 'Cinemas Aurora'), (2, 'Cines Delta');
INSERT INTO tipo_sala VALUES (1, 'Tradicional'), (2, 'V.I.P.');

-- Movies shown in every plaza. Title groups: A (#ABC), E (DEFG), H (HIJK), L and N (LMNO),
-- P (PQRS), T (TUVW), Z (XYZ).
INSERT INTO pelicula VALUES
(1, 'Aventura en el Ártico', 0, 1, 'Lucía Berman', 'Voces de Mario Ruiz, Ana Solís', 2024, 'México', '92',
 'Una osa polar y un zorro cruzan el hielo para volver a casa antes del deshielo.', '', 4, 0, 0, 1,
 '', 'aventura-en-el-artico.png', 'aventura-en-el-artico.png', 'http://127.0.0.1:8765/videos/aventura-en-el-artico.mp4',
 'http://127.0.0.1:8765/paginas/pelicula_1', '1', 'aventura-en-el-artico.png'),
(2, 'El último faro', 1, 3, 'Tomás Ilić', 'Greta Holm, Iván Duarte', 2023, 'Noruega', '118',
 'El guardián de un faro aislado recibe a una náufraga que no recuerda su nombre.', 'Lenguaje ocasional', 5, 0, 0, 2,
 '', 'el-ultimo-faro.png', 'el-ultimo-faro.png', 'Xq3nP8vLw2A',
 'http://127.0.0.1:8765/paginas/pelicula_2', '0', 'el-ultimo-faro.png'),
(3, 'Hora cero', 0, 4, 'Raúl Medina', 'Sofía Lara, Diego Fuentes', 2025, 'México', '104',
 'Un equipo de rescate tiene una noche para sacar a los mineros atrapados.', 'Violencia', 3, 1, 1, 0,
 '', 'hora-cero.png', 'hora-cero.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_3', '1', 'hora-cero.png'),
(4, 'La casa del lago', 0, 4, 'Marta Quiroga', 'Elena Paz, Jorge Rivas', 2022, 'España', '97',
 'Una familia hereda una casa junto a un lago donde el agua nunca se mueve.', 'Escenas de terror', 0, 0, 0, 0,
 '', 'la-casa-del-lago.png', 'la-casa-del-lago.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_4', '0', 'la-casa-del-lago.png'),
(5, 'Noche de estrellas', 0, 2, 'Andrés Colín', 'Paula Vega, Luis Ortega', 2024, 'Argentina', '101',
 'Dos astrónomos aficionados compiten por ver primero un cometa.', '', NULL, 0, 0, 0,
 '', 'noche-de-estrellas.png', 'noche-de-estrellas.png', '0',
 'http://127.0.0.1:8765/paginas/pelicula_5', '1', 'noche-de-estrellas.png'),
(6, 'Planeta azul', 1, 2, 'Irene Walsh', 'Tom Baker, Lía Moreno', 2025, 'Estados Unidos', '126',
 'Una tripulación despierta en órbita de un planeta cubierto de agua.', '', 2, 2, 1, 0,
 '', 'planeta-azul.png', 'planeta-azul.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_6', '1', 'planeta-azul.png'),
(7, 'Tormenta', 0, 5, 'Óscar Bravo', 'Renata Gil, Hugo Salas', 2023, 'México', '110',
 'Un piloto de carreras retirado vuelve a la pista para saldar una deuda.', 'Violencia, lenguaje', 4, 0, 0, 1,
 '', 'tormenta.png', 'tormenta.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_7', '0', 'tormenta.png'),
(8, 'Zona de silencio', 1, 3, 'Claire Dumas', 'Marc Petit, Inés Roca', 2021, 'Francia', '99',
 'En el desierto, una radio capta voces que nadie transmite.', 'Tensión', 3, 0, 0, 0,
 '', 'zona-de-silencio.png', 'zona-de-silencio.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_8', '1', 'zona-de-silencio.png');

-- Genres (8 Romance has no movie, so it is not an active genre).
INSERT INTO pelicula_genero VALUES (1, 2), (1, 3), (2, 4), (3, 1), (4, 5), (5, 3), (6, 6), (6, 1), (7, 1),
    (8, 4), (8, 5);

INSERT INTO critica VALUES
(1, 1, 'Frío que calienta', 4.0, 'Marina Soto', 'Una animación sencilla y tierna, ideal para ir en familia.'),
(2, 2, 'Luz en la niebla', 4.5, 'Daniel Roldán', 'Pausada y hermosa;<br>sus dos actores sostienen <i>cada</i> escena.'),
(3, 2, 'Demasiado silencio', 3.0, 'Carla Méndez', 'La fotografía deslumbra, aunque el final se alarga.'),
(4, 7, 'Motor y nostalgia', 4.0, 'Pedro Ibarra', 'Carreras filmadas con pulso y un protagonista entrañable.');

-- One trailer served over http (played in MultiMedia), one YouTube id (looked up by id).
INSERT INTO pelicula_video VALUES (1, 5001, 'http://127.0.0.1:8765/videos/aventura-en-el-artico.mp4', 0),
    (2, 5002, 'Xq3nP8vLw2A', 1);

-- Rooms (complexes 1-4 exist in every plaza): complexes 1 and 4 have V.I.P. rooms; movie 2 has
-- five rooms in three formats (more than three showtimes, so "Ver todos" shows).
INSERT INTO pelicula_sala VALUES
(1, 1, 1, '3', 1, 0), (2, 1, 3, '1', 2, 0),
(3, 2, 1, '5', 1, 0), (4, 2, 2, '2', 1, 0), (5, 2, 3, '4', 3, 0), (6, 2, 4, '7', 1, 1), (7, 2, 1, '9', 2, 1),
(8, 3, 2, '1', 1, 0), (9, 3, 4, '3', 3, 0),
(10, 4, 3, '6', 1, 0),
(11, 5, 1, '2', 1, 0), (12, 5, 4, '2', 1, 1),
(13, 6, 2, '4', 2, 0),
(14, 7, 1, '8', 3, 0), (15, 7, 3, '2', 1, 0),
(16, 8, 4, '5', 1, 0), (17, 8, 2, '6', 1, 0);

INSERT INTO horario VALUES
(1, '11.00'), (1, '13.30'), (1, '16.00'), (2, '12.15'), (2, '14.45'),
(3, '17.00'), (3, '19.30'), (3, '22.00'), (4, '16.30'), (4, '21.15'), (5, '18.00'), (5, '20.45'),
(6, '19.00'), (6, '21.30'), (7, '20.00'),
(8, '15.00'), (8, '17.45'), (8, '20.30'), (9, '16.15'), (9, '22.45'),
(10, '21.00'), (10, '23.15'),
(11, '13.00'), (11, '15.30'), (12, '18.30'),
(13, '12.00'), (13, '14.30'), (13, '17.00'),
(14, '19.15'), (14, '22.15'), (15, '16.45'),
(16, '20.15'), (16, '22.40'), (17, '18.10');

INSERT INTO complejo_precios VALUES (1, 'Lunes a miércoles', '$65 general, $120 V.I.P.'),
    (1, 'Jueves a domingo', '$85 general, $150 V.I.P.'), (2, 'Todos los días', '$70 general');

-- @plaza 1
INSERT INTO zona VALUES (1, 'Centro'), (2, 'Norte'), (3, 'Sur');
INSERT INTO complejo VALUES
(1, 'Aurora Alameda', 'Av. Juárez 10, Centro', '55 5000 1001', 1, 1, 19.4352, -99.1412),
(2, 'Delta Reforma', 'Paseo de la Reforma 222, Juárez', '', 2, 1, 19.4284, -99.1620),
(3, 'Aurora Lindavista', 'Av. Montevideo 363, Lindavista', '55 5000 1003', 1, 2, 0, 0),
(4, 'Delta Coyoacán', 'Av. Universidad 1500, Coyoacán', '55 5000 1004', 2, 3, 19.3467, -99.1617);
INSERT INTO pelicula VALUES
(9, 'Bajo la lluvia', 0, 2, 'Nora Beltrán', 'Camila Ríos, Mateo León', 2024, 'México', '95',
 'Una cartera y un músico callejero se encuentran cada tarde de lluvia en la misma parada.', '', 4, 0, 0, 1,
 '', 'bajo-la-lluvia.png', 'bajo-la-lluvia.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_9', '1', 'bajo-la-lluvia.png');
INSERT INTO pelicula_genero VALUES (9, 4);
INSERT INTO critica VALUES (5, 9, 'Gotas de ternura', 4.0, 'Marina Soto', 'Pequeña, honesta y muy bien actuada.');
INSERT INTO pelicula_sala VALUES (18, 9, 2, '3', 1, 0);
INSERT INTO horario VALUES (18, '14.00'), (18, '18.20');

-- @plaza 2
INSERT INTO zona VALUES (1, 'Centro'), (2, 'San Pedro'), (3, 'Cumbres');
INSERT INTO complejo VALUES
(1, 'Aurora Macroplaza', 'Zaragoza 1000, Centro', '81 5000 2001', 1, 1, 25.6694, -100.3098),
(2, 'Delta Centro', 'Padre Mier 300, Centro', '', 2, 1, 25.6720, -100.3150),
(3, 'Aurora Valle', 'Av. Vasconcelos 150, San Pedro', '81 5000 2003', 1, 2, 0, 0),
(4, 'Delta Cumbres', 'Av. Paseo de los Leones 800, Cumbres', '81 5000 2004', 2, 3, 25.7300, -100.3900);
INSERT INTO pelicula VALUES
(10, 'Montaña adentro', 0, 3, 'Sergio Treviño', 'Narración de Alma Garza', 2023, 'México', '88',
 'Un año con los guardaparques de la sierra, de la primera nevada al incendio de verano.', '', 1, 0, 0, 0,
 '', 'montana-adentro.png', 'montana-adentro.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_10', '1', 'montana-adentro.png');
INSERT INTO pelicula_genero VALUES (10, 7);
INSERT INTO pelicula_sala VALUES (19, 10, 3, '2', 1, 0);
INSERT INTO horario VALUES (19, '12.30'), (19, '19.40');

-- @plaza 3
INSERT INTO zona VALUES (1, 'Centro'), (2, 'Zapopan');
INSERT INTO complejo VALUES
(1, 'Aurora Chapultepec', 'Av. Chapultepec 50, Americana', '33 5000 3001', 1, 1, 20.6736, -103.3700),
(2, 'Delta Catedral', 'Av. Alcalde 100, Centro', '', 2, 1, 20.6767, -103.3475),
(3, 'Aurora Andares', 'Blvd. Puerta de Hierro 4965, Zapopan', '33 5000 3003', 1, 2, 0, 0),
(4, 'Delta Zapopan', 'Av. Vallarta 3959, Zapopan', '33 5000 3004', 2, 2, 20.6760, -103.4100);
INSERT INTO pelicula VALUES
(11, 'Río de luz', 0, 1, 'Ximena Ochoa', 'Voces de Regina Luna, Pablo Cruz', 2025, 'México', '85',
 'Una luciérnaga sin luz sigue el río para encontrar a su enjambre.', '', 5, 0, 0, 0,
 '', 'rio-de-luz.png', 'rio-de-luz.png', '',
 'http://127.0.0.1:8765/paginas/pelicula_11', '1', 'rio-de-luz.png');
INSERT INTO pelicula_genero VALUES (11, 2);
INSERT INTO pelicula_sala VALUES (20, 11, 1, '4', 2, 0);
INSERT INTO horario VALUES (20, '11.30'), (20, '15.10');
-- No premieres in this plaza: MainActivity opens on the second tab.
UPDATE pelicula SET pelicula_estreno = 0, pelicula_orden_estreno = 0;
