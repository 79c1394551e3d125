/*
 * Adapts two parallel arrays to menu rows: titles sets the row count and text, and iconIds gives
 * the icon of the same index.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per title, with the icon of the same index.
 */
public class MenuListAdapter extends BaseAdapter {
    private Context context;
    private String[] titles;
    /**
     * Must be at least as long as titles; a shorter array throws ArrayIndexOutOfBoundsException in
     * getView for the positions it lacks.
     */
    private int[] iconIds;

    public MenuListAdapter(Context context, String[] titles, int[] iconIds) {
        this.context = context;
        this.titles = titles;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string itself, so a click handler gets text, not an id.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.icon_row, parent, false);
        }
        ((ImageView) view.findViewById(R.id.list_image)).setImageResource(iconIds[position]);
        ((TextView) view.findViewById(R.id.title)).setText(titles[position]);
        return view;
    }
}
