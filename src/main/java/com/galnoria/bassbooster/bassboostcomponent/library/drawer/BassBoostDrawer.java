/*
 * Paints a figure in the largest square centred in mRect, in three layers: a filled rounded
 * rectangle, two stroked rings on the square's vertical centre line, and a small circle that
 * shares the lower ring's centre. Every coordinate, radius and stroke width is a fixed fraction of
 * that square's side, so the figure scales without distortion. When mRect is still null, it is
 * first set to a square as wide as canvasRect, anchored at canvasRect's top-left corner.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BassBoostDrawer extends Drawer {
  private static final float BOOMER_RATIO_RECT_LEFT = 0.2167f;
  private static final float BOOMER_RATIO_RECT_TOP = 0.0567f;
  private static final float BOOMER_RATIO_POINT_RIGHT = 0.7867f;
  private static final float BOOMER_RATIO_POINT_BOTTOM = 0.9433f;
  private static final float BOOMER_RATIO_ROUND_BORDER = 0.04f;
  private static final float BOOMER_RATIO_TOP_CIRCLE_X = 0.5f;
  private static final float BOOMER_RATIO_TOP_CIRCLE_Y = 0.273f;
  private static final float BOOMER_RATIO_TOP_CIRCLE_RADIUS = 0.08f;
  private static final float BOOMER_RATIO_BOTTOM_CIRCLE_X = 0.5f;
  private static final float BOOMER_RATIO_BOTTOM_CIRCLE_Y = 0.6519f;
  private static final float BOOMER_RATIO_BOTTOM_CIRCLE_RADIUS = 0.165f;
  private static final float BOOMER_RATIO_LITTLE_BOTTOM_CIRCLE_RADIUS = 0.0268f;
  private static final float WIDTH_CIRCLE_STROKE = 0.05333f;

  @Override
  public void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke) {

    if (mRect == null) {
      resize(canvasRect, 1.0f, 1.0f);
    }

    // Side of the largest square that fits inside mRect. On a tie, the width is taken, which
    // equals the height anyway.
    int boxSize;
    if (mRect.width() <= mRect.height()) {
      boxSize = mRect.width();
    } else {
      boxSize = mRect.height();
    }

    // The square is centred on mRect. Because boxSize / 2 is integer division, an odd boxSize of
    // 301 gives a 300-wide square, while the ratios below still scale by 301.
    Rect rect =
        new Rect(
            mRect.centerX() - (boxSize / 2),
            mRect.centerY() - (boxSize / 2),
            mRect.centerX() + (boxSize / 2),
            mRect.centerY() + (boxSize / 2));

    // The caller's paints are copied before being changed, so the fill and stroke passed in are
    // left as they were. With boxSize 300 and the square at 0,0, the rectangle bounds truncate to
    // 65,17,236,282 and the corner radius is 12.
    Paint rectPaint = new Paint(fill);
    rectPaint.setAntiAlias(true);
    canvas.drawRoundRect(
        new RectF(
            (int) (rect.left + boxSize * BOOMER_RATIO_RECT_LEFT),
            (int) (rect.top + boxSize * BOOMER_RATIO_RECT_TOP),
            (int) (rect.left + boxSize * BOOMER_RATIO_POINT_RIGHT),
            (int) (rect.top + boxSize * BOOMER_RATIO_POINT_BOTTOM)),
        boxSize * BOOMER_RATIO_ROUND_BORDER,
        boxSize * BOOMER_RATIO_ROUND_BORDER,
        rectPaint);

    // The rings are forced to stroke style, with a width proportional to boxSize (about 16 px at
    // 300). Their centres and radii stay float, unlike the truncated rectangle bounds.
    Paint boomerPaint = new Paint(stroke);
    boomerPaint.setStyle(Paint.Style.STROKE);
    boomerPaint.setAntiAlias(true);
    boomerPaint.setStrokeWidth(WIDTH_CIRCLE_STROKE * boxSize);
    canvas.drawCircle(
        rect.left + (BOOMER_RATIO_TOP_CIRCLE_X * boxSize),
        rect.top + (BOOMER_RATIO_TOP_CIRCLE_Y * boxSize),
        BOOMER_RATIO_TOP_CIRCLE_RADIUS * boxSize,
        boomerPaint);
    canvas.drawCircle(
        rect.left + (BOOMER_RATIO_BOTTOM_CIRCLE_X * boxSize),
        rect.top + (BOOMER_RATIO_BOTTOM_CIRCLE_Y * boxSize),
        BOOMER_RATIO_BOTTOM_CIRCLE_RADIUS * boxSize,
        boomerPaint);

    // Style and width are left as the stroke paint carries them, so the caller's paint decides
    // whether this small circle is filled or outlined.
    Paint circlePaint = new Paint(stroke);
    circlePaint.setAntiAlias(true);
    canvas.drawCircle(
        rect.left + (BOOMER_RATIO_BOTTOM_CIRCLE_X * boxSize),
        rect.top + (BOOMER_RATIO_BOTTOM_CIRCLE_Y * boxSize),
        BOOMER_RATIO_LITTLE_BOTTOM_CIRCLE_RADIUS * boxSize,
        circlePaint);
  }
}
