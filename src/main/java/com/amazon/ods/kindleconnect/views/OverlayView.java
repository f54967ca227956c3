/*
 * Draws annotation paths on top of other content. The constructor registers itself with
 * EventDispatcher, and new path lists arrive through the public handler: each message with what 0
 * replaces the whole list and invalidates the view. onDraw then asks every PaintPath to draw
 * itself with the shared paint and the shader list. The shaders are built once, from five
 * drawables scaled down to small tiles.
 */
package com.amazon.ods.kindleconnect.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.control.DrawEventManager;
import com.amazon.ods.kindleconnect.control.EventDispatcher;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;

import java.util.ArrayList;

/**
 * This view as a whole is the OverlayView over which all annotation is drawn. It draws the annotation
 * paths on a canvas.
 *
 */
public class OverlayView extends View {

    /**
     * The brush for drawing.
     */
    private Paint mPaint;



    /**
     * The paths to be drawn, as delivered by the event dispatcher.
     */
    private ArrayList<PaintPath> pathsToDraw = new ArrayList<PaintPath>();

    /**
     * One mirror-tiled shader per entry of RESOURCE_ARRAY, in the same order, passed to every
     * PaintPath.
     */
    private ArrayList<BitmapShader> mShaderArray = new ArrayList<BitmapShader>();

    private final int [] RESOURCE_ARRAY = new int[]{
            R.drawable.sample1,
            R.drawable.sample2,
            R.drawable.sample3,
            R.drawable.sample4,
            R.drawable.sample5
    };

    /**
     * Created without a Looper, so it binds to the looper of the thread that builds the view;
     * messages run on that thread, and it must be the UI thread for invalidate to be legal.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0) {
                synchronized (pathsToDraw) {
                    // The list object itself is swapped, not copied, and msg.obj must be an
                    // ArrayList of PaintPath or a ClassCastException follows.
                    pathsToDraw = (ArrayList<PaintPath>) msg.obj;
                    MetricsHelper.getHelperInstance().incrementMetric("DRAW_EVENTS");
                    // invalidate schedules onDraw, which then reads the new list.
                    invalidate();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Creates the view and registers it for draw events.
     *
     * @param mContext Android context
     */
    public OverlayView(final Context mContext) {
        super(mContext);
        EventDispatcher.prepareDrawEvents(this);


        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(0xffffff00);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
        // Builds the shaders; the last one built also becomes the paint's own shader.
        resetBitmapsAndShaders();

    }

    private void resetBitmapsAndShaders(){
        mShaderArray.clear();
        BitmapShader bitmapShader = null;
        for (int i=0 ; i < RESOURCE_ARRAY.length;i++){
            Bitmap unscaledBitmap = BitmapFactory.decodeResource(getResources(), RESOURCE_ARRAY[i]);
            // Each drawable is scaled to 15 by 15 pixels with filtering before it is wrapped in a
            // mirror-tiled shader.
            Bitmap bitmap = Bitmap.createScaledBitmap(unscaledBitmap, 15, 15, true);
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            mShaderArray.add(bitmapShader);
        }
        // After the loop, bitmapShader holds the shader for the last drawable, sample5.
        mPaint.setShader(bitmapShader);
    }

    /**
     * Draws the paths as provided by the event dispatcher.
     *
     * @param canvas on which the draw events happen.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Locks the list held now, the same object the handler locks before replacing it.
        synchronized (pathsToDraw) {
            for (PaintPath paintPath:pathsToDraw){
                paintPath.draw(canvas, mPaint, mShaderArray);
            }
        }
    }

    public void clearList(){
        // Empties the list held now and the manager's strokes, so that the next draw starts over.
        pathsToDraw.clear();
        DrawEventManager.clear();
    }
}
