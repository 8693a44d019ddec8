/*
 * Draws a filled triangle in the top-left corner of a TextView, with a thick line along its
 * diagonal edge as a shadow, and then draws the normal text on top. Each constructor runs
 * initView, which reads the colour and shadow-size attributes from the layout and builds the two
 * Paints and the reusable Path. onDraw uses the measured width and height, so the triangle always
 * spans the view minus the shadow size on each axis.
 */
package com.galnoria.bassbooster.bassboost.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboostcomponent.library.utils.Views;

/**
 * TextView with a shadowed corner on the top left
 */
public class CornerTextView extends TextView {

    // **************************************************************************
    // ATTRIBUTES
    // **************************************************************************

    protected static final int DEFAULT_CORNER_COLOR = Color.WHITE;
    /**
     * Shadow thickness in dp; extractAttrs converts it to pixels when the layout sets no size.
     */
    protected static final float DEFAULT_CORNER_SHADOW_SIZE = 4.0f;
    protected static final int DEFAULT_CORNER_SHADOW_COLOR = Color.parseColor("#50000000");

    /**
     * Resolved from layout attributes or the defaults above; read only in initView, so changing
     * them later does not restyle the Paints.
     */
    protected int mCornerColor;
    protected int mCornerShadowColor;
    protected float mCornerShadowSize;

    /**
     * Built once in initView and reused on every draw so no objects are created in onDraw.
     */
    protected Paint mCornerPaint;
    protected Paint mCornerShadowPaint;
    /**
     * Rebuilt each draw because the triangle depends on the current measured size.
     */
    protected Path mCornerPath;

    // **************************************************************************
    // METHODS
    // **************************************************************************


    public CornerTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Draw the corner
     */
    protected void drawCorner(final Canvas canvas) {
        // Traces a triangle through (0,0), a point on the top edge and a point on the left edge,
        // each inset by the shadow size; for 200x100 px and an 8 px shadow the points are (0,0),
        // (192,0) and (0,92).
        mCornerPath.reset();
        mCornerPath.moveTo(0.0f, 0.0f);
        mCornerPath.lineTo(getMeasuredWidth() - mCornerShadowSize, 0.0f);
        mCornerPath.lineTo(0.0f, getMeasuredHeight() - mCornerShadowSize);
        mCornerPath.close();

        canvas.drawPath(mCornerPath, mCornerPaint);
    }

    /**
     * Draw the corner shadow
     */
    protected void drawCornerShadow(final Canvas canvas) {
        // Strokes the triangle's diagonal edge, from the same top-edge point to the same left-edge
        // point, with a stroke as wide as the shadow size.
        canvas.drawLine(getMeasuredWidth() - mCornerShadowSize, 0.0f, 0.0f, getMeasuredHeight() - mCornerShadowSize, mCornerShadowPaint);
    }

    /**
     * Extract attributes of the custom view from the layout
     */
    protected void extractAttrs(final Context context, final AttributeSet attrs) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses no default style attribute or resource, so any attribute missing from the layout
        // falls back to the defaults passed to the getters below.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CornerTextView, 0, 0);
        try {
            // colors
            mCornerColor = ta.getColor(R.styleable.CornerTextView_cornerColor, DEFAULT_CORNER_COLOR);
            mCornerShadowColor = ta.getColor(R.styleable.CornerTextView_cornerShadowColor, DEFAULT_CORNER_SHADOW_COLOR);

            // sizes
            mCornerShadowSize = ta.getDimensionPixelSize(R.styleable.CornerTextView_cornerShadowSize, Views.dipToPx(metrics, DEFAULT_CORNER_SHADOW_SIZE));
        } finally {
            // Recycled in finally so the TypedArray is released even if a getter throws.
            ta.recycle();
        }
    }

    /**
     * Init the view
     */
    protected void initView(final Context context, final AttributeSet attrs) {
        // extract attributes
        extractAttrs(context, attrs);

        // corner
        mCornerPaint = new Paint();
        mCornerPaint.setColor(mCornerColor);
        mCornerPaint.setStyle(Paint.Style.FILL);
        mCornerPaint.setAntiAlias(true);
        mCornerPath = new Path();

        // corner shadow
        mCornerShadowPaint = new Paint();
        mCornerShadowPaint.setColor(mCornerShadowColor);
        // The stroke width matches the inset used by the path, so the shadow line fills the gap
        // between the triangle and the view edges.
        mCornerShadowPaint.setStrokeWidth(mCornerShadowSize);
        mCornerShadowPaint.setStyle(Paint.Style.STROKE);
        // Square caps extend the line past both ends by half the stroke width, so the shadow
        // reaches the top and left edges.
        mCornerShadowPaint.setStrokeCap(Paint.Cap.SQUARE);
        mCornerShadowPaint.setAntiAlias(true);
    }

    /**
     * Order matters: the shadow is drawn first and the filled triangle covers the inner half of
     * its stroke, leaving only the outer half visible; the text is drawn last so it sits above
     * both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw shadow
        drawCornerShadow(canvas);

        // draw the corner
        drawCorner(canvas);

        // draw the rest
        super.onDraw(canvas);
    }
}
