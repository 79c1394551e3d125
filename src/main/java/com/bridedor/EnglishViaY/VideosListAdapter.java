/*
 * Binds rows of string maps to a video list. The "title" key gives the row text and "thumb_url"
 * gives the image Picasso loads. A separate watchedFlags list, indexed by the same position,
 * decides whether the row shows a play arrow. Binding runs in two independent try blocks. An
 * exception while setting the title or thumbnail still lets the arrow logic run, and either
 * failure is printed while the row is still returned.
 */
package com.bridedor.EnglishViaY;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class VideosListAdapter extends BaseAdapter  {

    private Activity activity;
    private ArrayList<HashMap<String, String>> items;
    /**
     * May be null or empty, which marks every row as unwatched.
     */
    private ArrayList<String> watchedFlags = null;

    public VideosListAdapter(Activity activity,
                             ArrayList<HashMap<String, String>> items, ArrayList<String> watchedFlags) {
        this.activity = activity;
        this.items = items;
        this.watchedFlags = watchedFlags;

    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {

        // Returns the boxed position rather than the map, so callers must read items by index.
        return location;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideosListViewHolder viewHolder;
        // The holder is created once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.videos_list_row, null);

            // Create a ViewHolder and store references to the child views we want to bind data to.
            viewHolder = new VideosListViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);

            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.list_image);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideosListViewHolder) convertView.getTag();
        }

        HashMap<String, String> video = items.get(position);
        try {

            // A row without a title gets red text and a hidden arrow. The watched check below can
            // make the arrow visible again.
            if (video.get("title") == null){
                viewHolder.title.setTextColor(Color.RED);
                viewHolder.arrow.setVisibility(View.GONE);
            }
            // When "title" is absent, toString throws. The catch below absorbs it, and the
            // thumbnail load for that row is skipped.
            viewHolder.title.setText(video.get("title").toString());
            Picasso.get().load(video.get("thumb_url")).into(viewHolder.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // watchedFlags is indexed by the same position as items. The play button shows while
            // this row's flag is empty; a watched row hides the arrow.
            if (watchedFlags == null || watchedFlags.size() == 0) {
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.arrow.setImageResource(R.drawable.play_button);
            }else {
                // A flags list shorter than items, or a null flag, throws here. The catch leaves
                // the arrow as the first block set it.
                if (watchedFlags.get(position).trim().isEmpty()) {
                    viewHolder.arrow.setVisibility(View.VISIBLE);
                    viewHolder.arrow.setImageResource(R.drawable.play_button);
                } else {
                    viewHolder.arrow.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public void refresh() {

    }

    /**
     * Keeps a row's title, thumbnail and arrow views so getView finds them only once per inflated
     * row.
     */
    public class VideosListViewHolder {
        TextView title;
        ImageView thumbnail;
        ImageView arrow;
    }
}
