/*
 * Holds one stroke's touch points and renders it as a trail of textured circle stamps. The
 * constructor classifies the points: two or fewer make a straight line, five that close on
 * themselves with a horizontal, vertical, horizontal start make a rectangle, and any other longer
 * stroke is freeform. For more than two points it computes cubic Bezier control points for each
 * segment once, and draw relies on them. draw walks the segments, growing the stamp size up to a
 * bend and shrinking it after, and hands each segment to drawLine or drawBezierCurve, which change
 * the shared Paint's width and shader while stamping.
 */
package com.amazon.ods.kindleconnect.views;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.amazon.ods.kindleconnect.util.Constants;

import java.util.ArrayList;
import java.util.Random;

/**
 * A particular path, representing an individual stroke.
 * 
 */
public class PaintPath {

    /**
     * Spread between the thinnest (2) and thickest (8) stamp size in draw; fatness climbs by up to
     * this much before the bend and falls by up to this much after it.
     */
    private static final float DIFFERENCE_IN_WIDTH = 6.0f;
    private int mColor;
    /**
     * Entry i holds the first control point of the curve from knot i to knot i+1, paired with the
     * same index in mSecondControlPoints; both are filled only when the stroke has more than two
     * points.
     */
    private ArrayList<TouchPoint> mFirstControlPoints = new ArrayList<TouchPoint>();
    private ArrayList<TouchPoint> mSecondControlPoints = new ArrayList<TouchPoint>();
    /**
     * The caller's list is kept by reference and control points are built from it only in the
     * constructor, so it must not grow afterwards or drawBezierCurve will index past the control
     * lists.
     */
    private ArrayList<TouchPoint> mPoints;
    private ColorFilter mColorFilter;
    /**
     * One generator shared by every path, used to pick brush shaders and stamp rotations.
     */
    private static Random mRand= new Random();

    private enum DrawingObjectType {
        LINE, RECTANGLE, FREEFORM;
    }

    private DrawingObjectType mType;

    public PaintPath(ArrayList<TouchPoint> points, int color) {
        mPoints = points;
        setColor(color);
        // Two or fewer points are drawn by drawLine and never get control points.
        if (mPoints.size() > 2) {
            if (isRectangle(points)) {
                mType = DrawingObjectType.RECTANGLE;
            } else {
                mType = DrawingObjectType.FREEFORM;
            }
            // mType is set first because the rectangle pinching in updateControlPoints reads it.
            updateControlPoints();
        } else {
            mType = DrawingObjectType.LINE;
        }
    }

