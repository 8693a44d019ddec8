/*
 * Shows each MenuItem as a row_menu_item row with its text resource as title. getView reuses
 * convertView when given and otherwise inflates a new row tagged with a ViewHolder, then bindView
 * reads that holder from the tag to set the text.
 */
package com.galnoria.bassbooster.bassboost.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.MenuItem;

import java.util.List;

public class MenuItemAdapter extends ArrayAdapter<MenuItem> {

    public MenuItemAdapter(Context context, List<MenuItem> objects) {
        super(context, R.layout.row_menu_item, objects);
    }

    /**
     * Expects a row built by newView, since it casts the tag to ViewHolder.
     */
    protected void bindView(View row, MenuItem item) {
        ViewHolder holder = (ViewHolder) row.getTag();

        holder.text.setText(item.getTextResourceId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItem(position);
        View row = convertView;

        if (row == null) {
            row = newView(parent);
        }

        bindView(row, item);

        return row;
    }

    protected View newView(ViewGroup parent) {
        // attachToRoot is false because the adapter view adds the returned row itself; the tag
        // keeps the title lookup so it runs once per row.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.row_menu_item, parent, false);

        row.setTag(new ViewHolder(row));

        return row;
    }

    protected static class ViewHolder {
        TextView text;

        protected ViewHolder(View root) {
            this.text = (TextView) root.findViewById(R.id.row_menu_item_title);
        }
    }
}
