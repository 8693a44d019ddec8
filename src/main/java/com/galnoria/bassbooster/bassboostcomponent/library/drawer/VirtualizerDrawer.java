/*
 * Fills one zigzag polygon inside the largest square centred in mRect, built from six fixed-ratio
 * points, using a copy of the fill paint. Points 1 and 4 sit near the top and bottom edges. Points
 * 2 and 3 share a height just below the middle, and points 5 and 6 share one slightly lower, so
 * the outline steps sideways at mid-height. The square and all points are recomputed on each
 * doDraw.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class VirtualizerDrawer extends Drawer {

  private static final float RATIO_POINT_1_X = 0.6500f;
  private static final float RATIO_POINT_1_Y = 0.0333f;

  private static final float RATIO_POINT_2_X = 0.5733f;
  private static final float RATIO_POINT_2_Y = 0.4533f;

  private static final float RATIO_POINT_3_X = 0.7033f;
  private static final float RATIO_POINT_3_Y = 0.4533f;

  private static final float RATIO_POINT_4_X = 0.3500f;
  private static final float RATIO_POINT_4_Y = 0.9667f;

  private static final float RATIO_POINT_5_X = 0.4267f;
  private static final float RATIO_POINT_5_Y = 0.5467f;

  private static final float RATIO_POINT_6_X = 0.2967f;
  private static final float RATIO_POINT_6_Y = 0.5467f;

  @Override
  public void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke) {

    if (mRect == null) {
      resize(canvasRect, 1.0f, 1.0f);
    }

    // Fill style is set here explicitly, so the shape is filled whatever style the caller's fill
    // paint carries.
    Paint thunderPaint = new Paint(fill);
    thunderPaint.setStyle(Paint.Style.FILL);
    thunderPaint.setAntiAlias(true);

    // Side of the largest square inside mRect. On a tie, the width is taken.
    int boxSize;
    if (mRect.width() <= mRect.height()) {
      boxSize = mRect.width();
    } else {
      boxSize = mRect.height();
    }

    Rect rect =
        new Rect(
            mRect.centerX() - (boxSize / 2),
            mRect.centerY() - (boxSize / 2),
            mRect.centerX() + (boxSize / 2),
            mRect.centerY() + (boxSize / 2));

    // Coordinates are truncated to ints. For boxSize 100 with the square at 0,0, points 2 and 3
    // become (57,45) and (70,45), and points 5 and 6 become (42,54) and (29,54).
    Point thunderPoint1 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_1_X),
            (int) (rect.top + boxSize * RATIO_POINT_1_Y));

    Point thunderPoint2 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_2_X),
            (int) (rect.top + boxSize * RATIO_POINT_2_Y));

    Point thunderPoint3 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_3_X),
            (int) (rect.top + boxSize * RATIO_POINT_3_Y));

    Point thunderPoint4 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_4_X),
            (int) (rect.top + boxSize * RATIO_POINT_4_Y));

    Point thunderPoint5 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_5_X),
            (int) (rect.top + boxSize * RATIO_POINT_5_Y));

    Point thunderPoint6 =
        new Point(
            (int) (rect.left + boxSize * RATIO_POINT_6_X),
            (int) (rect.top + boxSize * RATIO_POINT_6_Y));

    Path thunder = new Path();
    thunder.lineTo(thunderPoint1.x, thunderPoint1.y);
    thunder.lineTo(thunderPoint2.x, thunderPoint2.y);
    thunder.lineTo(thunderPoint3.x, thunderPoint3.y);
    thunder.lineTo(thunderPoint4.x, thunderPoint4.y);
    thunder.lineTo(thunderPoint5.x, thunderPoint5.y);
    thunder.lineTo(thunderPoint6.x, thunderPoint6.y);
    thunder.lineTo(thunderPoint1.x, thunderPoint1.y);

    canvas.drawPath(thunder, thunderPaint);
  }
}