    public void setColor(int color) {
        mColor = color;
        // The 0x88 alpha bits are ORed into the color, and SRC_ATOP paints the tint only where the
        // brush shader already has coverage, so the texture keeps its shape and takes the stroke
        // color.
        mColorFilter = new PorterDuffColorFilter(0x88000000|color, PorterDuff.Mode.SRC_ATOP);
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Update the control points for the bezier curve. Will only generate control
     * points when we have added two points.
     */
    private void updateControlPoints() {

        ArrayList<TouchPoint> knots = mPoints;
        ArrayList<TouchPoint> firstControlPoints = mFirstControlPoints;
        ArrayList<TouchPoint> secondControlPoints = mSecondControlPoints;

        // For each segment between consecutive knots it builds two control points so the joined
        // cubic curves meet smoothly: first control values come from a tridiagonal system solved
        // separately for x and y, and each second control is derived from the next segment's first
        // one.
        int numberOfSegments = knots.size() - 1;
        if (numberOfSegments < 1) {
            throw new IndexOutOfBoundsException(
                    "Two points need to be added before upadting control points");
        }

        firstControlPoints.clear();
        secondControlPoints.clear();

        // A single segment puts the first control a third of the way from P0 to P3; the
        // constructor only calls this with more than two points, so it takes the general branch.
        if (numberOfSegments == 1) {

            TouchPoint P0 = knots.get(0);
            TouchPoint P3 = knots.get(1);

            TouchPoint P1 =
                    new TouchPoint((2 * P0.x + P3.x) / 3, (2 * P0.y + P3.y) / 3);
            firstControlPoints.add(P1);

            TouchPoint P2 = new TouchPoint(2 * P1.x - P0.x, 2 * P1.y - P3.y);
            secondControlPoints.add(P2);

        } else {

            // Row 0 is K0 + 2·K1, middle rows 4·Ki + 2·Ki+1, the last (8·Kn-1 + Kn)/2; the middle
            // loop is empty with two segments. Example with x knots 0, 10, 20: rhs is {20, 50}.
            double[] rhs = new double[numberOfSegments];
            for (int i = 1; i < numberOfSegments - 1; i++) {
                rhs[i] = 4 * knots.get(i).x + 2 * knots.get(i + 1).x;
            }
            rhs[0] = knots.get(0).x + 2 * knots.get(1).x;
            rhs[numberOfSegments - 1] =
                    (8 * knots.get(numberOfSegments - 1).x + knots.get(numberOfSegments).x) / 2.0;

            double[] x = computeFirstControlValue(rhs);

            // Refilling the same array for y works because computeFirstControlValue returns a new
            // array and keeps no reference to rhs.
            for (int i = 1; i < numberOfSegments - 1; i++) {
                rhs[i] = 4 * knots.get(i).y + 2 * knots.get(i + 1).y;
            }
            rhs[0] = knots.get(0).y + 2 * knots.get(1).y;
            rhs[numberOfSegments - 1] =
                    (8 * knots.get(numberOfSegments - 1).y + knots.get(numberOfSegments).y) / 2.0;

            double[] y = computeFirstControlValue(rhs);

            for (int i = 0; i < numberOfSegments; i++) {
                float c1x = (float) x[i];
                float c1y = (float) y[i];

                // Pinch rectangle control points towards their edge
                if (mType == DrawingObjectType.RECTANGLE) {
                    // Only the control's offset across the edge is scaled by computePinchDistance;
                    // the coordinate along the edge keeps the spline value.
                    if (isHorizontalLine(knots.get(i), knots.get(i + 1))) {
                        double difference = y[i] - knots.get(i).y;
                        c1y = (float) (knots.get(i).y + computePinchDistance(difference));
                    } else {
                        double difference = x[i] - knots.get(i).x;
                        c1x = (float) (knots.get(i).x + computePinchDistance(difference));
                    }
                }

                TouchPoint c1 = new TouchPoint(c1x, c1y);

                float c2x, c2y;
                // Inner segments reflect the next segment's first control through the shared knot,
                // keeping the tangent continuous; the last segment takes the midpoint between the
                // end knot and its own first control. With knots 0, 10, 20 the second controls are
                // 6.67 and 16.67.
                if (i < numberOfSegments - 1) {
                    c2x = (float) (2 * knots.get(i + 1).x - x[i + 1]);
                    c2y = (float) (2 * knots.get(i + 1).y - y[i + 1]);
                } else {
                    c2x = (float) ((knots.get(numberOfSegments).x + x[numberOfSegments - 1]) / 2);
                    c2y = (float) ((knots.get(numberOfSegments).y + y[numberOfSegments - 1]) / 2);
                }

                // Pinch rectangle control points towards their edge
                if (mType == DrawingObjectType.RECTANGLE) {
                    // Uses the first control's offset from knot i, so after pinching c2 gets the
                    // same across-edge coordinate as c1.
                    if (isHorizontalLine(knots.get(i), knots.get(i + 1))) {
                        double difference = y[i] - knots.get(i).y;
                        c2y = (float) (knots.get(i).y + computePinchDistance(difference));
                    } else {
                        double difference = x[i] - knots.get(i).x;
                        c2x = (float) (knots.get(i).x + computePinchDistance(difference));
                    }
                }

                TouchPoint c2 = new TouchPoint(c2x, c2y);
                firstControlPoints.add(c1);
                secondControlPoints.add(c2);
            }
        }
    }

    /**
     * Offsets above 10 are scaled by a factor sliding from 1.0 toward 0.6 as the offset nears 40,
     * and by 0.6 beyond that; smaller offsets pass unchanged and the sign is kept. Example: 20
     * gives 0.6 + 0.4·(1 − 20/40) = 0.8, returning 16; 50 is clamped to 40, factor 0.6, returning
     * 30.
     */
    private static double computePinchDistance(double value) {
        double minExpansion = 0.6;

        if (Math.abs(value) > 10) {

            double maxExpansion = 1.0;
            double minDistance = 0;
            double maxDistance = 40;
            double magnitude =
                    (maxExpansion - minExpansion)
                            * (1.0 - (Math.min(maxDistance, Math.abs((float) value)) - minDistance)
                                    / (maxDistance - minDistance));

            double expansion = minExpansion + magnitude;
            return value * expansion;

        } else {
            return value;
        }

    }

    private static boolean isHorizontalLine(TouchPoint knotA, TouchPoint knotB) {
        // Exact float comparison; two identical knots are not horizontal, so callers take the
        // vertical branch for them.
        return knotA.y == knotB.y && knotA.x != knotB.x;
    }

    private static boolean isRectangle(ArrayList<TouchPoint> mPoints) {
        boolean rect = false;
        if (mPoints.size() == 5) {
            TouchPoint A = mPoints.get(0);
            TouchPoint B = mPoints.get(1);
            TouchPoint C = mPoints.get(2);
            TouchPoint D = mPoints.get(3);
            TouchPoint E = mPoints.get(4);

            // All comparisons are exact float equality, and equals matches on coordinates only.
            rect = (A.equals(E) && A.y == B.y && B.x == C.x && C.y == D.y);
        }
        return rect;
    }

    /**
     * Solves a tridiagonal system with 1 on both off-diagonals and diagonal 2 in the first row, 4
     * in middle rows and 3.5 in the last, by forward elimination then back substitution; tmp keeps
     * the eliminated factors. rhs must have at least one entry.
     */
    private static double[] computeFirstControlValue(double[] rhs) {
        int n = rhs.length;

        double[] x = new double[n];
        double[] tmp = new double[n];

        double b = 2.0;
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) {
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4.0 : 3.5) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        // Back substitution. For rhs {20, 50}: forward gives x0 = 10, b = 3, x1 = 40/3 = 13.33,
        // then x0 = 10 − 0.5·13.33 = 3.33.
        for (int i = 1; i < n; i++) {
            x[n - i - 1] -= tmp[n - i] * x[n - i];
        }
        return x;
    }

