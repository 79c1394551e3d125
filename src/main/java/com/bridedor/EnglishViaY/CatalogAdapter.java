/*
 * Lists catalogs in an adapter view: every row shows the same icon given to the constructor beside
 * the catalog's title, and the position doubles as the item id.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridedor.EnglishViaY.model.Payload;

import java.util.ArrayList;

/**
 * One row per catalog, all with the icon of their category.
 */
public class CatalogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Payload> catalogs;
    /**
     * Drawable resource id applied to every row; one adapter serves one category, so no row has
     * its own icon.
     */
    private int iconId;

    public CatalogAdapter(Context context, ArrayList<Payload> catalogs, int iconId) {
        this.context = context;
        this.catalogs = catalogs;
        this.iconId = iconId;
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row gets both its icon and its title
        // overwritten.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.icon_row, parent, false);
        }
        ((ImageView) view.findViewById(R.id.list_image)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.title)).setText(catalogs.get(position).getTitle());
        return view;
    }
}
