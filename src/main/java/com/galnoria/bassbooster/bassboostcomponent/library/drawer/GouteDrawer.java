/*
 * Draws one filled silhouette in the largest square centred in mRect: an oval touching the
 * square's top edge, and a downward-pointing triangle whose base lies inside the oval and whose
 * apex reaches the square's bottom edge. Both shapes use the same copy of the fill paint, so they
 * merge into a single outline. All positions are fixed fractions of the square's side.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class GouteDrawer extends Drawer {
  private static final float GOUTTE_RATIO_OVAL_RECT_LEFT = 0.159f;
  private static final float GOUTTE_RATIO_OVAL_RECT_TOP = 0.0f;
  private static final float GOUTTE_RATIO_OVAL_POINT_RIGHT = 0.841f;
  private static final float GOUTTE_RATIO_OVAL_POINT_BOTTOM = 0.6643f;
  private static final float GOUTTE_RATIO_TRIANGLE_P1_X = 0.205f;
  private static final float GOUTTE_RATIO_TRIANGLE_P1_Y = 0.500f;
  private static final float GOUTTE_RATIO_TRIANGLE_P2_X = 0.795f;
  private static final float GOUTTE_RATIO_TRIANGLE_P2_Y = 0.500f;
  private static final float GOUTTE_RATIO_TRIANGLE_P3_X = 0.500f;
  private static final float GOUTTE_RATIO_TRIANGLE_P3_Y = 1.000f;

  @Override
  public void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke) {

    if (mRect == null) {
      resize(canvasRect, 1.0f, 1.0f);
    }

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

    // The style is inherited from fill, so the shape is filled only if the caller's fill paint
    // uses a fill style.
    Paint goutePaint = new Paint(fill);
    goutePaint.setAntiAlias(true);
    // With boxSize 100 and the square at 0,0, the oval bounds truncate to 15,0,84,66.
    canvas.drawOval(
        new RectF(
            (int) (rect.left + boxSize * GOUTTE_RATIO_OVAL_RECT_LEFT),
            (int) (rect.top + boxSize * GOUTTE_RATIO_OVAL_RECT_TOP),
            (int) (rect.left + boxSize * GOUTTE_RATIO_OVAL_POINT_RIGHT),
            (int) (rect.top + boxSize * GOUTTE_RATIO_OVAL_POINT_BOTTOM)),
        goutePaint);

    // For boxSize 100, the triangle corners are (20,50), (79,50) and the apex (50,100). The base,
    // at half height, sits inside the oval, whose bottom is at 66.
    Point goutePoint1 =
        new Point(
            (int) (rect.left + boxSize * GOUTTE_RATIO_TRIANGLE_P1_X),
            (int) (rect.top + boxSize * GOUTTE_RATIO_TRIANGLE_P1_Y));

    Point goutePoint2 =
        new Point(
            (int) (rect.left + boxSize * GOUTTE_RATIO_TRIANGLE_P2_X),
            (int) (rect.top + boxSize * GOUTTE_RATIO_TRIANGLE_P2_Y));

    Point goutePoint3 =
        new Point(
            (int) (rect.left + boxSize * GOUTTE_RATIO_TRIANGLE_P3_X),
            (int) (rect.top + boxSize * GOUTTE_RATIO_TRIANGLE_P3_Y));

    Path goutte = new Path();
    goutte.moveTo(goutePoint1.x, goutePoint1.y);
    goutte.lineTo(goutePoint2.x, goutePoint2.y);
    goutte.lineTo(goutePoint3.x, goutePoint3.y);
    // close() adds the edge from the apex back to the first corner.
    goutte.close();

    canvas.drawPath(goutte, goutePaint);
  }
}
