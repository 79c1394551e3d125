/*
 * Lists topics in title_row rows, with the English title from getTitle above the Vietnamese one
 * from getTitleVi, and the position as the item id.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridedor.EnglishViaY.model.Topic;

import java.util.ArrayList;

/**
 * One row per topic: its English title over its Vietnamese one.
 */
public class TopicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Topic> topics;

    public TopicAdapter(Context context, ArrayList<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row has both texts overwritten, so it never shows another topic's titles.
            view = LayoutInflater.from(context).inflate(R.layout.title_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(topics.get(position).getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(topics.get(position).getTitleVi());
        return view;
    }
}
