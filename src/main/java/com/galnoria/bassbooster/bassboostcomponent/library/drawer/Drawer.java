/*
 * Abstract base for shape drawers that share one target rectangle, mRect, which subclasses paint
 * into during doDraw. The rectangle is sized by one of the resize overloads or by setRect, can be
 * moved with changeCenterPosition, and is read through the accessors; getWidth and getHeight throw
 * IllegalStateException while it is null.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class Drawer {

  protected Rect mRect;

  public abstract void doDraw(Canvas canvas, Rect canvasRect, Paint fill, Paint stroke);

  public void resize(Rect boundRect, float ratioWidth, float ratioHeight) {

    // Height is derived from the computed width, not from the bound's height: a 400x300 bound with
    // ratios 0.5 and 0.5 gives a 200x100 box anchored at the bound's top-left corner.
    int boxWidth = (int) (boundRect.width() * ratioWidth);
    int boxHeight = (int) (boxWidth * ratioHeight);
    mRect =
        new Rect(
            boundRect.left,
            boundRect.top,
            boundRect.left + boxWidth,
            boundRect.top + boxHeight);
  }

  public void resize(Rect boundRect, float boxRatio) {
    int boxSize;

    if (boundRect.width() < boundRect.height()) {
      boxSize = boundRect.width();
    } else {
      boxSize = boundRect.height();
    }

    // The compound assignment truncates back to int: a 400x300 bound at ratio 0.5 gives a
    // 150-pixel square.
    boxSize *= boxRatio;

    mRect =
        new Rect(
            boundRect.left, boundRect.top, boundRect.left + boxSize, boundRect.top + boxSize);
  }

  public void changeCenterPosition(int x, int y) {
    if (mRect == null) {
      throw new IllegalStateException("The rect is null");
    }

    // The size is kept and only the position moves. The half-sizes truncate, so a width of 101
    // centred at x 100 gives a left edge of 49.
    int newLeft = (int) (x - mRect.width() * 0.5);
    int newTop = (int) (y - mRect.height() * 0.5);

    mRect =
        new Rect(newLeft, newTop, newLeft + mRect.width(), newTop + mRect.height());
  }

  public int getWidth() {
    if (mRect == null) {
      throw new IllegalStateException("The rect is null");
    }

    return mRect.width();
  }

  public int getHeight() {
    if (mRect == null) {
      throw new IllegalStateException("The rect is null");
    }

    return mRect.height();
  }

  /**
   * Stores the given object as is. Passing null returns the drawer to the unsized state.
   */
  public void setRect(Rect rect) {
    mRect = rect;
  }

  public Rect getRect() {

    return mRect;
  }
}
