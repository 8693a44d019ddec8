/*
 * Binds a list of Color objects to row_color rows in a RecyclerView, with one selected position
 * drawn larger. Each bind paints the row with the color's value, marks the selected row, and sets
 * height (vertical) or width (horizontal) to the expanded or normal size. EnhancedColor rows also
 * show a name or abbreviation, or a lock when ColorManager reports the color unavailable.
 * selectColor(int) redraws the list itself, while selectColor(Color) only moves the index and
 * leaves notifying to the caller.
 */
package com.galnoria.bassbooster.bassboost.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.models.EnhancedColor;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    /**
     * Kept as passed, not copied, so changes made to this list elsewhere appear on the next bind.
     */
    protected List<Color> mColors;
    protected int mSelectedPosition;
    protected final int mSizeNormal;
    protected final int mSizeExpanded;
    protected Orientation mOrientation;

    /**
     * Pixel sizes are read once here; orientation is vertical until setOrientation is called.
     */
    public ColorAdapter(Context context, List<Color> colors, int selectedPosition) {
        this.mColors = colors;
        this.mSelectedPosition = selectedPosition;
        this.mSizeNormal = context.getResources().getDimensionPixelSize(R.dimen.row_color_size_normal);
        this.mSizeExpanded = context.getResources().getDimensionPixelSize(R.dimen.row_color_size_expanded);
        this.mOrientation = Orientation.VERTICAL;
    }

    public Color getColor(int position) {
        return mColors.get(position);
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    public Color getSelectedColor() {
        return getColor(mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Color COLOR =  mColors.get(position);

        holder.root.setBackgroundColor(COLOR.getValue());
        holder.background.setSelected(position == mSelectedPosition);

        // The same LayoutParams object is edited and set back at the end so the new size takes
        // effect; the other axis is left as inflated.
        final ViewGroup.LayoutParams LAYOUT_PARAMS = holder.root.getLayoutParams();

        if (mOrientation == Orientation.VERTICAL) {
            LAYOUT_PARAMS.height = mSelectedPosition == position ? mSizeExpanded : mSizeNormal;

        } else {
            LAYOUT_PARAMS.width = mSelectedPosition == position ? mSizeExpanded : mSizeNormal;
        }

        if (COLOR instanceof EnhancedColor) {
            final EnhancedColor ENHANCED_COLOR = (EnhancedColor) COLOR;
            // Vertical rows show the full name and horizontal rows the abbreviation.
            final int COLOR_NAME_RES_ID = mOrientation == Orientation.VERTICAL ? ENHANCED_COLOR.getNameResourceId() : ENHANCED_COLOR.getAbbreviationResourceId();
            final int TEXT_TYPEFACE = mSelectedPosition == position ? Typeface.BOLD : Typeface.NORMAL;
            // setTextSize reads these plain numbers as scaled pixels (sp), so the selected row
            // gets 16 sp and others 14 sp.
            final int TEXT_SIZE = mSelectedPosition == position ? 16 : 14;

            holder.name.setText(COLOR_NAME_RES_ID);
            holder.name.setTextColor(ENHANCED_COLOR.getAccentuatedValue());
            holder.name.setTypeface(null, TEXT_TYPEFACE);
            holder.name.setTextSize(TEXT_SIZE);

            // Availability is checked on every bind through the shared ColorManager, so a change
            // shows after the next notify.
            ColorManager colorManager = ColorManager.getInstance(holder.root.getContext());
            if (!colorManager.isColorAvailable(COLOR)) {
                holder.name.setVisibility(View.INVISIBLE);
                holder.lock.setVisibility(View.VISIBLE);
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.lock, 0.6f);
            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.lock.setVisibility(View.INVISIBLE);
            }
        } else {
            // Plain colors carry no name resources, so name and lock are both hidden.
            holder.name.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.INVISIBLE);
        }

        holder.root.setLayoutParams(LAYOUT_PARAMS);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View ROOT = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);

        return new ViewHolder(ROOT);
    }

    public boolean selectColor(int position) {
        if ((position < 0) || (position > mColors.size())) {
            throw new IllegalArgumentException("Unsupported position -> " + position);
        }

        // Choosing the current position again returns false and redraws nothing; otherwise the
        // whole list is rebound, since both the old and the new row change size and style.
        final boolean MUST_INVALIDATE = (position != mSelectedPosition);

        if (MUST_INVALIDATE) {
            mSelectedPosition = position;

            notifyDataSetChanged();
        }

        return MUST_INVALIDATE;
    }

    public boolean selectColor(Color color) {
        // Relies on Color equality through contains and indexOf, so the first equal entry wins;
        // nothing is redrawn here, and false leaves the selection unchanged.
        boolean isSelectable = mColors.contains(color);

        if (isSelectable) {
            mSelectedPosition = mColors.indexOf(color);
        }

        return isSelectable;
    }

    /**
     * Does not notify, so it affects only rows bound after this call.
     */
    public void setOrientation(Orientation orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Caches the row's child views so each bind avoids searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public View background;
        public View lock;
        public TextView name;

        public ViewHolder(View root) {
            super(root);

            this.root = root;
            this.background = root.findViewById(R.id.row_color_background);
            this.lock = root.findViewById(R.id.row_color_lock);
            this.name = (TextView) root.findViewById(R.id.row_color_name);
        }
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
