/*
 * Static helpers for view geometry: sp and dp to pixel conversion using the given display metrics,
 * and conversion between cartesian points and polar angles.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.utils;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class Views
{
    public static final int INVALID_POINTER_ID = -1;
    public static float angleFromCartesian(float x, float y)
    {
        // Half-angle form of atan2, giving radians in (-pi, pi]; for example x=0, y=1 gives
        // 2*atan(1) = pi/2.
        return (float) (2 * Math.atan(y / (x + Math.sqrt(x * x + y * y))));
    }

    public static float spToPx(DisplayMetrics metrics, float sp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    public static int dipToPx(DisplayMetrics metrics, float dp)
    {
        // The cast truncates toward zero, so 2.7 px becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static PointF polarToCartesian(float radius, float angle) {
        return new PointF(radius * (float) Math.cos(angle), radius * (float) Math.sin(angle));
    }
}
