/*
 * Shows the top-level list of English test categories and opens the chosen category in
 * EnglishTestSub1Activity. Each row comes from four parallel arrays read from OnlineConfig. The
 * titles and icons are shown in the list. The JSON asset name and data directory for a row are
 * only passed on as extras when that row is tapped. A banner is attached once in onCreate, and an
 * interstitial is loaded again on every resume. Back navigation, by key or by the Up button,
 * increments a counter shared through OnlineConfig.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

public class EnglishTestActivity extends AppCompatActivity {

    Context context;

    /**
     * These four arrays are read from OnlineConfig statics when the instance is built. They are
     * all indexed by the same row position. The adapter only sees titles and iconIds, so jsonLinks
     * and catalogPaths must have at least as many entries, in the same order, for every clickable
     * row.
     */
    String[] titles = OnlineConfig.categoryNames;
    String[] jsonLinks = OnlineConfig.catalogJsonFiles;
    int[] iconIds = OnlineConfig.categoryIcons;
    String[] catalogPaths = OnlineConfig.categoryDataDirs;

    ListView listView;
    AdManager adHelper;

    private void setupActionBar() {
        // The Up arrow and title are only set on Honeycomb and later. The title comes from the
        // caller's KEY_ACTIVITY_TITLE extra and is null when the caller sent none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);

            String title = getIntent().getStringExtra("KEY_ACTIVITY_TITLE");
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The counter is bumped after the activity starts finishing, so every back press from this
        // screen counts once.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_test);

        try {
            // If the running package name differs from the value decoded here, the activity
            // finishes and the process exits. Any exception thrown during the check is swallowed
            // and setup carries on.
            if (!getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                EnglishTestActivity.this.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception ignored) {}

        setupActionBar();

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_container);
        // adHelper must be created here because both the row click listener and onResume use it.
        adHelper = new AdManager(EnglishTestActivity.this);
        adHelper.showBanner(bannerLayout);

        listView = (ListView) findViewById(R.id.list);
        MenuListAdapter adapter = new MenuListAdapter(this, titles, iconIds);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The interstitial is requested on every tap before the next screen is started.
                adHelper.showInterstitial();
                Intent intent = new Intent(getApplicationContext(), EnglishTestSub1Activity.class);
                // For position 2 the next screen gets jsonLinks[2], catalogPaths[2], iconIds[2]
                // and titles[2]. It reads json_link as an asset name and prefixes each entry path
                // with CATALOG_PATH.
                intent.putExtra("json_link", jsonLinks[position]);
                intent.putExtra("CATALOG_PATH", catalogPaths[position]);
                intent.putExtra("KEY_ICON_ID", iconIds[position]);
                intent.putExtra("KEY_ACTIVITY_TITLE", titles[position]);
                startActivity(intent);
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
                // Up is routed through onBackPressed, so it also increments the counter, and the
                // item is then still passed to super.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.rateButton:
                Utils.openStorePage(context);
                return true;
            case R.id.shareButton:
                Utils.shareApp(context);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // This runs on each resume, including the return from the sub screen, before
        // super.onResume.
        adHelper.loadInterstitial();
        super.onResume();
    }
}