    /**
     * brushes must be nonempty whenever a stamp is drawn; the paint's color filter is cleared at
     * the end and its width restored by the helpers, but its shader is left as the last brush
     * used.
     */
    public void draw(Canvas canvas, Paint paint, ArrayList<BitmapShader> brushes) {
        ArrayList<TouchPoint> points = mPoints;

        paint.setColorFilter(mColorFilter);

        // Vary the pressure as if we were a paintbrush. Increase pressure
        // as stroke begins, then taper off at the end (like a real paint stroke)
        int sizeOfPoints = points.size();
        float totalLength = 0.0f;
        // Length through the raw points, not along the curves; it decides where the bend falls.
        for (int i = 1; i< sizeOfPoints; i++) {
            TouchPoint firstTouch = points.get(i-1);
            TouchPoint currentTouch = points.get(i);
            totalLength += Math.abs(currentTouch.distanceTo(firstTouch));
        }


        // Only bend the brush after 30% of the distance has been traversed
        float bendStartLength = 0.3f * totalLength;

        float currentLength = 0.0f;
        float startFatness = Constants.SMALLEST_STROKE_WIDTH;
        for (int i = 1; i < sizeOfPoints; i++) {

            TouchPoint prevTouch = points.get(i-1);
            TouchPoint currentTouch = points.get(i);

            float length = Math.abs(currentTouch.distanceTo(prevTouch));
            float endFatness;

            // If we're before the bend, increase pressure.
            if (currentLength < bendStartLength) {
                // The test uses the length before this segment, so the segment crossing the bend
                // still grows and is capped at 8. Example: total 100, bend 30, a segment ending at
                // 15 gets 2 + 15/30·6 = 5.
                currentLength += length;
                float fatness = Constants.SMALLEST_STROKE_WIDTH + (currentLength/bendStartLength * DIFFERENCE_IN_WIDTH);
                endFatness = Math.min(fatness, Constants.LARGEST_STROKE_WIDTH); // Cap at 8

            // If past the bend, decrease pressure
            } else {
                // With total 100, a segment ending at 65 gets 8 − (35/70)·6 = 5; the final segment
                // reaches exactly 2.
                currentLength += length;
                float fatness = Constants.LARGEST_STROKE_WIDTH - (((currentLength-bendStartLength)/(totalLength-bendStartLength)) * DIFFERENCE_IN_WIDTH);
                endFatness = Math.max(fatness, Constants.SMALLEST_STROKE_WIDTH); // Cap at 2
            }

            // Each segment starts at the previous one's end size, so size changes smoothly across
            // knots; only two-point strokes use drawLine because only longer strokes have control
            // points.
            if (sizeOfPoints == 2) {
                drawLine(canvas, paint, brushes, startFatness, endFatness);
            } else {
                drawBezierCurve(canvas, paint, brushes, i, startFatness, endFatness);
            }
            startFatness = endFatness;
        }

        // Cleared so later use of the shared paint is not tinted with this stroke's color.
        paint.setColorFilter(null);
    }

