package com.tallevel.cineguia.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.tallevel.cineguia.gallery.ZoomAnimationListener;

/**
 * ImageView whose image zooms with a pinch (1x to MAX_ZOOM) or a double tap (1x to
 * DOUBLE_TAP_ZOOM and back), and pans with one finger while zoomed. At 1x the whole image fits
 * the view, centred, and a ViewPager around it takes the horizontal swipes. Every zoom or pan
 * step goes through onZoom, and the end of each gesture or animation through onComplete.
 */
public class TouchImageView extends AppCompatImageView implements ZoomAnimationListener {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private static final long DURACION_ANIMACION = 250;

    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                onZoom(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false, false);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onZoom(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY(), true, false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    onZoom(zoom, -distanceX, -distanceY, false, true);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ajustaImagen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajustaImagen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int accion = event.getActionMasked();
        if (accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_CANCEL) {
            onComplete();
        }
        return true;
    }

    /**
     * A ViewPager asks this before taking a horizontal drag: only a zoomed image that can still
     * move that way keeps it.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF imagen = getRectImagen();
        if (zoom <= 1f || imagen == null) {
            return false;
        }
        return direction < 0 ? imagen.left < 0 : imagen.right > getWidth();
    }

    /**
     * Zooms the image to zoomFactor (kept between 1 and MAX_ZOOM) about the point
     * (drawableX, drawableY) of the view; with isMove it moves the image by (drawableX, drawableY)
     * instead. With animated it gets there in steps over DURACION_ANIMACION ms, then calls
     * onComplete.
     */
    @Override
    public void onZoom(float zoomFactor, final float drawableX, final float drawableY, boolean animated, boolean isMove) {
        if (animated) {
            ValueAnimator animacion = ValueAnimator.ofFloat(zoom, zoomFactor);
            animacion.setDuration(DURACION_ANIMACION);
            animacion.addUpdateListener(animation ->
                    onZoom((Float) animation.getAnimatedValue(), drawableX, drawableY, false, false));
            animacion.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onComplete();
                }
            });
            animacion.start();
            return;
        }
        if (isMove) {
            matrix.postTranslate(drawableX, drawableY);
        } else {
            float nuevoZoom = Math.max(1f, Math.min(zoomFactor, MAX_ZOOM));
            matrix.postScale(nuevoZoom / zoom, nuevoZoom / zoom, drawableX, drawableY);
            zoom = nuevoZoom;
        }
        limitaImagen();
        setImageMatrix(matrix);
    }

    /**
     * Back at 1x, the image fits the view again exactly.
     */
    @Override
    public void onComplete() {
        if (zoom <= 1f) {
            ajustaImagen();
        }
    }

    /**
     * Fits the whole image in the view, centred, at zoom 1. Does nothing before the view has a
     * size or while there is no image (also while the ImageView constructor sets android:src).
     */
    private void ajustaImagen() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image on the view: centred along an axis where it is smaller than the view, and
     * with no gap at the edges where it is larger.
     */
    private void limitaImagen() {
        RectF imagen = getRectImagen();
        if (imagen != null) {
            matrix.postTranslate(correccion(imagen.left, imagen.right, getWidth()),
                    correccion(imagen.top, imagen.bottom, getHeight()));
        }
    }

    private static float correccion(float inicio, float fin, float tamano) {
        if (fin - inicio <= tamano) {
            return (tamano - (fin - inicio)) / 2 - inicio;
        }
        if (inicio > 0) {
            return -inicio;
        }
        return fin < tamano ? tamano - fin : 0;
    }

    /**
     * Where the image lies on the view now, or null without an image.
     */
    private RectF getRectImagen() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF imagen = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(imagen);
        return imagen;
    }
}
