/*
 * Shows the book categories in a grid and opens the book list for the category that is tapped.
 * onCreate binds the views, sets up the action bar and starts CategoryLoadTask, and only then
 * creates the AdManager and shows a banner. When no categories are held and the network is up, the
 * task reads them from the online catalog; otherwise it reads the JSON cached in AppPreferences
 * under "LOADED_CATEGORY". On success it fills the grid, attaches the click listener and rewrites
 * that cache. A tap hides the banner, shows an interstitial and hands the category's title and
 * JSON link to AudioBookListActivity, while Back and Up increment the shared
 * OnlineConfig.interstitialFrameCounter.
 */
package com.bridedor.EnglishViaY;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Question;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * Lists all book categories
 *
 */
public class AudioBookCategoryActivity extends AppCompatActivity {

    /**
     * Set to this at the very start of onCreate; the load task, the adapter and the error dialog
     * all use it.
     */
    Context context;
    // Array for Book Categories
    ArrayList<Question> categories;

    /**
     * Stays empty until onPostExecute gives it an adapter, and taps only react after
     * setupItemClick runs there.
     */
    GridView gridView;
    /**
     * Rebuilt on each successful load, wrapping the same categories list that the click listener
     * indexes.
     */
    CategoryAdapter adapter;
    // Banner Ad Layout
    RelativeLayout bannerContainer;
    // Custom Class for Show ads
    AdManager adManager;
    // Progress Indicator
    ProgressBar progressBar;

    /**
     * Define Views of Activity
     */
    private void bindViews() {

        // Must run after setContentView, or findViewById finds nothing and these fields stay null.
        gridView = (GridView) findViewById(R.id.catalogyGridview);
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Listen on Grid Item clicks
     */
    private void setupItemClick() {

        // The listener reads categories at tap time, so position indexes the same list that backs
        // the adapter.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Hide Banner Add
                AdManager.hideBanner(bannerContainer);
                // Show Interstial Ad
                adManager.showInterstitial();

                // Navigate to AudioBookListActivity
                Intent myintent = new Intent(getApplicationContext(),
                        AudioBookListActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // AudioBookListActivity reads both extras: the title becomes its action-bar title
                // and its cache key, and the link is the catalog it parses.
                myintent.putExtra("KEY_ACTIVITY_TITLE", categories
                        .get(position).getTitle());
                // Pass URL of Catalog Json
                myintent.putExtra("catalogjsonlink", categories
                        .get(position).getJsonLink());
                // The interstitial is requested before the list screen starts, so the ad and the
                // new screen open together on one tap.
                startActivity(myintent);
            }
        });
    }

    /**
     * Load Book Categories
     */
    private void loadCategories() {
        // Async Task
        new CategoryLoadTask().execute();

    }

    /**
     * Load Book Categories
     */
    private class CategoryLoadTask extends AsyncTask<String, String, String> {

        /**
         * Show Progress Bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the indicator is visible for the
            // whole load.
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * Run Task
         */
        @Override
        protected String doInBackground(String... params) {

            // categories starts as null, so the first run goes online when connected; if it is
            // already set or the device is offline, the else branch replaces it with the cached
            // copy.
            if (categories == null && Utils.isNetworkConnected(context)) {
                // Read Catalog Json
                categories = ContentParser.parseCategoryList(OnlineConfig.catalogJsonPath,OnlineConfig.catalogJsonPathBackup);

            } else {
                // Otherwise read the categories saved last time
                String json = AppPreferences.getInstance().get(
                        "LOADED_CATEGORY", String.class);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // ArrayList of Question rather than a raw list.
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Question>>() {
                }.getType();
                // If nothing has been cached yet, json is null and Gson returns null, which leads
                // to the error dialog in onPostExecute.
                categories = gson.fromJson(json, type);
            }
            return null;
        }

        /**
         * Fill Grid Adapter with Categories data
         */
        @Override
        protected void onPostExecute(String result) {
            // Hide Progress Indicator
            progressBar.setVisibility(View.GONE);

            // A null or empty list shows the connection error, and the grid keeps no adapter and
            // no click listener.
            if (categories == null || categories.size() == 0) {

                DialogHelper
                        .showConfirmDialog(
                                context,
                                -1,
                                -1,
                                R.string.Alert_error_connecttion_first_time_message);
            } else {
                // Update UI
                runOnUiThread(new Runnable() {
                    // onPostExecute already runs on the UI thread, so this Runnable runs straight
                    // away in the same call.
                    public void run() {
                        // Set Custom Adapter
                        adapter = new CategoryAdapter(context,
                                android.R.layout.simple_list_item_1, categories);
                        // Replacing the adapter redraws the whole grid from the current
                        // categories.
                        gridView.setAdapter(adapter);
                        // Listen on Item Click
                        setupItemClick();
                        // SAVE JSON FOR NEXT TIME USAGE: serialize and convert
                        // to JSON

                        Gson gson = new Gson();
                        // The cache is rewritten after each successful load, so a later offline
                        // start shows this same list.
                        String json = gson.toJson(categories);
                        // Finally save a Json in shared pref
                        AppPreferences.getInstance().put(
                                "LOADED_CATEGORY", json);

                    }
                });
            }
        }

    }

    /**
     * SetUp Action Bar
     */
    private void setupActionBar() {
        // Enabling Up / Back navigation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The title comes from the "KEY_ACTIVITY_TITLE" extra; if the launching intent has
            // none, the title is set to null.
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

        // Counted after super.onBackPressed; the other screens update the same static counter.
        OnlineConfig.interstitialFrameCounter++;
    }

    /**
     * Start Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so that every later step in this method can use it.
        context = this;

        super.onCreate(savedInstanceState);
        // Show Layout
        setContentView(R.layout.activity_books_category);
        // Define Views
        bindViews();
        // Action Bar
        setupActionBar();
        // Load Categories
        loadCategories();

        // Load Ads
        adManager = new AdManager(this);
        // adManager is created after loadCategories, which still works because onPostExecute, and
        // so the listener that uses adManager, cannot run until onCreate has returned.
        adManager.showBanner(bannerContainer);
    }

    /**
     * Define Options Menu Selectors
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add menu items
        getMenuInflater().inflate(R.menu.menu_favourist, menu);
        // Returning true makes the inflated favourites menu visible.
        return true;
    }

    @Override
    public void onDestroy() {

        Utils.log("onDestroy BooksCategoryActivity");
        super.onDestroy();
    }

    /**
     * Listen on Menu Items Clicks
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is treated like Back, so it also counts toward the ad counter and then falls through
        // to super.
        switch (item.getItemId()) {

            // Go back
            case android.R.id.home:
                onBackPressed();
                break;

            // Show Favourite List
            case R.id.favouristButton:
                // The favourites path hides the banner but shows no interstitial.
                AdManager.hideBanner(bannerContainer);

                Intent myintent = new Intent(getApplicationContext(),
                        AudioBookListActivity.class);
                // The start below goes through the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("KEY_ACTIVITY_TITLE",
                        "Bookmarked");

                // The literal "Bookmarked" as the link makes AudioBookListActivity read the saved
                // bookmarks instead of loading a catalog.
                myintent.putExtra("catalogjsonlink",
                        "Bookmarked");

                getApplicationContext().startActivity(myintent);
                // Returning true marks the click as handled, so super is not called for this item.
                return true;
            default:
                break;
        }

        // Reached for Up and for unknown items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Utils.log("--- onPrepareOptionsMenu ---");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so an interstitial is
        // loaded before the next tap.
        adManager.loadInterstitial();
        super.onResume();
    }

}
