/*
 * Draws an outlined box with an arched loop above it, plus a solid key mark inside the box, all in
 * the largest square centred in mRect. The box and the loop are stroked with one copy of the fill
 * paint. The key mark is a small oval and a narrow rectangle, drawn with a second copy that keeps
 * the fill paint's own style. The loop has straight sides joined at the top by two cubic curves,
 * and it closes along the box's top edge, so the two outlines share that line. All positions are
 * fixed fractions of the square's side.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class LockDrawer extends Drawer {

  /**
   * This ratio is applied to mRect's height rather than to the square's side.
   */
  private static final float LOCK_RATIO_WIDTH_STROKE = 0.075f;
  private static final float LOCK_RATIO_MAIN_RECT_LEFT = 0.15f;
  private static final float LOCK_RATIO_MAIN_RECT_TOP = 0.485f;
  private static final float LOCK_RATIO_MAIN_RECT_RIGHT = 0.85f;
  private static final float LOCK_RATIO_MAIN_RECT_BOTTOM = 0.97f;
  private static final float LOCK_RATIO_MAIN_CIRCLE_KEY_LEFT = 0.44f;
  private static final float LOCK_RATIO_MAIN_CIRCLE_KEY_RIGHT = 0.56f;
  private static final float LOCK_RATIO_MAIN_CIRCLE_KEY_TOP = 0.59f;
  private static final float LOCK_RATIO_MAIN_CIRCLE_KEY_BOTTOM = 0.71f;
  private static final float LOCK_RATIO_MAIN_RECT_KEY_LEFT = 0.47f;
  private static final float LOCK_RATIO_MAIN_RECT_KEY_RIGHT = 0.53f;
  private static final float LOCK_RATIO_MAIN_RECT_KEY_TOP = 0.70f;
  private static final float LOCK_RATIO_MAIN_RECT_KEY_BOTTOM = 0.80f;
  private static final float LOCK_RATIO_ARC_POINT_P1_X = 0.26f;
  private static final float LOCK_RATIO_ARC_POINT_P1_Y = 0.485f;
  private static final float LOCK_RATIO_ARC_POINT_P2_X = 0.26f;
  private static final float LOCK_RATIO_ARC_POINT_P2_Y = 0.27f;
  private static final float LOCK_RATIO_ARC_POINT_P3_X = 0.26f;
  private static final float LOCK_RATIO_ARC_POINT_P3_Y = 0.18f;
  private static final float LOCK_RATIO_ARC_POINT_P4_X = 0.36f;
  private static final float LOCK_RATIO_ARC_POINT_P4_Y = 0.065f;
  private static final float LOCK_RATIO_ARC_POINT_P5_X = 0.5f;
  private static final float LOCK_RATIO_ARC_POINT_P5_Y = 0.065f;
  private static final float LOCK_RATIO_ARC_POINT_P6_X = 0.64f;
  private static final float LOCK_RATIO_ARC_POINT_P6_Y = 0.065f;
  private static final float LOCK_RATIO_ARC_POINT_P7_X = 0.74f;
  private static final float LOCK_RATIO_ARC_POINT_P7_Y = 0.18f;
  private static final float LOCK_RATIO_ARC_POINT_P8_X = 0.74f;
  private static final float LOCK_RATIO_ARC_POINT_P8_Y = 0.27f;
  private static final float LOCK_RATIO_ARC_POINT_P9_X = 0.74f;
  private static final float LOCK_RATIO_ARC_POINT_P9_Y = 0.485f;

  @Override
  public void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke) {

    if (mRect == null) {
      resize(canvasRect, 1.0f, 1.0f);
    }

    // Side of the largest square inside mRect; all shape positions below scale by it.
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

    Paint lockPaint = new Paint(fill);
    lockPaint.setStyle(Paint.Style.STROKE);
    lockPaint.setStrokeJoin(Paint.Join.ROUND);
    // The stroke width follows mRect's full height, not boxSize. For a 100x200 mRect the shape is
    // sized to 100, but the stroke is 15 px rather than 7.5.
    lockPaint.setStrokeWidth(mRect.height() * LOCK_RATIO_WIDTH_STROKE);
    lockPaint.setAntiAlias(true);

    // For boxSize 200 with the square at 0,0, this rectangle is 30,97,170,194. Its top edge, at
    // ratio 0.485, matches the y of arc points 1 and 9.
    Rect mainRect =
        new Rect(
            (int) (rect.left + (boxSize * LOCK_RATIO_MAIN_RECT_LEFT)),
            (int) (rect.top + (boxSize * LOCK_RATIO_MAIN_RECT_TOP)),
            (int) (rect.left + (boxSize * LOCK_RATIO_MAIN_RECT_RIGHT)),
            (int) (rect.top + (boxSize * LOCK_RATIO_MAIN_RECT_BOTTOM)));

    canvas.drawRect(mainRect, lockPaint);

    // The key parts use a paint whose style is whatever fill carries.
    Paint keyPaint = new Paint(fill);
    keyPaint.setAntiAlias(true);
    // The oval has equal spans in x and y (0.44 to 0.56 and 0.59 to 0.71), so it is a circle
    // before truncation to int.
    canvas.drawOval(
        new RectF(
            (int) (rect.left + boxSize * LOCK_RATIO_MAIN_CIRCLE_KEY_LEFT),
            (int) (rect.top + boxSize * LOCK_RATIO_MAIN_CIRCLE_KEY_TOP),
            (int) (rect.left + boxSize * LOCK_RATIO_MAIN_CIRCLE_KEY_RIGHT),
            (int) (rect.top + boxSize * LOCK_RATIO_MAIN_CIRCLE_KEY_BOTTOM)),
        keyPaint);

    // The stem starts at 0.70, just above the oval's bottom at 0.71, so the two overlap and read
    // as one mark.
    Rect keyRect =
        new Rect(
            (int) (rect.left + boxSize * LOCK_RATIO_MAIN_RECT_KEY_LEFT),
            (int) (rect.top + boxSize * LOCK_RATIO_MAIN_RECT_KEY_TOP),
            (int) (rect.left + boxSize * LOCK_RATIO_MAIN_RECT_KEY_RIGHT),
            (int) (rect.top + boxSize * LOCK_RATIO_MAIN_RECT_KEY_BOTTOM));

    canvas.drawRect(keyRect, keyPaint);

    // Points 1, 2 and 8, 9 form the vertical sides at x 0.26 and 0.74, point 5 is the top centre,
    // and points 3, 4 and 6, 7 are the curve handles that round the shoulders.
    Point arcPoint1 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P1_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P1_Y));

    Point arcPoint2 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P2_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P2_Y));

    Point arcPoint3 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P3_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P3_Y));

    Point arcPoint4 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P4_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P4_Y));

    Point arcPoint5 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P5_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P5_Y));

    Point arcPoint6 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P6_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P6_Y));

    Point arcPoint7 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P7_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P7_Y));

    Point arcPoint8 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P8_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P8_Y));

    Point arcPoint9 =
        new Point(
            (int) (rect.left + boxSize * LOCK_RATIO_ARC_POINT_P9_X),
            (int) (rect.top + boxSize * LOCK_RATIO_ARC_POINT_P9_Y));

    // The loop runs up the left side, curves over to the top centre, curves down to the right
    // shoulder, runs down the right side, then closes back to point 1 along the box's top edge.
    Path arc = new Path();
    arc.moveTo(arcPoint1.x, arcPoint1.y);
    arc.lineTo(arcPoint2.x, arcPoint2.y);
    // Handle 3 lies directly above point 2 and handle 4 is level with point 5, so the curve leaves
    // vertically and arrives horizontally.
    arc.cubicTo(arcPoint3.x, arcPoint3.y, arcPoint4.x, arcPoint4.y, arcPoint5.x, arcPoint5.y);
    // This mirrors the previous curve: handle 6 is level with point 5 and handle 7 lies above
    // point 8, keeping the top smooth and the right side vertical.
    arc.cubicTo(arcPoint6.x, arcPoint6.y, arcPoint7.x, arcPoint7.y, arcPoint8.x, arcPoint8.y);
    arc.lineTo(arcPoint9.x, arcPoint9.y);
    arc.close();

    // The loop uses the same paint as the box, so both share the stroke width and round joins.
    canvas.drawPath(arc, lockPaint);
  }
}
