package com.tallevel.cineguia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallevel.cineguia.ConCatalogo;
import com.tallevel.cineguia.R;
import com.tallevel.cineguia.objects.SalaHorario;
import com.tallevel.cineguia.preferences.GlobalPreferences;
import com.tallevel.cineguia.stubserver.Anfitrion;
import com.tallevel.cineguia.views.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The movie detail (DetallePelicula) opened by tapping a movie of a listing, and what it opens:
 * all showtimes, the poster gallery and the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DetallePeliculaTest extends ConCatalogo {

    private static final String SOLO_SUSCRIPTORES = "Solo para suscriptores";

    /**
     * Tapping a movie shows its data, its first three rooms (subscriber-only for the unpaid
     * visitor) and its reviews; a swipe shows the next movie of the list.
     */
    @Test
    public void tocarUnaPeliculaMuestraSuDetalle() {
        // FTR_PEL_CLASIFICACION skips the stored-filter step in abreDetalle; tab 3 of plaza 1
        // lists this movie.
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 3, "El último faro");
        View pagina = paginaActual(detalle);

        assertEquals("El último faro", texto(pagina, R.id.titulo_detalle_pelicula));
        // Each data field is shown with a leading space, so the exact text keeps it.
        assertEquals(" Drama", texto(pagina, R.id.genero_detalle_pelicula));
        assertEquals(" B", texto(pagina, R.id.clasificacion_detalle_pelicula));
        LinearLayout estrellas = pagina.findViewById(R.id.rb_container);
        assertEquals(5, estrellas.getChildCount());
        for (int i = 0; i < 5; i++) {
            ImageView estrella = (ImageView) estrellas.getChildAt(i);
            // getCurrent resolves a state or level drawable to the one showing; every one of the
            // five stars must be the ic_star resource.
            assertEquals(R.drawable.ic_star, shadowOf(estrella.getDrawable().getCurrent()).getCreatedFromResId());
        }
        // The text alternative to the stars is hidden while the stars are shown.
        assertEquals(View.GONE, pagina.findViewById(R.id.calificacion_detalle_pelicula_sin_estrellas).getVisibility());
        assertEquals(" 118", texto(pagina, R.id.duracion_detalle_pelicula));
        assertEquals(" Noruega", texto(pagina, R.id.pais_detalle_pelicula));
        assertEquals(" 2023", texto(pagina, R.id.ano_detalle_pelicula));
        assertEquals(" Tomás Ilić", texto(pagina, R.id.director_detalle_pelicula));
        assertEquals(" Greta Holm, Iván Duarte", texto(pagina, R.id.reparto_detalle_pelicula));
        assertTrue(texto(pagina, R.id.sinopsis_detalle_pelicula).startsWith(" El guardián de un faro aislado"));

        ViewGroup salas = pagina.findViewById(R.id.DetallePelicula_lyt_salas);
        assertEquals(3, salas.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(SOLO_SUSCRIPTORES, texto(salas.getChildAt(i), R.id.SalaHorario_txt_complejo));
            assertEquals(SOLO_SUSCRIPTORES, texto(salas.getChildAt(i), R.id.SalaHorario_txt_horario));
        }
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.DetallePelicula_lyt_verTodos).getVisibility());
        ViewGroup criticas = pagina.findViewById(R.id.detalle_criticas);
        // Each child of the reviews block is one review: title from the first, author from the
        // second.
        assertEquals("Luz en la niebla", texto(criticas.getChildAt(0), R.id.DetallePelicula_txt_titulo));
        assertEquals("Carla Méndez", texto(criticas.getChildAt(1), R.id.DetallePelicula_txt_autor));
        assertEquals("Pausada y hermosa; sus dos actores sostienen cada escena.",
                texto(criticas.getChildAt(0), R.id.DetallePelicula_txt_critica));

        ((ViewPager) detalle.findViewById(R.id.pager_detalle_pelicula)).setCurrentItem(1);
        // The page-1 fragment is read only after the main looper has run, so its view exists.
        Anfitrion.deja(100);
        View siguiente = paginaActual(detalle);
        assertEquals("Zona de silencio", texto(siguiente, R.id.titulo_detalle_pelicula));
        assertEquals(View.GONE, siguiente.findViewById(R.id.DetallePelicula_lyt_verTodos).getVisibility());
    }

    /**
     * A rating of 0 and no rating each show their text in place of the stars.
     */
    @Test
    public void calificacionCeroYSinCalificacionEnElDetalle() {
        // Plaza 1 sorted by title puts a movie rated 0 in tab 3; zero shows "0 Estrellas" while a
        // missing rating, on the next page, shows "Sin calificación", and both hide the stars.
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_TITULO, 3, "La casa del lago");
        View pagina = paginaActual(detalle);
        assertEquals("0 Estrellas", texto(pagina, R.id.calificacion_detalle_pelicula_sin_estrellas));
        assertEquals(View.GONE, pagina.findViewById(R.id.rb_container).getVisibility());

        ((ViewPager) detalle.findViewById(R.id.pager_detalle_pelicula)).setCurrentItem(1);
        Anfitrion.deja(100);
        pagina = paginaActual(detalle);
        assertEquals("Noche de estrellas", texto(pagina, R.id.titulo_detalle_pelicula));
        assertEquals("Sin calificación", texto(pagina, R.id.calificacion_detalle_pelicula_sin_estrellas));
        assertEquals(View.GONE, pagina.findViewById(R.id.rb_container).getVisibility());
    }

    /**
     * "Ver todos" lists every room of the movie with a header where the format changes; typing
     * narrows them by cinema name, and a name that matches none shows the no-results text.
     */
    @Test
    public void verTodosFiltraLosHorarios() {
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 3, "El último faro");
        Dialog dialogo = abreVerTodos(detalle);
        ListView lista = dialogo.findViewById(R.id.lista_ver_todos);

        // Headers appear only where the format differs from the row above: rows 0 and 1 start 3D
        // and Digital, rows 2 and 3 repeat Digital with no header, row 4 starts IMAX.
        assertEquals(Arrays.asList("3D", "Digital", "", "", "IMAX"), formatos(lista));
        assertEquals(SOLO_SUSCRIPTORES, texto(lista.getChildAt(0), R.id.SalaHorario_txt_complejo));

        EditText filtro = dialogo.findViewById(R.id.etFiltroCine);
        // Lowercase "delta" keeps the two rows whose cinema name contains Delta, so the match
        // ignores case; the names are read from the adapter, not from laid-out rows.
        filtro.setText("delta");
        Anfitrion.deja(100);
        List<String> cines = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            cines.add(((SalaHorario) lista.getItemAtPosition(i)).getNombre());
        }
        assertEquals(Arrays.asList("Delta Coyoacán", "Delta Reforma"), cines);
        assertEquals(View.GONE, dialogo.findViewById(R.id.tvNoResults).getVisibility());

        // A name matching no room leaves the list empty, and the no-results text appears.
        filtro.setText("Lumière");
        Anfitrion.deja(100);
        assertEquals(0, lista.getCount());
        assertEquals(View.VISIBLE, dialogo.findViewById(R.id.tvNoResults).getVisibility());
    }

    /**
     * The first room of a movie shows its format even when the movie read before (here the one
     * the detail was opened on) ended with the same format.
     */
    @Test
    public void primeraSalaMuestraSuFormatoTrasOtraPelicula() {
        DetallePelicula detalle = abreDetalle(3, MainActivity.FTR_PEL_PUNTAJE, 0, "Río de luz");
        ((ViewPager) detalle.findViewById(R.id.pager_detalle_pelicula)).setCurrentItem(0);
        Anfitrion.deja(100);

        ListView lista = abreVerTodos(detalle).findViewById(R.id.lista_ver_todos);
        // The first header must read 3D even though the movie read before ended on that same
        // format.
        assertEquals(Arrays.asList("3D", "Digital", "", "", "IMAX"), formatos(lista));
    }

    /**
     * Tapping the poster opens the gallery on it; a double tap zooms the image in.
     */
    @Test
    public void posterAbreLaGaleriaConZoom() {
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 3, "El último faro");
        paginaActual(detalle).findViewById(R.id.DetallePelicula_img_poster).performClick();
        Intent intent = shadowOf(detalle).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery gets its images as the string array extra "ArregloUrl"; the first is the
        // poster from the local stub server.
        assertEquals("http://127.0.0.1:8765/img/posters/1/el-ultimo-faro.png", intent.getStringArrayExtra("ArregloUrl")[0]);

        GalleryActivity galeria = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        TouchImageView imagen = galeria.findViewById(R.id.imagen_picasso_gallery_fragment);
        // The image loads asynchronously, so the drawable is awaited for up to 10000 ms.
        assertTrue(Anfitrion.esperaHasta(() -> imagen.getDrawable() != null, 10000));
        // The scale at fit is the baseline; at fit the image cannot scroll right.
        float ajuste = escala(imagen);
        assertTrue(!imagen.canScrollHorizontally(1));

        // Two 50 ms taps 150 ms apart at the centre form a double tap; idling 400 ms lets the zoom
        // finish.
        long t = SystemClock.uptimeMillis();
        float x = imagen.getWidth() / 2f;
        float y = imagen.getHeight() / 2f;
        imagen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        imagen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        imagen.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        imagen.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The zoomed scale must be 2.5 times the fit scale, within 0.01.
        assertEquals(2.5f, escala(imagen) / ajuste, 0.01f);
        assertTrue(imagen.canScrollHorizontally(1));

        // A second gallery leaves the first one's pages on its own image.
        Robolectric.buildActivity(GalleryActivity.class, new Intent(intent)
                .putExtra("ArregloUrl", new String[]{"http://127.0.0.1:8765/img/posters/1/zona-de-silencio.png"})).setup();
        // getItem(0) builds the first gallery's page fragment, whose "url_imagen" argument must
        // still be its own poster URL.
        ViewPager paginas = galeria.findViewById(R.id.pager_gallery);
        assertEquals(intent.getStringArrayExtra("ArregloUrl")[0], ((FragmentStatePagerAdapter) paginas.getAdapter())
                .getItem(0).getArguments().getString("url_imagen"));
    }

    /**
     * Play with an http URL opens MultiMedia on it; the second video button looks the video up
     * by id on the server and opens it in MultiMedia too.
     */
    @Test
    public void reproducirAbreElVideo() {
        // Tab 2 of plaza 1 lists a movie whose video value is an http URL.
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 2, "Aventura en el Ártico");
        View pagina = paginaActual(detalle);
        String url = "http://127.0.0.1:8765/videos/aventura-en-el-artico.mp4";

        pagina.findViewById(R.id.imagen_play_pelicula).performClick();
        Intent video = shadowOf(detalle).getNextStartedActivity();
        assertEquals(MultiMedia.class.getName(), video.getComponent().getClassName());
        assertEquals(url, video.getStringExtra("urlMedia"));
        MultiMedia multimedia = Robolectric.buildActivity(MultiMedia.class, video).setup().get();
        // The shadow VideoView records the URI handed to it, so MultiMedia must pass on "urlMedia"
        // unchanged.
        assertEquals(url, shadowOf((VideoView) multimedia.findViewById(R.id.MainVideo)).getVideoURIString());

        pagina.findViewById(R.id.imagen_lvnlv).performClick();
        Intent[] buscado = new Intent[1];
        // The lookup answers asynchronously; the one-element array lets the lambda keep the intent
        // it polls for.
        assertTrue(Anfitrion.esperaHasta(() -> (buscado[0] = shadowOf(detalle).getNextStartedActivity()) != null, 10000));
        assertTrue(servidor.getPeticiones().contains("POST /videos/buscar"));
        assertEquals(MultiMedia.class.getName(), buscado[0].getComponent().getClassName());
        assertEquals(url, buscado[0].getStringExtra("urlMedia"));
    }

    /**
     * Play with a value that is not an http URL opens YouTube on it; so does the second video
     * button for a video looked up by id that lives on YouTube.
     */
    @Test
    public void reproducirOtroValorAbreYouTube() {
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 3, "El último faro");
        paginaActual(detalle).findViewById(R.id.imagen_play_pelicula).performClick();

        Intent video = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // A value that is not an http URL becomes a YouTube watch link opened with ACTION_VIEW.
        assertEquals("https://www.youtube.com/watch?v=Xq3nP8vLw2A", video.getDataString());

        paginaActual(detalle).findViewById(R.id.imagen_lvnlv).performClick();
        Intent[] buscado = new Intent[1];
        assertTrue(Anfitrion.esperaHasta(() -> (buscado[0] = shadowOf(detalle).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, buscado[0].getAction());
        assertEquals("https://www.youtube.com/watch?v=Xq3nP8vLw2A", buscado[0].getDataString());

        // Leaving the screen before the answer comes opens nothing.
        paginaActual(detalle).findViewById(R.id.imagen_lvnlv).performClick();
        // The screen is recreated before the answer; the wait for a second POST (the first came
        // from the tap above) ensures the request went out before checking.
        detalle.recreate();
        assertTrue(Anfitrion.esperaHasta(() -> Collections.frequency(servidor.getPeticiones(), "POST /videos/buscar") == 2, 10000));
        Anfitrion.deja(300);
        // shadowOf(detalle) still refers to the first instance, which must have started nothing
        // after the answer came.
        assertNull(shadowOf(detalle).getNextStartedActivity());
    }

    /**
     * Error path: offline, play opens nothing and says that the video needs a connection.
     */
    @Test
    public void sinConexionAvisaEnLugarDeReproducir() {
        DetallePelicula detalle = abreDetalle(1, MainActivity.FTR_PEL_CLASIFICACION, 2, "Aventura en el Ártico");
        ConnectivityManager red = (ConnectivityManager) detalle.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow ConnectivityManager reports no connection.
        shadowOf(red).setActiveNetworkInfo(null);

        paginaActual(detalle).findViewById(R.id.imagen_play_pelicula).performClick();
        Anfitrion.deja(100);

        assertNull(shadowOf(detalle).getNextStartedActivity());
        // The Snackbar's text view is looked up from the decor view, since the Snackbar is added
        // to the window.
        TextView aviso = detalle.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertNotNull(aviso);
        assertEquals(detalle.getString(R.string.video_no_internet), aviso.getText().toString());
    }

    /**
     * Starts the app, goes to the movie listing (through the stored filter, as after the
     * preferences screen), taps the movie in the tab and opens the detail it asks for.
     */
    private DetallePelicula abreDetalle(int plaza, int filtro, int tab, String titulo) {
        // arranca(plaza) supplies the start intent for MainActivity.
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class,
                arranca(plaza)).setup();
        // Any filter but classification is written to the preferences with exit type 1, and a
        // pause and resume makes MainActivity apply it.
        if (filtro != MainActivity.FTR_PEL_CLASIFICACION) {
            Context app = RuntimeEnvironment.getApplication();
            GlobalPreferences.setFiltroActivo(app, filtro);
            GlobalPreferences.setSalidaConfiguraciones(app, 1);
            controlador.pause().resume();
        }
        MainActivity main = controlador.get();
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        Anfitrion.deja(50);
        // instantiateItem returns the fragment already created for that tab, whose view holds the
        // movie list.
        RecyclerView lista = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab))
                .getView().findViewById(R.id.recycler_peliculas);
        View[] fila = new View[1];
        // The row is awaited for up to 10000 ms among laid-out children; the title is the failure
        // message, and a later match overwrites an earlier one.
        assertTrue(titulo, Anfitrion.esperaHasta(() -> {
            for (int i = 0; i < lista.getChildCount(); i++) {
                if (titulo.equals(texto(lista.getChildAt(i), R.id.txt_pelicula_titulo))) {
                    fila[0] = lista.getChildAt(i);
                }
            }
            return fila[0] != null;
        }, 10000));
        fila[0].performClick();
        // Tapping the row must start DetallePelicula, which is then built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetallePelicula.class.getName(), intent.getComponent().getClassName());
        DetallePelicula detalle = Robolectric.buildActivity(DetallePelicula.class, intent).setup().get();
        Anfitrion.deja(100);
        // The detail must open on the tapped movie, so later page moves are counted from it.
        assertEquals(titulo, texto(paginaActual(detalle), R.id.titulo_detalle_pelicula));
        return detalle;
    }

    private static View paginaActual(DetallePelicula detalle) {
        ViewPager pager = detalle.findViewById(R.id.pager_detalle_pelicula);
        // instantiateItem returns the fragment already made for the current item rather than a new
        // one.
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static Dialog abreVerTodos(DetallePelicula detalle) {
        paginaActual(detalle).findViewById(R.id.DetallePelicula_txt_verTodos).performClick();
        Anfitrion.deja(100);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The title check ensures the latest dialog is the rooms dialog and not one left from
        // before.
        assertEquals(detalle.getString(R.string.titulo_dialogo_salashorarios), shadowOf(dialogo).getTitle().toString());
        return dialogo;
    }

    /**
     * The format header of each row of the list, "" where the row shows none.
     */
    private static List<String> formatos(ListView lista) {
        List<String> formatos = new ArrayList<>();
        // A ListView has children only for rows it has laid out, so only those are read.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            boolean visible = fila.findViewById(R.id.header_lay_formato).getVisibility() == View.VISIBLE;
            formatos.add(visible ? texto(fila, R.id.header_txt_formato) : "");
        }
        return formatos;
    }

    /**
     * MSCALE_X of the image matrix is the horizontal scale the view applies to the drawable.
     */
    private static float escala(ImageView imagen) {
        float[] valores = new float[9];
        imagen.getImageMatrix().getValues(valores);
        return valores[Matrix.MSCALE_X];
    }

    /**
     * The id must name a TextView in the view's subtree, or the cast or getText call throws.
     */
    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }
}
