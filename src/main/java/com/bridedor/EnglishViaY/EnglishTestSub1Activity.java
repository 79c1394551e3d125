/*
 * Parses the asset named by the json_link extra into a list of sub-catalogs and opens the chosen
 * one in EnglishTestSub2Activity. Each element of the file's CATALOG_CONTENT array becomes a
 * Payload holding its name, a path prefixed with the caller's CATALOG_PATH, and its own nested
 * CATALOG_CONTENT array. Parsing runs synchronously in onCreate before the adapter is built, so
 * the list shows exactly what was parsed. A tap turns the chosen entry's nested array back into
 * JSON text and forwards it with that entry's path, title and the inherited icon. Ads, Up handling
 * and the back counter behave as in the parent list.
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
import com.bridedor.EnglishViaY.model.Payload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishTestSub1Activity extends AppCompatActivity {

    String catalogPath;
    String jsonLink = null;
    private int iconId;

    Context context;
    CatalogAdapter adapter;
    ListView listView;

    JSONObject catalogJson;
    /**
     * Filled once in onCreate and later read by click position, so its order must stay the same as
     * the adapter rows.
     */
    ArrayList<Payload> items = new ArrayList<Payload>();
    AdManager adHelper;

    private void setupActionBar() {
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
        Utils.log("\n============= onBackPressed");
        super.onBackPressed();
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_test_sub1);

        try {
            if (!getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                EnglishTestSub1Activity.this.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception ignored) {}

        setupActionBar();

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_container);
        adHelper = new AdManager(EnglishTestSub1Activity.this);
        adHelper.showBanner(bannerLayout);

        Intent intent = getIntent();
        jsonLink = intent.getStringExtra("json_link");
        catalogPath = intent.getStringExtra("CATALOG_PATH");
        // The icon id falls back to 0 when the caller sent no KEY_ICON_ID.
        iconId = intent.getIntExtra("KEY_ICON_ID", 0);

        Utils.log("=========== url_json" + jsonLink);

        // load catalog entries
        try {
            // The asset is read and parsed on the main thread during onCreate.
            String data = Utils.readAssetText(EnglishTestSub1Activity.this, jsonLink);
            catalogJson = new JSONObject(data);
            JSONArray catalogArr = catalogJson.getJSONArray("CATALOG_CONTENT");

            for (int i = 0; i < catalogArr.length(); i++) {
                JSONObject catalog = catalogArr.getJSONObject(i);
                String title = catalog.getString("CATALOG_NAME");
                // The two parts are joined with no separator, so the caller's CATALOG_PATH must
                // already end with whatever separator it needs. For example, "data/" and "unit1"
                // give "data/unit1".
                String path = catalogPath + catalog.getString("CATALOG_PATH");
                // This local shadows the items field, which is why the add below names the field
                // explicitly through EnglishTestSub1Activity.this.
                JSONArray items = catalog.getJSONArray("CATALOG_CONTENT");

                Payload entry = new Payload();
                entry.setItems(items);
                entry.setTitle(title);
                entry.setPath(path);
                EnglishTestSub1Activity.this.items.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter is built after parsing, so a failed read yields an empty list rather than a
        // crash here.
        adapter = new CatalogAdapter(EnglishTestSub1Activity.this, items, iconId);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                adHelper.showInterstitial();
                // The nested array is serialized to compact JSON text. EnglishTestSub2Activity
                // parses it back with new JSONArray.
                String dataItems = EnglishTestSub1Activity.this.items.get(position).getItems().toString();
                String path = EnglishTestSub1Activity.this.items.get(position).getPath();

                Intent intent = new Intent(getApplicationContext(), EnglishTestSub2Activity.class);
                intent.putExtra("CATALOG_DATA_ITEM", dataItems);
                intent.putExtra("CATALOG_PATH", path);
                // The icon id is forwarded unchanged from the caller.
                intent.putExtra("KEY_ICON_ID", iconId);
                intent.putExtra("KEY_ACTIVITY_TITLE", EnglishTestSub1Activity.this.items.get(position).getTitle());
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
        adHelper.loadInterstitial();
        super.onResume();
    }
}
