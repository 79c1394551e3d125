/*
 * Binds a list of VideoPlaylist entries to rows showing the playlist title, its video count with "
 * videos" appended, and a thumbnail that Picasso loads resized to 400x300. A view holder stored in
 * each row's tag lets recycled rows skip the child-view lookups.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bridedor.EnglishViaY.model.VideoPlaylist;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    ArrayList<VideoPlaylist> videos;
    Context context;

    public VideoListAdapter(Context context, ArrayList<VideoPlaylist> video_data){
        this.context  = context;
        this.videos = video_data;
    }

    @Override
    public int getCount() {
        return videos.size() ;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the VideoPlaylist, so callers must read videos by
        // index themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        VideoLearningViewHolder viewHolder;
        // Only a newly inflated row does the findViewById lookups. A recycled row gets its holder
        // back from the tag set here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.video_learning_row_v2, null);

            // Create a ViewHolder and store references to the child
            // views we want to bind data to.
            viewHolder = new VideoLearningViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.videoCount = (TextView) view.findViewById(R.id.numberVideo);
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.list_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (VideoLearningViewHolder) view.getTag();
        }


        viewHolder.title.setText(videos.get(i).getTitle());
        viewHolder.videoCount.setText(String.valueOf(videos.get(i).getVideoCount()) + " videos");
        Picasso.get().load(videos.get(i).getThumbnailUrl())
                .resize(400,300)
                .into(viewHolder.thumbnail);
        return view;
    }

    /**
     * Keeps the row's child views, found once when the row is inflated.
     */
    public class VideoLearningViewHolder {
        TextView title;
        TextView videoCount;
        ImageView thumbnail;
    }


}