    /**
     * DEBUG
     * Draw the control points for debugging.
     *
     * @param canvas The canvas to draw the control points on
     */
    private void drawControlPoints(Canvas canvas) {

        // Each pass draws one segment's two control points as radius-6 circles in one random
        // opaque color.
        Paint debugPaint = new Paint();
        Random rand = new Random();

        for(int i = 0; i < mFirstControlPoints.size(); i++) {
            // Give it a random color
            debugPaint.setColor(rand.nextInt(0xffffff) | 0xff000000);
            TouchPoint firstPoint = mFirstControlPoints.get(i);
            canvas.drawCircle(firstPoint.x, firstPoint.y, 6.0f, debugPaint);

            TouchPoint secondPoint = mSecondControlPoints.get(i);
            canvas.drawCircle(secondPoint.x, secondPoint.y, 6.0f, debugPaint);

        }

    }

    private void drawLine(Canvas canvas, Paint paint, ArrayList<BitmapShader> brushes, float startFatness, float endFatness) {
        TouchPoint origin = mPoints.get(0);
        TouchPoint destination = mPoints.get(1);

        // Stamps are spaced by the smaller size, so neighbours overlap even where the stroke is
        // thicker.
        float fatness = Math.min(startFatness, endFatness);

        float xDiff = Math.abs(origin.x - destination.x);
        float yDiff = Math.abs(origin.y - destination.y);

        float diff;
        boolean xIsZero = false;
        // Steps follow the longer axis; xIsZero marks a vertical line so the slope is never
        // divided by a zero x difference.
        if (xDiff > yDiff ) {
            diff = xDiff;
        } else {
            diff = yDiff;
            if (xDiff == 0) {
                xIsZero = true;
            }
        }
        // Truncated, so the last partial step is not drawn: diff 30 with fatness 4 gives 7 stamps,
        // the last 24 along the axis. A zero-length line draws nothing.
        int numPoints = (int) Math.abs(diff / fatness);
        float totalSize = paint.getStrokeWidth();

        float growth = endFatness - startFatness;

        float x = origin.x;
        float y = origin.y;
        float m = 0.0f;

        // Dividing by zero is bad
        if (!xIsZero) {
            m = (origin.y - destination.y) / (origin.x - destination.x);
        }

        for(int i = 0; i < numPoints; i++) {

            // Incrementally increase the stroke width for the next stamp
            float percentComplete = (float) i / numPoints;
            // Cubic easing: with 10 stamps, i = 5 adds only 0.125 of growth, so most of the size
            // change comes near the end.
            float interpolatedSize = startFatness + (percentComplete * percentComplete *
                    percentComplete * growth);
            paint.setStrokeWidth(interpolatedSize);

            // Get a random bitmap to draw
            paint.setShader(brushes.get(mRand.nextInt(brushes.size())));

            // Rotate by a random angle, pivoting on the center of the bitmap stamp, to allow for
            // subtle changes in angle of line
            canvas.save();
            // Rotating about the stamp's own center leaves the circle in place and only turns the
            // shader texture; save and restore keep rotations from piling up on the canvas.
            canvas.rotate((float) mRand.nextInt(360), x, y);
            // The stroke width doubles as the circle's radius.
            canvas.drawCircle(x, y, paint.getStrokeWidth(), paint);
            canvas.restore();

            if (xDiff < yDiff) {
                if (origin.y < destination.y) {
                    // get bigger
                    y += fatness;
                } else {
                    // get smaller
                    y -= fatness;
                }
                if (!xIsZero) {
                    // Solves the line equation for x from the new y; a vertical line keeps x at
                    // origin.x.
                    x = -1.0f * (((origin.y - y) / m) - origin.x);
                }
            } else {
                if (origin.x < destination.x) {
                    x += fatness;
                } else {
                    x -= fatness;
                }
                // Solves for y from the new x; a horizontal line has m = 0, keeping y at origin.y.
                y = -1.0f * (((origin.x - x) * m ) - origin.y );
            }
        }

        // Each stamp overwrote the width, so the caller's value is put back.
        paint.setStrokeWidth(totalSize);

    }

