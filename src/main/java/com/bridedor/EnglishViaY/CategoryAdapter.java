/*
 * Backs the category grid with an ArrayAdapter over Question items, read through getItem. Each
 * cell shows the title, and either hides the thumbnail or loads it with Picasso, falling back to
 * the default image when the load fails.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridedor.EnglishViaY.model.Question;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One grid cell per book category: its title and thumbnail, with no thumbnail where the parser
 * marked it "empty".
 */
public class CategoryAdapter extends ArrayAdapter<Question> {

    public CategoryAdapter(Context context, int resource, ArrayList<Question> categories) {
        super(context, resource, categories);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The resource passed to the constructor is not used here; every cell inflates
            // icon_row.
            view = LayoutInflater.from(getContext()).inflate(R.layout.icon_row, parent, false);
        }
        Question category = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(category.getTitle());
        ImageView thumbnail = (ImageView) view.findViewById(R.id.list_image);
        if (category.getThumbnailUrl().contentEquals("empty")) {
            thumbnail.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE explicitly, because a recycled cell may have been hidden for an
            // "empty" category.
            thumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(category.getThumbnailUrl()).error(R.drawable.default_thumbnail).into(thumbnail);
        }
        return view;
    }
}
