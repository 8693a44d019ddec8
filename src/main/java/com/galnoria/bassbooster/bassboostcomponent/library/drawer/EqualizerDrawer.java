/*
 * Draws an open zigzag line through six points inside the largest square centred in mRect, stroked
 * with a copy of the fill paint. Points 1, 2, 5 and 6 share one height, so the line runs level,
 * rises to point 3, drops to point 4 and levels out again. Positions and stroke width are fixed
 * fractions of the square's side and are recomputed on each doDraw.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class EqualizerDrawer extends Drawer {
  private static final float WAVE_RATIO_POINT_2_X = 0.3191f;
  private static final float WAVE_RATIO_POINT_2_Y = 0.5160f;
  private static final float WAVE_RATIO_POINT_3_X = 0.4249f;
  private static final float WAVE_RATIO_POINT_3_Y = 0.1916f;
  private static final float WAVE_RATIO_POINT_4_X = 0.5473f;
  private static final float WAVE_RATIO_POINT_4_Y = 0.8084f;
  private static final float WAVE_RATIO_POINT_5_X = 0.6519f;
  private static final float WAVE_RATIO_POINT_5_Y = 0.5160f;
  private static final float WAVE_RATIO_POINT_6_X = 0.8998f;
  private static final float WAVE_RATIO_POINT_6_Y = 0.5160f;
  private static final float WAVE_RATIO_POINT_1_X = 0.0977f;
  private static final float WAVE_RATIO_POINT_1_Y = 0.5160f;
  private static final float WAVE_RATIO_WIDTH = 0.06f;

  @Override
  public void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke) {

    // When mRect is null it defaults to a square as wide as canvasRect, anchored at canvasRect's
    // top-left corner; its height is not taken from canvasRect.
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

    // Stroke style overrides the fill paint's style. Round joins and caps soften the sharp corners
    // at points 3 and 4 and the two open ends. The stroke width is 6% of boxSize.
    Paint wavePaint = new Paint(fill);
    wavePaint.setStyle(Paint.Style.STROKE);
    wavePaint.setStrokeJoin(Paint.Join.ROUND);
    wavePaint.setStrokeCap(Paint.Cap.ROUND);
    wavePaint.setAntiAlias(true);
    wavePaint.setStrokeWidth(boxSize * WAVE_RATIO_WIDTH);

    // Coordinates are truncated to ints. For boxSize 200 with the square at 0,0, the six points
    // are (19,103), (63,103), (84,38), (109,161), (130,103) and (179,103).
    Point point1 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_1_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_1_Y));

    Point point2 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_2_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_2_Y));

    Point point3 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_3_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_3_Y));

    Point point4 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_4_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_4_Y));

    Point point5 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_5_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_5_Y));

    Point point6 =
        new Point(
            (int) (rect.left + boxSize * WAVE_RATIO_POINT_6_X),
            (int) (rect.top + boxSize * WAVE_RATIO_POINT_6_Y));

    // There is no close call, so the path stays open between point 1 and point 6.
    Path wavePath = new Path();
    wavePath.moveTo(point1.x, point1.y);
    wavePath.lineTo(point2.x, point2.y);
    wavePath.lineTo(point3.x, point3.y);
    wavePath.lineTo(point4.x, point4.y);
    wavePath.lineTo(point5.x, point5.y);
    wavePath.lineTo(point6.x, point6.y);

    canvas.drawPath(wavePath, wavePaint);
  }
}
