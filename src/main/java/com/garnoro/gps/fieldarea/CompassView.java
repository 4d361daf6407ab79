/*
 * Draws a compass dial bitmap turned against the heading read from SharedFloat and centred in the
 * view. Each construction decodes the dial into static fields, so all instances share one bitmap
 * and one matrix. onMeasure stores the view size in statics that onDraw uses for centring, and
 * onDraw shrinks the shared bitmap the first time it is larger than the canvas.
 */
package com.garnoro.gps.fieldarea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnoro.gps.fieldarea.l.SharedFloat;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompassView extends View {

    /**
     * Shared by all instances. A draw that finds it already set is skipped rather than waiting,
     * and the end of onDraw clears it.
     */
    private static final AtomicBoolean drawing = new AtomicBoolean(false);
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    private static Matrix matrix = null;
    private static Bitmap dialBitmap = null;


    public CompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadDial();
    }


    private void loadDial() {
        matrix = new Matrix();
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_dial2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Objects.requireNonNull(canvas);
        if (!drawing.compareAndSet(false, true)) {
            return;
        }

        float compassDegree = SharedFloat.getValue();
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        if (dialBitmap.getWidth() > cw || dialBitmap.getHeight() > ch) {
            // Fit the dial inside the canvas with a 10 % margin, keeping its shape; once it fits,
            // later draws leave it as it is.
            float scale = 0.9f * Math.min((float) cw / dialBitmap.getWidth(), (float) ch / dialBitmap.getHeight());
            int scaledWidth = Math.max(1, (int) (dialBitmap.getWidth() * scale));
            int scaledHeight = Math.max(1, (int) (dialBitmap.getHeight() * scale));
            dialBitmap = Bitmap.createScaledBitmap(dialBitmap, scaledWidth, scaledHeight, true);
        }
        int x = dialBitmap.getWidth() / 2;
        int y = dialBitmap.getHeight() / 2;
        // Centres on the size stored by onMeasure, not the canvas size read above. For example, a
        // 1080 pixel wide view and an 800 pixel dial give x2 - x = 540 - 400 = 140 pixels of
        // shift.
        int x2 = viewWidth / 2;
        int y2 = viewHeight / 2;

        // Rotate the dial around its centre, then move it to the centre of the view.
        matrix.reset();
        // Turning by 360 minus the heading spins the dial against the device, and the int cast
        // drops the fraction: a heading of 90.6 gives (int) 269.4 = 269 degrees.
        matrix.setRotate((int) (360.0f - compassDegree), x, y);
        matrix.postTranslate(x2 - x, y2 - y);

        canvas.drawBitmap(dialBitmap, matrix, bitmapPaint);
        drawing.set(false);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
