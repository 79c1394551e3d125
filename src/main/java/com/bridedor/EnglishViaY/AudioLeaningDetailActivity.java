/*
 * Lists the phrases of one topic and plays a phrase's audio asset when it is tapped. onCreate runs
 * the same package-name check as the topic screen, shows a banner and reads the topic tag from
 * "TAG_KEY". It then sets the title and fills a ListView through PhraseAdapter with
 * DatabaseHelper.getPhrasesByTag. Each tap opens the phrase's asset, plays it with a new
 * MediaPlayer and releases that player when playback completes, and failures are only printed.
 * Taps and back presses increment OnlineConfig.interstitialFrameCounter, but no interstitial is
 * loaded or shown on this screen.
 */
package com.bridedor.EnglishViaY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.DatabaseHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.Topic2;

import java.util.ArrayList;

public class AudioLeaningDetailActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used once, to query the phrases for the tag.
     */
    DatabaseHelper databaseHelper;
    Context context;
    /**
     * Read from the "TAG_KEY" extra sent by AudioLeaningActivity.
     */
    String tag;
    /**
     * Backs the adapter; the click handler indexes it with the tapped position.
     */
    ArrayList<Topic2> phrases;
    AdManager adManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and used by the menu actions.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_leaning_detail);
        try {
            // Same check as the topic screen: a package name that differs from the decoded value
            // finishes the screen and ends the process.
            if (!getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                super.finish();
                // close the app
                System.exit(0);
                System.gc();
            }
        } catch (Exception ex) {
        }
        // Ads
        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        // Shows a banner only; this screen never loads an interstitial.
        adManager = new AdManager(this);
        adManager.showBanner(bannerContainer);
        // Tag of the selected topic
        Intent i = getIntent();
        tag = i.getStringExtra("TAG_KEY");


        // bind Action bar
        setupActionBar();

        databaseHelper = new DatabaseHelper(this);

        // The phrases are read synchronously on the UI thread, before the list is built.
        phrases = databaseHelper.getPhrasesByTag(tag);

        ListView listView = (ListView) findViewById(R.id.list_phrase);

        // The adapter wraps the same phrases list that the click handler reads.
        PhraseAdapter adapter = new PhraseAdapter(this, phrases);
        listView.setAdapter(adapter);

        // Every tap adds one to the shared counter, even if playback then fails.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Count taps for ad timing
                OnlineConfig.interstitialFrameCounter++;

                try {
                    //play a sound
                    Topic2 audioItem = phrases.get(pos);
                    // The audio path names an asset. openFd only works for assets stored
                    // uncompressed in the package, and otherwise it throws into the catch below.
                    AssetFileDescriptor descriptor = getAssets().openFd(audioItem.getAudioPath());
                    // Together, the offset and length mark where this asset's bytes sit inside the
                    // package file.
                    long start = descriptor.getStartOffset();
                    long length = descriptor.getLength();
                    // A new player is made on each tap, so quick taps can play several phrases at
                    // once.
                    MediaPlayer mp = new MediaPlayer();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Passing the offset and length makes the player read only this asset's slice,
                    // not the whole package file.
                    mp.setDataSource(descriptor.getFileDescriptor(), start, length);
                    // The player holds its own copy of the descriptor.
                    descriptor.close();
                    // A synchronous prepare blocks until the player is ready, which keeps it short
                    // for a local asset.
                    mp.prepare();
                    // The listener is attached before start and releases the player's resources
                    // when the clip ends.
                    mp.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                } catch (Exception e) {
                    // Any failure in opening or playing the asset is printed, and the tap does
                    // nothing else.
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Sets the Up arrow and takes the title from the "KEY_ACTIVITY_TITLE" extra.
     */
    @SuppressLint("NewApi")
    private void setupActionBar() {
        // Enabling Up / Back navigation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable myIcon = ContextCompat.getDrawable(this,
                    R.drawable.abc_ic_ab_back_material);

            getSupportActionBar().setHomeAsUpIndicator(myIcon);
            // Setting Activity title
            getSupportActionBar().setTitle(getIntent().getStringExtra(
                    "KEY_ACTIVITY_TITLE"));
        }
    }
    /**
     * Override Back Button -> Count back presses
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Counted after super.onBackPressed, the same as on the other screens.
        OnlineConfig.interstitialFrameCounter++;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Uses the same menu as the topic screen, with rate and share.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back; rate and share return true and never reach super.
        switch (item.getItemId()) {
            // Go back
            case android.R.id.home:
                onBackPressed();

                break;

            // Open store page for rating
            case R.id.rateButton:
                Utils.openStorePage(context);
                return true;

            // Make Share Intent
            case R.id.shareButton:
                // Use Our shareApp() Method
                Utils.shareApp(context);
                // Return true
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
        // Unlike the topic screen, it loads no interstitial on resume.
        super.onResume();
    }
}
