/*
 * Spinner adapter over a String array whose entries are rendered as HTML. It can apply a typeface
 * to both the closed view and the dropdown rows. One flag enables or disables every item at once.
 * The closed view looks up the app's R.id.text1, while the dropdown row uses android.R.id.text1,
 * so each layout must carry its own id.
 */
package com.jalveto.cblite.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalveto.cblite.R;

public class OptionAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private String[] objects;
    private Typeface typeface;
    /**
     * One flag for all rows. Position is never consulted.
     */
    private boolean isSelectionEnabled;

    public OptionAdapter(Context context, int resourceId, String[] objects, boolean isSelectionEnabled) {
        super(context, resourceId, objects);
        this.objects = objects;
        mInflater = LayoutInflater.from(context);
        this.isSelectionEnabled = isSelectionEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_spinner_item, null);
        }
        TextView tvOption = (TextView) convertView.findViewById(R.id.text1);
        // With no typeface set, the layout's own typeface is left as it is.
        if (typeface != null) {
            tvOption.setTypeface(typeface);
        }
        // Html.fromHtml turns markup such as <b> into styled text.
        tvOption.setText(Html.fromHtml(objects[position]));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_spinner_dropdown_item, null);
        }
        TextView tvOption = (TextView) convertView.findViewById(android.R.id.text1);
        if (typeface != null) {
            tvOption.setTypeface(typeface);
        }
        tvOption.setText(Html.fromHtml(objects[position]));
        return convertView;
    }

    /**
     * Affects only views bound after this call. No refresh is triggered here.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return isSelectionEnabled;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position returns the same value, so false disables all rows together.
        return isSelectionEnabled;
    }
}
