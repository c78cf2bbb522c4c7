package com.tallevel.cineguia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.tallevel.cineguia.R;
import com.tallevel.cineguia.database.DataBaseManager;
import com.tallevel.cineguia.objects.ObjetoGenerico;
import com.tallevel.cineguia.utilites.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment encargado de alterar el fragmento de informacion con el criterio de busqueda especificado
 */
public class FragmentControlesBusqueda extends Fragment {

    private Context mContext;

    /**
     * Keys for generaListasSpinners. Each one selects the query used to fill one of the four
     * spinners.
     */
    private static final int LISTA_PELICULA = 0;
    private static final int LISTA_CLASIFICACION = 1;
    private static final int LISTA_ZONA = 2;
    private static final int LISTA_SALA = 3;

    private Spinner sPeliculas;
    private Spinner sClasificacion;
    private Spinner sZona;
    private Spinner sSala;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_busqueda_controles, container, false);

        // The application context is used for database access, resources and the rebuilt sala
        // adapter, while the initial adapters use the activity.
        mContext = getActivity().getApplicationContext();

        // Shared by the pelicula and zona spinners only, so changing clasificacion or sala does
        // not rebuild any list. A Spinner also reports its initial selection after layout, so the
        // sala list is rebuilt once when the screen first appears.
        AdapterView.OnItemSelectedListener item_listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both spinners use this listener, so the view id tells which one fired.
                int spinnerId = parent.getId();
                if (spinnerId == R.id.spinner_busqueda_peliculas) {
                    // Actualizamos el filtro con las salas correspondientes
                    ObjetoGenerico mPelicula = (ObjetoGenerico) sPeliculas.getItemAtPosition(position);
                    // The spinner that fired is read by position, and the other one by its current
                    // selection. Both lists always start with the "todas" entry, so neither read
                    // returns null.
                    ObjetoGenerico mZona = (ObjetoGenerico) sZona.getSelectedItem();
                    // Any change to the movie or the zona replaces the sala list with the
                    // complejos for that pair of filters.
                    generaFiltroSala(mPelicula.getIdGenerico(), mZona.getIdGenerico());
                } else if (spinnerId == R.id.spinner_busqueda_zona) {
                    // Actualizamos el filtro con las salas correspondientes
                    ObjetoGenerico mPelicula = (ObjetoGenerico) sPeliculas.getSelectedItem();
                    ObjetoGenerico mZona = (ObjetoGenerico) sZona.getItemAtPosition(position);
                    generaFiltroSala(mPelicula.getIdGenerico(), mZona.getIdGenerico());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };


        sPeliculas = view.findViewById(R.id.spinner_busqueda_peliculas);
        sClasificacion = view.findViewById(R.id.spinner_busqueda_clasificacion);
        sZona = view.findViewById(R.id.spinner_busqueda_zona);
        sSala = view.findViewById(R.id.spinner_busqueda_sala);

        // The four spinners are built the same way: a list from generaListasSpinners with the
        // "todas" entry first, and layout_filtro_salas for the dropdown rows.
        ArrayAdapter<ObjetoGenerico> adapter = new ArrayAdapter<ObjetoGenerico>(getActivity(),
                android.R.layout.simple_spinner_item, generaListasSpinners(LISTA_PELICULA));
        adapter.setDropDownViewResource(R.layout.layout_filtro_salas);
        sPeliculas.setAdapter(adapter);
        // The listener is attached before the zona adapter is set. This works because selection
        // callbacks arrive after layout, when all four adapters are in place.
        sPeliculas.setOnItemSelectedListener(item_listener);

        ArrayAdapter<ObjetoGenerico> adapter2 = new ArrayAdapter<ObjetoGenerico>(getActivity(),
                android.R.layout.simple_spinner_item, generaListasSpinners(LISTA_CLASIFICACION));
        adapter2.setDropDownViewResource(R.layout.layout_filtro_salas);
        sClasificacion.setAdapter(adapter2);

        ArrayAdapter<ObjetoGenerico> adapter3 = new ArrayAdapter<ObjetoGenerico>(getActivity(),
                android.R.layout.simple_spinner_item, generaListasSpinners(LISTA_ZONA));
        adapter3.setDropDownViewResource(R.layout.layout_filtro_salas);
        sZona.setAdapter(adapter3);
        // The zona spinner shares the listener with the pelicula spinner.
        sZona.setOnItemSelectedListener(item_listener);

        ArrayAdapter<ObjetoGenerico> adapter4 = new ArrayAdapter<ObjetoGenerico>(getActivity(),
                android.R.layout.simple_spinner_item, generaListasSpinners(LISTA_SALA));
        adapter4.setDropDownViewResource(R.layout.layout_filtro_salas);
        sSala.setAdapter(adapter4);

        // The time picker is looked up when the button is pressed, from the fragment's view.
        view.findViewById(R.id.boton_busqueda).setOnClickListener(view1 -> {
            // Hora seleccionada
            TimePicker timePicker = getView().findViewById(R.id.time_picker_busqueda);
            // Se confirma que la zona y la sala no esten vacias
            ObjetoGenerico zona = (ObjetoGenerico) sZona.getSelectedItem();
            // The sala list comes from generaFiltroSala after any selection, and it is empty when
            // the catalog is not open, so the selection can be null. Zona and sala are checked
            // here. Pelicula and clasificacion always have at least the "todas" entry.
            ObjetoGenerico sala = (ObjetoGenerico) sSala.getSelectedItem();
            if (zona != null && sala != null) {
                int idZona = zona.getIdGenerico();
                int idSala = sala.getIdGenerico();
                // For example, 14 hours and 5 minutes give "14.05". The queries insert this text
                // unquoted and compare it as a number with CAST(h.hora as double).
                String hora = String.format(Locale.US, "%d.%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                ObjetoGenerico pelicula = (ObjetoGenerico) sPeliculas.getSelectedItem();
                ObjetoGenerico claClasificacion = (ObjetoGenerico) sClasificacion.getSelectedItem();
                // The same idSala and idZona go into both the query and the complejo id list, so
                // the results and the complejo filter stay consistent.
                String query = obtieneQueryA(pelicula.getIdGenerico(), claClasificacion.getIdGenerico(), idZona, idSala, hora);
                // Se obtienen los complejoId para los filtros
                String complejoIds = obtieneComplejosId(idSala, idZona);
                // Se usa el query y la lista de complejos que se crearon y se da el cambio de fragment
                generaQuery(query, complejoIds);
            }
        });

        return view;
    }

    /**
     * Metodo que genera todas las listas que se usan para generar los spinner de la interfaz
     *
     * @param opcionSeleccionada la lista que se desee crear.
     * @return la lista pedida, con el elemento __todas__ al inicio
     */
    private List<ObjetoGenerico> generaListasSpinners(int opcionSeleccionada) {
        List<ObjetoGenerico> listas;
        DataBaseManager dataManager = Utils.getDataManager(mContext);
        // Generamos el objeto para el elemento __todos__
        ObjetoGenerico mObjetoGenerico = new ObjetoGenerico();
        mObjetoGenerico.setNombreGenerico(mContext.getResources().getString(R.string.label_todas));
        // The -1 id marks the "todas" entry. obtieneQueryA and obtieneComplejosId treat -1 as "no
        // filter", so this value must match those checks. The entry is inserted at index 0, so
        // each spinner starts with it selected, and each list has at least one item. The list that
        // is returned must accept add(0, ...).
        mObjetoGenerico.setIdGenerico(-1);
        // Vemos cual fue la opcion que se selecciono
        switch (opcionSeleccionada) {
            // El usuario selecciono el spinner de peliculas
            case LISTA_PELICULA:
                // The argument 1 is passed unchanged to the data manager, and the same is done for
                // getZonas.
                listas = dataManager.getAllPeliculas(1);
                break;
            case LISTA_CLASIFICACION:
                listas = dataManager.getFiltroClasificacion(mContext);
                break;
            case LISTA_ZONA:
                listas = dataManager.getZonas(1);
                break;
            case LISTA_SALA:
                // At start the sala spinner lists every complejo. Once the listener fires, it is
                // narrowed by movie and zona.
                listas = dataManager.getAllComplejos();
                break;
            default:
                // An unknown option still returns a list holding only the "todas" entry.
                listas = new ArrayList<>();
                break;
        }
        // Agregamos el objeto elemento __todos__ al inicio
        listas.add(0, mObjetoGenerico);
        return listas;
    }

    /**
     * Metodo que genera el query para la busqueda de cartelera con base en el id de los filtros
     * que se seleccionaron.
     *
     * @param idPelicula         el id de la pelicula.
     * @param idClasificacion   el id seleccionado en el filtro de clasificacion
     * @param idZona             el id seleccionado en el filtro de zona
     * @param idSala             el id de la sala seleccionado en el filtro
     * @param hora                 la hora seleccionada en el TimePicker
     * @return el query creado con los filtros que selecciono el usuario
     */
    private String obtieneQueryA(int idPelicula, int idClasificacion,
                                  int idZona, int idSala, String hora) {
        /**
         * Variable que contendra informacion de:
         *          - 0 si es -1 el filtro
         *          - 1 si NO ES -1 el filtro
         *
         *          IdPelicula  IdClasificacion  IdZona  IdSala
         * Ejemplo:     -1            1            -1       1
         *               0            1             0       1
         */

        // Vemos primero que filtros estan seleccionados
        int seleccion_filtros = 1 * (idPelicula != -1 ? 1 : 0) +
                2 * (idClasificacion != -1 ? 1 : 0) +
                4 * (idZona != -1 ? 1 : 0) + 8 * (idSala != -1 ? 1 : 0);
        // Query que retornaremos
        String mQuery;
        // Con base en la variable generada generamos la query que necesitamos, con esto ya no
        // se tiene que revisar que filtros estan seleccionados y que no uno por uno
        switch (seleccion_filtros) {
            // Todos los filtros son -1, usar todos los registros de la tabla Pelicula
            case 0:
                // This is the only query that does not join horario, so when every filter is -1
                // the selected hour has no effect and every movie is listed.
                mQuery = "SELECT DISTINCT * FROM pelicula mPelicula GROUP BY mPelicula.pelicula_nombre ORDER BY" +
                        " mPelicula.pelicula_nombre ASC";
                break;
            // Solo la pelicula no es -1
            case 1:
                // When a movie is chosen, the pelicula table is first narrowed to that single id
                // in a subquery, and the joins then run only against that row.
                mQuery = "SELECT DISTINCT * " +
                        "FROM " +
                        "(SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h " +
                        "WHERE " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Solo la clasificacion no es -1
            case 2:
                // The JOINs have no ON clause, so the WHERE conditions do the matching and the
                // result behaves as an inner join. GROUP BY pelicula_nombre returns one row per
                // movie name however many showtimes match.
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // La pelicula y clasificacion no son -1
            case 3:
                mQuery = "SELECT DISTINCT * " +
                        "FROM " +
                        "(SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h " +
                        "WHERE " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // La zona no es  -1
            case 4:
                // Zona is not stored on the movie or showtime, so it is reached through complejo:
                // pelicula_sala.complejo_id, then complejo.zona_id.
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.zona_id= " + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // La zona y pelicula no son -1
            case 5:
                mQuery = "SELECT DISTINCT * " +
                        "FROM " +
                        "(SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "ps.complejo_id=c.complejo_id AND " +
                        "c.zona_id= " + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Zona y clasificacion no son -1
            case 6:
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "AND mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.zona_id= " + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Clasificacion, zona y pelicula no son -1
            case 7:
                mQuery = "SELECT DISTINCT * " +
                        "FROM " +
                        "(SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE  " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "mPelicula.clasificacion_id = " + idClasificacion + " AND " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.complejo_id=c.complejo_id AND " +
                        "c.zona_id= " + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala no es -1
            case 8:
                // The sala filter is compared with c.complejo_id, so the ids in the sala spinner
                // are complejo ids.
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE  " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "mPelicula.pelicula_id= ps.pelicula_id AND ps.complejo_id=c.complejo_id AND c.complejo_id= " + idSala + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala y pelicula no son -1
            case 9:
                mQuery = "SELECT DISTINCT * " +
                        "FROM (SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala y clasificacion no son -1
            case 10:
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "AND mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala, pelicula y clasificacion no son -1
            case 11:
                mQuery = "SELECT DISTINCT * " +
                        "FROM (SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "AND mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala y zona no son -1
            case 12:
                // When both sala and zona are set, both conditions must hold, so a complejo from a
                // different zona returns no rows.
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "mPelicula.pelicula_id= ps.pelicula_id AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " AND c.zona_id =" + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala, zona y pelicula no son -1
            case 13:
                mQuery = "SELECT DISTINCT * " +
                        "FROM (SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps " +
                        "JOIN horario h " +
                        "JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " " +
                        "AND c.zona_id =" + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala, zona y clasificacion no son -1
            case 14:
                mQuery = "SELECT DISTINCT * " +
                        "FROM pelicula mPelicula JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE " +
                        "mPelicula.pelicula_id = ps.pelicula_id AND " +
                        "ps.pelicula_sala_id = h.pelicula_sala_id AND " +
                        "CAST(h.hora as double) >= CAST(" + hora + " as double) AND " +
                        "mPelicula.clasificacion_id = " + idClasificacion + " AND " +
                        "mPelicula.pelicula_id= ps.pelicula_id " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " AND c.zona_id =" + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Sala, zona, clasificacion y pelicula no son -1
            case 15:
                mQuery = "SELECT DISTINCT * " +
                        "FROM (SELECT * FROM pelicula WHERE pelicula_id = " + idPelicula + ") mPelicula " +
                        "JOIN pelicula_sala ps JOIN horario h JOIN complejo c " +
                        "WHERE mPelicula.pelicula_id = ps.pelicula_id " +
                        "AND ps.pelicula_sala_id = h.pelicula_sala_id " +
                        "AND CAST(h.hora as double) >= CAST(" + hora + " as double) " +
                        "AND mPelicula.clasificacion_id = " + idClasificacion + " " +
                        "AND ps.complejo_id=c.complejo_id " +
                        "AND c.complejo_id= " + idSala + " " +
                        "AND c.zona_id =" + idZona + " " +
                        "GROUP BY mPelicula.pelicula_nombre " +
                        "ORDER BY mPelicula.pelicula_nombre ASC";
                break;
            // Not reachable, because seleccion_filtros is always between 0 and 15 and every value
            // has its own case.
            default:
                mQuery = "";
                break;
        }
        return mQuery;
    }

    /**
     * Metodo que se encarga de generar los complejoIds de los complejos que usaremos para
     * generar los filtros en los metodos del DataBaseManager.
     * @param salaId integer con el id del complejo
     * @param zonaId integer con el id de la zona seleccionada
     *
     * @return un string con todos los ids que se van a usar en el query o un string  vacio, no nulo
     */
    private String obtieneComplejosId(int salaId, int zonaId) {
        // Ids de los complejos separados por coma
        String complejoIds;
        // Si no hay complejo seleccionado se usan todos los complejos de la zona
        DataBaseManager dataManager = Utils.getDataManager(mContext);
        // With no complejo selected (-1), the ids of every complejo returned for the zona are
        // joined instead. The zona id is passed as text, including -1.
        if (salaId == -1) {
            // Generamos la lista con los id de los complejos de la zona
            List<ObjetoGenerico> listaGeneric =
                    dataManager.getComplejosPorZonas(-1, String.valueOf(zonaId));
            complejoIds = "";
            // Creamos el string con los acumulados de los id
            boolean primerid = true;
            // For example, complejos 4, 9 and 12 produce "4,9,12". An empty list leaves
            // complejoIds as "", never null.
            for (ObjetoGenerico mObjecto : listaGeneric) {
                if (primerid) {
                    complejoIds += mObjecto.getIdGenerico();
                    primerid = false;
                } else {
                    // A partir del segundo id se antepone la coma (,)
                    complejoIds += "," + mObjecto.getIdGenerico();
                }
            }
        } else {
            // A chosen complejo is returned alone, without looking at the zona.
            complejoIds = String.valueOf(salaId);
        }
        return complejoIds;
    }

    /**
     * Rebuilds the sala spinner from getAllComplejosBusqueda for the given movie and zona. Either
     * id may be -1.
     */
    private void generaFiltroSala(int idPelicula, int idZona) {
        // Actualizamos la informacion con el filtro pedido por el usuario
        DataBaseManager dataManager = Utils.getDataManager(mContext);
        // Asignamos el contenido
        ArrayAdapter<ObjetoGenerico> adaptador = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, dataManager.getAllComplejosBusqueda(idPelicula, idZona));
        adaptador.setDropDownViewResource(R.layout.layout_filtro_salas);
        // The new list comes from the data manager with the leading -1 "Todas" entry, as the one
        // that generaListasSpinners builds. Setting a new adapter also resets the sala selection.
        sSala.setAdapter(adaptador);
    }

    /**
     * Metodo que reemplaza el fragmento de resultados con uno nuevo creado a partir de la query
     * con los criterios de busqueda y cierra el panel de busqueda
     * @param query       String con el query que se usa para generar el listado de cartelera nuevo
     * @param complejoIds String con los complejoId del query
     */
    private void generaQuery(String query, String complejoIds) {
        FragmentActivity fragActivity = getActivity();
        FragmentTransaction ft = fragActivity.getSupportFragmentManager().beginTransaction();
        // FragmentPeliculas receives both the query and the complejo id string. complejoIds may be
        // "" when the zona has no complejos.
        ft.replace(R.id.frag_resultado_busqueda, FragmentPeliculas.newInstanceBusqueda(getContext(), query, complejoIds));
        // commit() is asynchronous, so the new results fragment is attached after this method
        // returns.
        ft.commit();
        // The hosting activity must contain both frag_resultado_busqueda and
        // sliding_pane_busqueda. The pane is closed so the new results are visible.
        SlidingPaneLayout mLayout = fragActivity.findViewById(R.id.sliding_pane_busqueda);
        mLayout.closePane();
    }
}
