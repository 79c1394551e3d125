/*
 * Runs one quiz screen: it reads a catalog asset into words, splits them into question groups,
 * shuffles the groups and shows them in a list through a QuestionAdapter. The adapter's submitted
 * flag is the state everything else checks: it decides whether the submit button scores or resets
 * the quiz, and whether leaving asks for confirmation. Scoring writes a "score/count" string into
 * the line at position of a per-screen scores file. A banner is shown in onCreate, and an
 * interstitial is loaded on each resume and shown on scoring.
 */
package com.bridedor.EnglishViaY;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

public class AnswerQuestionActivity extends AppCompatActivity {

    Context context;
    ArrayList<String> words = new ArrayList<String>(); // words read from the catalog
    List<List<String>> questionGroups; // question groups built from the words
    ListView listView;
    QuestionAdapter adapter;
    AdManager adManager;
    /**
     * Index of this quiz's line in scores; it comes from the POSITION extra and defaults to 0.
     */
    int position;
    /**
     * Lines of the internal file named rmsFileName; the line at position is overwritten with this
     * quiz's result.
     */
    ArrayList<String> scores;
    private Button submitButton;
    String catalogPath;
    String rmsFileName;

    //----------------------------------------------------------------------------------------------
    private void setupActionBar() {
        // The title only comes from the KEY_ACTIVITY_TITLE extra on API level HONEYCOMB or higher;
        // below that, the bar keeps its default title and has no up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable= ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            Intent intent = getIntent();
            getSupportActionBar().setTitle(intent.getStringExtra("KEY_ACTIVITY_TITLE"));
        }
    }

    //----------------------------------------------------------------------------------------------
    public void resetQuiz() {
        // The question groups are not reshuffled, so the new adapter shows the same questions in
        // the same order without the earlier answers.
        adapter.setSubmitted(false);
        adapter = new QuestionAdapter(this, questionGroups);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Utils.log("\n============= onBackPressed");
        // The dialog cannot be cancelled, so only Yes (finish) or No (stay) closes it.
        if (!adapter.isSubmitted()) {   // ask for confirmation before leaving a quiz that has not been submitted
            int icon = R.drawable.ic_baseline_exit_to_app_24;
            int message = R.string.Exit_Answer_Question_Message;

            AlertDialog.Builder build = new AlertDialog.Builder(context);
            final View customLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_exit_dialog, null);
            build.setView(customLayout);
            final AlertDialog dialog = build.create();
            dialog.setCancelable(false);
            dialog.show();
            ImageView imgMoreApp = (ImageView) customLayout.findViewById(R.id.imgMoreApp);
            ImageView imgRate = (ImageView) customLayout.findViewById(R.id.imgRate);
            ImageView imgShare = (ImageView) customLayout.findViewById(R.id.imgShare);
            TextView txtTitle = (TextView) customLayout.findViewById(R.id.txtTitle);
            TextView txtYes = (TextView) customLayout.findViewById(R.id.txtYes);
            TextView txtNo = (TextView) customLayout.findViewById(R.id.txtNo);
            txtTitle.setText(message);
            imgMoreApp.setImageResource(icon);
            imgRate.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    finish();
                }
            });
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } else {
            // Shared static counter, also raised on every submit-button press, so leaving a scored
            // quiz counts toward the ad frame count.
            OnlineConfig.interstitialFrameCounter++;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else because the dialogs and file calls below use this field as
        // their Context.
        context = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.answer_question_layout);

        /* anti hack */
        try {
            // If the running package name differs from the encoded expected name, the activity
            // finishes and the process exits. Any exception thrown during the check is swallowed,
            // and the screen then loads normally.
            if (!this.getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk="))) {
                Utils.log(" @@@@ anti hack: wrong when check package Name");
                super.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {
        }

        adManager = new AdManager(this);
        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.banner_container);
        adManager.showBanner(adContainerView);

        Intent intent = getIntent();
        setupActionBar();

        rmsFileName = intent.getStringExtra("KEY_RMS_FILE_NAME");
        catalogPath = intent.getStringExtra("CATALOG_PATH");
        position = intent.getIntExtra("POSITION", 0);
        try {
            // On failure words stays the empty list it was given at declaration, so the quiz has
            // no questions rather than crashing here.
            words = Utils.readAssetBlocks(this, catalogPath, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scores = Utils.readInternalFileLines(context, rmsFileName);

        // The same block size of 6 is passed to the reader and to chunkList.
        questionGroups = Utils.chunkList(words, 6);
        // Half the group count is passed, rounded down; for 7 groups that is 3.
        Utils.shuffleLists(questionGroups, questionGroups.size() / 2, true);

        listView = (ListView) findViewById(R.id.list);
        adapter = new QuestionAdapter(this, questionGroups);
        listView.setAdapter(adapter);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineConfig.interstitialFrameCounter++;
                // First press scores the quiz, the next press resets it; the flag is only set true
                // when Yes is tapped in the result dialog.
                if (!adapter.isSubmitted()) {
                    // The interstitial loaded in onResume is shown before the result dialog.
                    adManager.showInterstitial();
                    submitButton.setText(R.string.Try_again_button_text);
                    int score = adapter.getScore();
                    // For example, 7 correct out of 10 questions gives the result text followed by
                    // ": 7/10".
                    String result = getString(R.string.Result_content_text) + ": " + score + "/" + adapter.getQuestionCount();

                    int icon = R.drawable.ic_baseline_menu_book_24;
                    AlertDialog.Builder build = new AlertDialog.Builder(context);
                    final View customLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_confirm_dialog, null);
                    build.setView(customLayout);
                    final AlertDialog dialog = build.create();
                    // With back blocked, Yes is the only way to close the dialog, so the submitted
                    // flag is always set before the user can tap submit again.
                    dialog.setCancelable(false); // prevent cancel dialog by back key
                    dialog.show();
                    LinearLayout layoutContent = (LinearLayout) customLayout.findViewById(R.id.layoutContent);
                    ImageView imgWarning = (ImageView) customLayout.findViewById(R.id.imgWarning);
                    TextView txtTitle = (TextView) customLayout.findViewById(R.id.txtTitle);
                    TextView txtYes = (TextView) customLayout.findViewById(R.id.txtYes);
                    txtTitle.setText(result);
                    imgWarning.setImageResource(icon);
                    txtYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            adapter.setSubmitted(true);
                        }
                    });
                    // The scores list needs an entry at position, or set throws; the whole list is
                    // then written back to the file, so the other quizzes' lines are kept.
                    scores.set(position, adapter.getScore()
                            + "/" + adapter.getQuestionCount());
                    Utils.writeInternalFileLines(context, rmsFileName, scores);

                    RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
                    parentLayout.setBackgroundResource(R.drawable.bg_quiz);
                } else {
                    // Reset path: a fresh adapter, the original button text and the normal
                    // background replace the result view.
                    resetQuiz();
                    submitButton.setText(R.string.submit);
                    RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
                    parentLayout.setBackgroundResource(R.drawable.bg);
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
                // Home goes through the same confirmation as the back key, then still passes the
                // item on to the superclass.
                this.onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.shareButton:
                Utils.shareApp(context);
                return true;
            case R.id.rateButton:
                Utils.openStorePage(context);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so an interstitial is loaded again after one has
        // been shown.
        adManager.loadInterstitial();
        super.onResume();
    }
}
