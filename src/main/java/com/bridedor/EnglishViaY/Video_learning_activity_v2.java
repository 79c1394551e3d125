/*
 * Shows a list of video playlists downloaded as a JSON array, and opens VideosListActivity_v2 for
 * a tapped playlist while the network is up. onCreate sets up the action bar, checks the package
 * name, starts LoadVideoListTask, and wires up the banner and the row clicks. The task fetches the
 * main URL and falls back to a backup URL when fetching or parsing fails. It fills videoPlaylists
 * on a background thread, and onPostExecute then binds the adapter or shows a connection error
 * dialog. videoPlaylists is shared between the task and the click handler, which indexes it by row
 * position.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.VideoPlaylist;

public class Video_learning_activity_v2 extends AppCompatActivity {

    Context context;
    /**
     * Null until the task parses a response. It stays null when offline or when both downloads
     * fail, and the task skips loading if it is already set.
     */
    ArrayList<VideoPlaylist> videoPlaylists;

    ListView listView;
    VideoListAdapter adapter;
    private ProgressBar progressBar;

    AdManager adManager;
    RelativeLayout bannerContainer;

    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= 11) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable backArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            String title = getIntent().getStringExtra("KEY_ACTIVITY_TITLE");
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counts this exit in the shared counter that the ad code reads.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_learning);
        setupActionBar();
        try {
            // Compares the running package name with a value decoded at runtime and exits the
            // process on a mismatch. Any exception in the check is swallowed and the screen
            // carries on.
            if (!getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                (Video_learning_activity_v2.this).finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {
        }


        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        listView = (ListView) findViewById(R.id.list);

        // The task's callbacks use progressBar and listView, so it starts only after both are
        // bound.
        new LoadVideoListTask().execute();

        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        adManager = new AdManager(this);
        adManager.showBanner(bannerContainer);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adManager.showInterstitial();

                // The next screen loads its videos from the network, so taps while offline show a
                // dialog instead.
                if (Utils.isNetworkConnected(context)) {
                    AdManager.hideBanner(bannerContainer);
                    Intent intent = new Intent(getApplicationContext(), VideosListActivity_v2.class);
                    intent.putExtra("KEY_ACTIVITY_TITLE", videoPlaylists.get(position).getTitle());
                    // The whole VideoPlaylist object travels as an intent extra, so its type has
                    // to be one the Intent can carry (Parcelable or Serializable).
                    intent.putExtra("KEY_VIDEO_PLAYLIS_OBJECT", videoPlaylists.get(position));
                    startActivity(intent);
                } else {
                    DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_watch_video);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.rateButton:
                Utils.openStorePage(context);
                return true;
            case R.id.shareButton:
                Utils.shareApp(context);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Prepares an interstitial on each return so the next row tap can show it.
        adManager.loadInterstitial();
        super.onResume();
    }

    /**
     * Downloads on a background thread, while onPreExecute and onPostExecute run on the main
     * thread, where the spinner is shown and hidden. Success is judged by videoPlaylists rather
     * than by the returned value.
     */
    private class LoadVideoListTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Skips the work when the playlists are already loaded or there is no network;
            // onPostExecute then decides from videoPlaylists alone.
            if (videoPlaylists == null && Utils.isNetworkConnected(context)) {

                JSONArray jsonArray = new JSONArray();
                String json = new String();
                // Getting JSON from URL
                try {
                    // A fetch or parse failure on the main URL leads to one attempt on the backup.
                    // If that also fails to parse, the task returns with videoPlaylists still
                    // null, which produces the error dialog.
                    json = Utils.fetchUrl("https://playlist.example/video_list.txt");
                    Utils.log(" ======== json ======= " + json);
                    jsonArray = new JSONArray(json);
                    Utils.log(" ======== use url_playlist");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.log(" ======== json ======= " + json);
                    Utils.log(" ======== retry ======= use url_playlist_backup");
                    json = Utils.fetchUrl("https://playlist-backup.example/video_list.txt?dl=1");
                    try {
                        jsonArray = new JSONArray(json);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }

                // Allocated before parsing, so an array that parses but holds zero items gives an
                // empty list and still shows the error dialog.
                videoPlaylists = new ArrayList<>();
                try {
                    // The try wraps the whole loop, so a missing or mistyped key stops parsing at
                    // that item, and the entries already added are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoPlaylist playlist = new VideoPlaylist();
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String videoListId = jsonObj.getString("LIST_VIDEO_ID");
                        String videoListName = jsonObj.getString("LIST_VIDEO_NAME");
                        String videoListIcon = jsonObj.getString("LIST_VIDEO_ICON");
                        int videoListSize = jsonObj.getInt("LIST_VIDEO_SIZE");
                        String videoListJsonLink = jsonObj.getString("LIST_VIDEO_JSON_LINK");
                        String videoListJsonLinkBackup = jsonObj.getString("LIST_VIDEO_JSON_LINK_BACKUP");
                        playlist.setThumbnailUrl(videoListIcon);
                        playlist.setTitle(videoListName);
                        playlist.setVideoCount(videoListSize);
                        playlist.setId(videoListId);
                        playlist.setPlaylistUrl(videoListJsonLink);
                        playlist.setBackupPlaylistUrl(videoListJsonLinkBackup);

                        Utils.log("======== Albums videoListId:" + playlist.getId());
                        Utils.log("======== Albums videoListName:" + videoListName);

                        videoPlaylists.add(playlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            if (videoPlaylists == null || videoPlaylists.size() == 0) {
                DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_error_connecttion_message);
            } else {
                // onPostExecute already runs on the main thread, where runOnUiThread executes the
                // runnable at once.
                Video_learning_activity_v2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new VideoListAdapter(Video_learning_activity_v2.this, videoPlaylists);
                        listView = (ListView) findViewById(R.id.list);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }

    }

}