    /**
     * Draw a bezier curve between two points
     * 
     * Draws a Bezier curve between two points. If we have more than two points, this class
     * make better control point choices, so we process drawing the Bezier curve based on control 
     * points. We increase pressure as we transition between the start point and the middle, then
     * decrease it as we transistion from that point to the final point.
     * 
     * @param canvas 
     * The canvas to draw the stamps on
     * @param paint 
     * The paint to use while drawing a particular stamp to the canvas
     * @param index 
     * The index of the end point of the segment being drawn
     */
    private void drawBezierCurve(Canvas canvas, Paint paint, ArrayList<BitmapShader> brushes, 
            int index, float startFatness, float endFatness) {
        
        // Segment index−1 runs from knot index−1 to knot index, matching the control lists.
        TouchPoint control1 = mFirstControlPoints.get(index - 1);
        TouchPoint control2 = mSecondControlPoints.get(index - 1);
        TouchPoint knot1 = mPoints.get(index - 1);
        TouchPoint knot2 = mPoints.get(index);
        float fatness = Math.min(startFatness, endFatness);

        // Figure out how many pixels we are transversing. Ensure that we have at least this many
        // points. 
        float distance = knot1.distanceTo(knot2);
        float numPoints = Math.abs(distance / fatness);

        // Starts at one sample per fatness step of chord length, plus one; curves longer than
        // their chord raise this in the loop.
        int iterations = ((int) numPoints) + 1;
        float totalSize = paint.getStrokeWidth();

        // Get the difference in size so we can assess how much to grow the stamp
        float growth = endFatness - startFatness;

        float startingX = knot1.x;
        float startingY = knot1.y;

        // Cubic Bezier formula using the control points
        for (int i = 0; i< iterations; i++) {

            // u stays below 1, so this segment's end knot is stamped only by the next segment, if
            // any, at its u = 0.
            float u = (float) i / iterations;
            float u3 = u * u * u;
            float i1 = (1.0f - u);
            float i3 = i1 * i1 * i1;
            // i3, i2, i4 and u3 are the cubic Bernstein weights for knot1, control1, control2 and
            // knot2.
            float i2 = (float) 3 * i1 * i1 * u;
            float i4 = (float) 3 * i1 * u * u;

            float currentX, currentY;
            currentX = i3 * knot1.x;
            currentX += i2 * control1.x;
            currentX += i4 * control2.x;
            currentX += u3 * knot2.x;

            currentY = i3 * knot1.y;
            currentY += i2 * control1.y;
            currentY += i4 * control2.y;
            currentY += u3 * knot2.y;

            // Check how far we've traversed since the last point
            float currentDistance = new TouchPoint(currentX, currentY).
                    distanceTo(new TouchPoint(startingX, startingY));

            // If we have moved too far, increase the number of points that we process
            // and retry this step.
            if (currentDistance > fatness) {
                // Retrying the same i with more iterations gives a smaller u, pulling the sample
                // back toward the last stamp until the gap is at most fatness. The first sample, u
                // = 0, is knot1 itself and always draws.
                i--;
                iterations++;

            // We are close enough to the last stamp, update the paint stamp and draw.
            } else {
                // Because u stops short of 1, the size never quite reaches endFatness within this
                // segment.
                float interpolatedSize = startFatness + (u3 * growth);
                paint.setStrokeWidth(interpolatedSize);

                // Get a random bitmap to draw
                paint.setShader(brushes.get(mRand.nextInt(brushes.size())));

                // Rotate by a random angle, pivoting on the center of the bitmap stamp, to allow
                // for subtle changes in angle of line
                canvas.save();
                canvas.rotate((float) mRand.nextInt(360), currentX, currentY);
                canvas.drawCircle(currentX, currentY, paint.getStrokeWidth(), paint);
                canvas.restore();
                // Later distance checks measure from this last drawn stamp, not the last sample.
                startingX = currentX;
                startingY = currentY;
            }
        }
        // Restores the caller's width, as in drawLine.
        paint.setStrokeWidth(totalSize);
    }
}
