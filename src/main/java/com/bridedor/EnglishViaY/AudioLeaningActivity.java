/*
 * Lists the topics stored in the local database and opens the phrase screen for the topic that is
 * tapped. onCreate sets the layout and compares the package name with a stored Base64 value,
 * closing the app on a mismatch. It then shows a banner, sets up the action bar and reads every
 * topic through DatabaseHelper.getAllTopics into a ListView via TopicAdapter. A tap hides the
 * banner, shows an interstitial and passes the topic's tag and title to
 * AudioLeaningDetailActivity. The menu rates the app or shares it through Utils, and Back and Up
 * increment OnlineConfig.interstitialFrameCounter.
 */
package com.bridedor.EnglishViaY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bridedor.EnglishViaY.model.Topic;

import java.util.ArrayList;

public class AudioLeaningActivity extends AppCompatActivity  {
    /**
     * Created in loadTopics and kept in this field.
     */
    DatabaseHelper databaseHelper;
    /**
     * Filled in onCreate before the adapter is built; the click handler indexes it with the tapped
     * position.
     */
    ArrayList<Topic> topics;

    Context context;
    AdManager adManager;
    RelativeLayout bannerContainer;

    /**
     * Runs synchronously on the UI thread, so the query finishes before onCreate moves on.
     */
    private void loadTopics() {
        databaseHelper = new DatabaseHelper(this);

        topics = databaseHelper.getAllTopics();


    }
    /**
     * SetUp Action Bar
     */
    private void setupActionBar() {
        // Enabling Up / Back navigation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Sets the Up arrow and takes the title from the "KEY_ACTIVITY_TITLE" extra.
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

        // The same static counter that the book screens increment.
        OnlineConfig.interstitialFrameCounter++;
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, and used later by the menu actions.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_leaning);

        try {
            // Compares the running package name with a name decoded from Base64; on a mismatch it
            // logs, finishes the screen and ends the process.
            if (!getApplicationContext().getPackageName().equals(
                    Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");

                super.finish();
                // close the app
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {
        }

        // The banner is shown before the topics load.
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        adManager = new AdManager(this);
        adManager.showBanner(bannerContainer);

        setupActionBar();
        // Must come before the adapter is built, because TopicAdapter receives the topics list.
        loadTopics();
        ListView listView = (ListView) findViewById(R.id.list_topic);
        TopicAdapter adapter=new TopicAdapter(this,topics);
        // The list shows topics in the order getAllTopics returns them.
        listView.setAdapter(adapter);

        // On Click Item
        listView.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // Hide Banner Ad
                AdManager.hideBanner(bannerContainer);
                // Show Interstitial Ad
                adManager.showInterstitial();

                Utils.log( "===== listCate.get(position).getTag() "+topics.get(pos).getTag());
                Utils.log( "===== listCate.get(position).getTag() "+topics.get(pos).getTitle());

                Intent myintent = new Intent(getApplicationContext(),
                        AudioLeaningDetailActivity.class);

                // AudioLeaningDetailActivity uses this tag to query its phrases, and the title
                // below becomes its action-bar title.
                myintent.putExtra("TAG_KEY", topics.get(pos).getTag());
                myintent.putExtra("KEY_ACTIVITY_TITLE", topics.get(pos).getTitle());
                // Started from the activity itself, so no task flag is needed.
                startActivity(myintent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Inflates the menu that holds the rate and share items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back; rate and share return true, so they never reach super.
        switch (item.getItemId()) {
            // Go back
            case android.R.id.home:
                onBackPressed();

                break;

            // Open store page for rating
            case R.id.rateButton:
                // Uses the activity context saved in onCreate.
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

        // Prepares an interstitial on every resume, ready for the next topic tap.
        adManager.loadInterstitial();
        super.onResume();
    }
}
