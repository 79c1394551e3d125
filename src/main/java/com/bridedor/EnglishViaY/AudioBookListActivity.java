/*
 * Shows a two-column list of books, either the saved bookmarks or the books of a catalog whose
 * link the category screen passes in. loadBooks reads the title and link extras. The exact link
 * "Bookmarked" makes it read the list saved in AppPreferences under "BOOKMARKED_NAME", and any
 * other link starts BookListLoadTask. That task parses the catalog when online and no books are
 * held, and otherwise reads the JSON cached under the screen title; after a successful load it
 * rewrites that cache. onResume reads the bookmarks again so changes made elsewhere appear when
 * the user returns. The ClickListener callback hides the banner and shows an interstitial, and
 * Back and Up increment OnlineConfig.interstitialFrameCounter.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.listener.ClickListener;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * Show Book List based on given URL
 */
public class AudioBookListActivity extends AppCompatActivity implements
            ClickListener {
        /**
         * Set to this before super.onCreate and used by the layout manager, the adapters, the task
         * and the dialog.
         */
        Context context;
        // Array for Books
        ArrayList<Course> books;

        /**
         * Gets its layout manager in bindViews, before any adapter is set in loadBooks or
         * onResume.
         */
        RecyclerView recyclerView;
        /**
         * Replaced on each load or resume instead of being updated in place.
         */
        BookListAdapter adapter;
        /**
         * Shown in onCreate and hidden from onClick.
         */
        RelativeLayout bannerContainer;
        AdManager adManager;
        /**
         * Shown only for an empty bookmark list; in catalog mode it stays hidden.
         */
        TextView emptyText;
        ProgressBar progressBar;
        /**
         * Both are read in loadBooks; screenTitle also serves as the AppPreferences key for this
         * catalog's cache, so screens with the same title share one cached list.
         */
        String categoryLink, screenTitle;

        /**
         * Define Views for Activity
         */
        private void bindViews() {
            // findViewById only works here because bindViews runs after setContentView.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            emptyText = (TextView) findViewById(R.id.txtContentEmpty);
            bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                    this);
            // Tells the RecyclerView that changes to the items do not change its own size, so it
            // can skip a full relayout.
            recyclerView.setHasFixedSize(true);
            // Two-column grid

            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        }

        /**
         * Click Listener for Recycler View
         */
        @Override
        public void onClick() {

            // Hide Banner Ad
            AdManager.hideBanner(bannerContainer);

            // Show Interstitial Ad
            adManager.showInterstitial();

        }

        /**
         * Create Activity
         */
        protected void onCreate(Bundle savedInstanceState) {

            // Assigned first so that bindViews, which builds the GridLayoutManager from it, never
            // sees null.
            context = this;
            // Must come before setContentView and the view lookups that follow.
            super.onCreate(savedInstanceState);
            // Show Layout
            setContentView(R.layout.activity_books_list);
            // Define Views
            bindViews();
            // Setup Navigation Bar
            setupActionBar();
            // Load data
            loadBooks();

            // Show Ad
            adManager = new AdManager(this);
            // Created after loadBooks; onResume uses adManager, which is safe because onResume
            // always follows onCreate.
            adManager.showBanner(bannerContainer);

        }

        /**
         * Load data from given URL
         */
        private void loadBooks() {

            // Also used later as the cache key in BookListLoadTask.
            screenTitle = getIntent().getStringExtra(
                    "KEY_ACTIVITY_TITLE");

            // Holds either a catalog URL or the literal "Bookmarked" sent from the favourites
            // menu.
            categoryLink = getIntent()
                    .getStringExtra("catalogjsonlink");

            // Only an exact match with "Bookmarked" selects the bookmark branch; every other value
            // is treated as a catalog link.
            if (categoryLink.contentEquals("Bookmarked")) {

                // The bookmark list is read straight away on the UI thread, with no network or
                // task.
                String json = AppPreferences.getInstance().get(
                        "BOOKMARKED_NAME", String.class);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Course>>() {
                }.getType();
                // When no bookmarks were ever saved, json is null and Gson returns null here.
                books = gson.fromJson(json, type);

                // A null or empty list shows the empty text instead of the list.
                if (books == null || books.size() == 0) {

                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
// Switch Adapter
                    adapter = new BookListAdapter(context, books);
                    recyclerView.setAdapter(adapter);
                }

            } else {
                // In catalog mode the list is made visible before loading, and the progress bar
                // covers the wait.
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Async Task
                new BookListLoadTask().execute();
            }

        }

        /**
         * SetUp Action Bar
         */
        private void setupActionBar() {
            // Enabling Up / Back navigation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                // Same setup as the category screen: Up arrow plus a title taken from the intent
                // extra.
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

            // The counter is bumped only after the screen has already been asked to close.
            super.onBackPressed();

            // This static counter is shared with the other screens.
            OnlineConfig.interstitialFrameCounter++;

        }

        /**
         * Listen on Menu Items Clicks
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem menuItem) {

            // Only Up is handled here, and it goes through onBackPressed so it is counted too.
            switch (menuItem.getItemId()) {

                // Go back
                case android.R.id.home:
                    onBackPressed();
                    break;

                default:
                    break;
            }

            // Reached for Up as well, after onBackPressed has run.
            return super.onOptionsItemSelected(menuItem);

        }

        /**
         * On pause Activity
         */
        @Override
        public void onPause() {
            // Adds nothing to the default pause handling.
            super.onPause();

        }

        /**
         * Fetch Books' List
         */
        private class BookListLoadTask extends AsyncTask<String, String, String> {

            /**
             * Show Progress Indicator
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the UI thread before the background load starts.
                progressBar.setVisibility(View.VISIBLE);

            }

            /**
             * Run Task
             */
            @Override
            protected String doInBackground(String... params) {

                // A category screen starts with books as null, so it fetches online when
                // connected; otherwise it falls back to the cached JSON.
                if (books == null && Utils.isNetworkConnected(context)) {

                    // The same link is passed as both the main and the backup source.
                    books = ContentParser.parseBookList(categoryLink,
                            categoryLink);

                } else {
                    // The cache key is the screen title, not the link, so the entry written in
                    // onPostExecute is found here under the same title.
                    String json = AppPreferences.getInstance().get(
                            screenTitle, String.class);

                    Gson gson = new Gson();

                    // convert the saved JSON back to the book list
                    Type type = new TypeToken<ArrayList<Course>>() {
                    }.getType();
                    // With no cached entry, json is null and books becomes null, which leads to
                    // the error dialog.
                    books = gson.fromJson(json, type);
                }
                return null;
            }

            /**
             * Update Recycler View
             */
            @Override
            protected void onPostExecute(String result) {

                // Hide Progress
                progressBar.setVisibility(View.GONE);
                // Null or empty shows the first-time connection error and leaves the list without
                // an adapter.
                if (books == null || books.size() == 0) {
                    DialogHelper
                            .showConfirmDialog(
                                    context,
                                    -1,
                                    -1,
                                    R.string.Alert_error_connecttion_first_time_message);
                } else {

                    // Update UI
                    runOnUiThread(new Runnable() {
                        // Already on the UI thread, so this Runnable runs immediately.
                        public void run() {
                            // Switch Adapter
                            adapter = new BookListAdapter(context, books);
                            // The new adapter shows the books that were just loaded.
                            recyclerView.setAdapter(adapter);

                            // SAVE JSON : serialize and convert to JSON
                            Gson gson = new Gson();
                            // Saved under screenTitle so the same category can open offline next
                            // time.
                            String json = gson.toJson(books);
                            // Save Json in shared pref
                            AppPreferences.getInstance().put(screenTitle, json);

                        }
                    });
                }
            }

        }

        /**
         * Runs after onCreate and on each return to this screen, and rebuilds the bookmark list
         * each time so that removed or added bookmarks show up.
         */
        protected void onResume() {

            // Loads an interstitial in both modes, ready for the next onClick.
            adManager.loadInterstitial();

            // Catalog screens skip this block and keep the list they already loaded.
            if (categoryLink.contentEquals("Bookmarked")) {

                String json = AppPreferences.getInstance().get(
                        "BOOKMARKED_NAME", String.class);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Course>>() {
                }.getType();
                books = gson.fromJson(json, type);

                // The same empty and non-empty rules as in loadBooks.
                if (books == null || books.size() == 0) {

                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Switch Adapter to the list just read
                    adapter = new BookListAdapter(context, books);
                    recyclerView.setAdapter(adapter);
                }
            }
            // Called after the list has been refreshed.
            super.onResume();
        }

}
