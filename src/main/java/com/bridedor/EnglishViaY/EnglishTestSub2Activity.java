/*
 * Shows a grid of question entries, each paired with a saved answer kept as one line in an
 * internal file named by the CATALOG_PATH extra. LoadCatalogTask parses the CATALOG_DATA_ITEM JSON
 * text and reads or creates the answer file off the main thread. It then builds the adapter on the
 * UI thread in onPostExecute. Tapping a cell stores its position in selectedPosition and opens
 * AnswerQuestionActivity, pointing it at the same answer file. On the next resume, loadAnswers
 * rereads that file into the adapter and resets selectedPosition to -1, the value meaning no cell
 * has been opened since the last reload.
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
import android.widget.GridView;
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

public class EnglishTestSub2Activity extends AppCompatActivity {

    private Context context;
    private AnswerGridAdapter adapter;
    private GridView gridView;
    private AdManager adHelper;

    private String catalogData = null;
    private String catalogPath = null;
    private ArrayList<String> answers = null;
    private int selectedPosition = -1;
    /**
     * Filled by LoadCatalogTask and read by click position. The answer list is built with one line
     * per entry here.
     */
    private ArrayList<Payload> items = new ArrayList<Payload>();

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

    /**
     * Does nothing unless a cell was opened since the last reload. If the answer file is missing,
     * it writes one empty line per entry, so 5 entries give 5 blank answers. The adapter then
     * receives whatever answers holds, even after a read error, and the position is cleared so
     * later resumes skip the reload.
     */
    public void loadAnswers() {
        if (selectedPosition != -1) {
            // reload saved answers
            try {
                answers = Utils.readInternalFileLines(context, catalogPath);
                if (answers == null) {
                    answers = new ArrayList<String>();
                    for (int i = 0; i < items.size(); i++) {
                        answers.add("");
                    }
                    Utils.writeInternalFileLines(context, catalogPath, answers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter.setAnswers(answers);
            selectedPosition = -1;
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
        setContentView(R.layout.english_test_sub2);

        try {
            if (!getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                EnglishTestSub2Activity.this.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception ignored) {}

        setupActionBar();

        gridView = (GridView) findViewById(R.id.list);

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_container);
        adHelper = new AdManager(EnglishTestSub2Activity.this);
        adHelper.showBanner(bannerLayout);


        Intent intent = getIntent();
        catalogData = intent.getStringExtra("CATALOG_DATA_ITEM");
        catalogPath = intent.getStringExtra("CATALOG_PATH");

        // Parsing and file access run in the background, so the grid has no adapter until
        // onPostExecute.
        LoadCatalogTask task = new LoadCatalogTask();
        task.execute();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                adHelper.showInterstitial();

                // save selected position
                EnglishTestSub2Activity.this.selectedPosition = position;
                // The path is the full one built in LoadCatalogTask.
                String path = EnglishTestSub2Activity.this.items.get(position).getPath();

                Intent intent = new Intent(getApplicationContext(), AnswerQuestionActivity.class);
                // KEY_RMS_FILE_NAME carries this screen's catalogPath, the same file name read by
                // loadAnswers and by LoadCatalogTask. POSITION tells the answer screen which entry
                // was chosen.
                intent.putExtra("KEY_RMS_FILE_NAME", EnglishTestSub2Activity.this.catalogPath);
                intent.putExtra("CATALOG_PATH", path);
                intent.putExtra("POSITION", position);
                intent.putExtra("KEY_ACTIVITY_TITLE", EnglishTestSub2Activity.this.items.get(position).getTitle());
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

        // The answers are only reread after returning from a cell that was tapped on this screen.
        if (this.selectedPosition != -1) {
            loadAnswers();
        }
    }

    private class LoadCatalogTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                JSONArray catalogArr = new JSONArray(catalogData);

                for (int i = 0; i < catalogArr.length(); i++) {
                    JSONObject catalog = catalogArr.getJSONObject(i);
                    String title = catalog.getString("CATALOG_NAME");
                    // Unlike the previous screen, a "/" is inserted here. For example, "a/b" and
                    // "q1.txt" give "a/b/q1.txt".
                    String path = catalogPath + "/" + catalog.getString("CATALOG_PATH");

                    // entries whose path names a file have no sub-catalog
                    JSONArray entryItems = new JSONArray();
                    // The dot test runs on the whole joined path, so a dot anywhere in catalogPath
                    // also marks every entry as having no sub-catalog.
                    if (!path.contains(".")) {
                        entryItems = catalog.getJSONArray("CATALOG_CONTENT");
                    } else {
                        entryItems = null;
                    }


                    Payload entry = new Payload();
                    entry.setItems(entryItems);
                    entry.setTitle(title);
                    entry.setPath(path);
                    EnglishTestSub2Activity.this.items.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing file yields one empty answer per parsed entry. The list is then
                // written back in either case, so the file exists before any answer screen opens
                // it.
                answers = Utils.readInternalFileLines(context, catalogPath);

                if (answers == null) {
                    answers = new ArrayList<String>();
                    for (int i = 0; i < items.size(); i++) {
                        answers.add("");
                    }
                }
                Utils.writeInternalFileLines(context, catalogPath, answers);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            // onPostExecute runs on the UI thread, so the adapter and grid are only touched here
            // once parsing and file setup have finished.
            adapter = new AnswerGridAdapter(context, items, answers);
            gridView.setAdapter(adapter);
        }
    }
}
