/*
 * A finger-drawing surface for the letter-writing game. A touch-down starts a fresh path, moves
 * extend it with smoothed quadratic segments, and lifting the finger paints the path permanently
 * into an offscreen bitmap and then calls WriteLetterGame.checkCompletion. onDraw shows the bitmap
 * with the stroke in progress drawn on top, so strokes appear live before they are committed. The
 * bitmap is created in onSizeChanged, which must run before any draw or touch-up. A later size
 * change replaces it with a blank bitmap, which clears earlier strokes.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import lorvivio.learngerman.WriteLetterGame;

public class DrawingView extends View {

    /**
     * Holds every committed stroke. onDraw and touchUp both use it together with bufferCanvas.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;

    private Paint bitmapPaint;
    private Path path;
    private Paint paint;
    private float lastX;
    private float lastY;

    public DrawingView(Context context) {
        super(context);
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A very wide round-capped stroke, 144 px, so a finger trace covers a broad band of the
        // letter area.
        paint.setStrokeWidth(144);
        this.setDrawingCacheEnabled(true);
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        int TOUCH_TOLERANCE = 4;
        // Moves under 4 px on both axes are ignored and keep the old anchor. From (10,10), a move
        // to (12,13) is dropped, while a move to (10,15) adds a curve ending at the midpoint
        // (10,12.5).
        if ((dx >= TOUCH_TOLERANCE) || (dy >= TOUCH_TOLERANCE)) {
            // Using the previous point as the control and the midpoint as the end gives a smooth
            // curve through the sampled points instead of sharp corners.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchUp() {
        // Extends the curve from its last midpoint to the final anchor, so the stroke reaches
        // where the finger was last tracked.
        path.lineTo(lastX, lastY);
        // commit the path to our offscreen
        bufferCanvas.drawPath(path, paint);
        path.reset();
        // Called once per finished stroke, after the stroke is in the bitmap, so the game can
        // check the accumulated drawing.
        WriteLetterGame.checkCompletion();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
        // draw the current path on top of the buffer
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no exact size the view asks for 7 px. AT_MOST takes min(7, limit), so under AT_MOST
        // 500 it still measures 7; only an EXACTLY spec gives it a larger size.
        int wantedWidth = 7;
        int wantedHeight = 7;

        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (wSpecMode == MeasureSpec.EXACTLY) {
            wantedWidth = wSpecSize;
        } else if (wSpecMode == MeasureSpec.AT_MOST) {
            wantedWidth = Math.min(wantedWidth, wSpecSize);
        }
        if (hSpecMode == MeasureSpec.EXACTLY) {
            wantedHeight = hSpecSize;
        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            wantedHeight = Math.min(wantedHeight, hSpecSize);
        }
        setMeasuredDimension(wantedWidth, wantedHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // your Canvas will draw onto the defined Bitmap
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
            default:
                // Other actions, such as a cancel, are consumed without redrawing, so the path in
                // progress stays in place until the next down resets it.
                return true;
        }
        invalidate();
        return true;
    }


}
