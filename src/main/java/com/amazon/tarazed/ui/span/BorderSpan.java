/*
 * Replaces a text range with the same text framed by a rounded, stroked rectangle in the given
 * color. getSize reserves room for the text width, the stroke and the padding on both sides, and
 * draw fills exactly that width. The two methods must stay in step whenever padding or stroke
 * width change.
 */
package com.amazon.tarazed.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 *  Span that draws a rounded border around a part of a string.
 */
public final class BorderSpan extends ReplacementSpan {
    public final int color;
    public final float strokeWidth = 2.0f;
    public final float cornerRadius = 5.0f;
    public final float horizontalPadding = 10.0f;
    public final float verticalPadding = 3.0f;

    /**
     *  Creates a BorderSpan with the provided [color].
     */
    public BorderSpan(final int color) {
        this.color = color;
    }

    @SuppressWarnings("LongParameterList")
    @Override
    public void draw(
        final Canvas canvas, final CharSequence text, final int start,
        final int end, final float x, final int top, final int y, final int bottom,
        final Paint paint
    ) {
        // With null text nothing is drawn, but the width from getSize is still taken up.
        if (text == null) return;

        // Compute the size of the text.
        final float textWidth = paint.measureText(text, start, end);
        // ascent() is negative, so adding the baseline y gives the top of the glyphs; vertical
        // padding is then added above this and below the descent.
        final float textHeight = paint.ascent() + y;

        // Draw the border around the text.
        final RectF rect = new RectF(
            x,
            textHeight - verticalPadding,
            x + horizontalPadding * 2f + strokeWidth + textWidth,
            paint.descent() + y + verticalPadding
        );

        // The copy carries the stroke style and border color, so the caller's paint keeps its fill
        // settings for the drawText call below.
        final Paint newPaint = new Paint(paint);
        newPaint.setStyle(Paint.Style.STROKE);
        newPaint.setStrokeWidth(strokeWidth);
        newPaint.setColor(color);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, newPaint);
        // Example: with text 40 px wide, the border spans x to x+62 and the text starts at x+12.
        // getSize also returns 62, which is (40 + 2) + 2*10.
        canvas.drawText(text, start, end, x + horizontalPadding + strokeWidth, (float) y, paint);
    }

    @Override
    public int getSize(
        final Paint paint, final CharSequence text, final int start,
        final int end, final Paint.FontMetricsInt fm
    ) {
        return (int) ((paint.measureText(text, start, end) + strokeWidth) + 2 * horizontalPadding);
    }
}
