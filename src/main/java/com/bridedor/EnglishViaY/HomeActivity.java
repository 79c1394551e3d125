/*
 * Main menu that starts the ad SDKs and opens each learning section. onCreate first clears the
 * online config, initializes the SDKs and creates adHelper. It then sets the layout, binds the
 * buttons, wires their listeners and starts a background reload of the online config. Most section
 * buttons show an interstitial, start their screen with a KEY_ACTIVITY_TITLE extra, and start
 * another config reload. The video and more-apps buttons first require a network connection and
 * show a dialog otherwise. Back shows an exit dialog instead of closing the activity.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

public class HomeActivity extends AppCompatActivity {
    ImageView  shareButton, rateButton, purchaseButton;
    Context context;
    AdManager adHelper;

    LinearLayout audioLearningButton, audioConversationButton, moreAppButton, videoLearningButton, englishTestButton;

    /**
     * Initializes the Mobile Ads SDK with the app id from resources. It then runs the second SDK's
     * setup only when I() on the object from A() returns false. adHelper is created last, and both
     * the click listeners and onResume depend on it being set here.
     */
    private void initAds() {
        // initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admod_appID));

        com.calsavex.ads.d_2 displayIo = com.calsavex.ads.d_2.A();
        if (!displayIo.I()) {
            // Both callbacks registered here only write a log line.
            displayIo.M(new com.calsavex.ads.r.a_2() {
                @Override
                public void a(com.calsavex.ads.q.a_2 error) {
                    Utils.logMessage("DisplayIO ads", "onInitError " + error.getMessage());
                }

                @Override
                public void b() {
                    Utils.logMessage("DisplayIO ads", "Controller initialized");
                }
            });
            displayIo.G(
                    this,
                    null,
                    getString(R.string.displayIo_appID)
            );
            displayIo.L(true);
        }

        adHelper = new AdManager(HomeActivity.this);
    }

    public void setupClickListeners() {

        audioLearningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested, then the screen is started. A fresh config reload
                // task is launched on every tap, independent of earlier ones.
                adHelper.showInterstitial();
                Intent intent = new Intent(context, AudioLeaningActivity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_AudioLearning));
                startActivity(intent);

                LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                task.execute();
            }
        });

        audioConversationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHelper.showInterstitial();
                Intent intent = new Intent(context, AudioBookCategoryActivity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_AudioConversation));
                startActivity(intent);

                LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                task.execute();
            }
        });

        videoLearningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only the dialog is shown with -1 for both leading arguments.
                // No interstitial is requested, no screen starts and no config reload happens.
                if (!Utils.isNetworkConnected(context)) {
                    DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_watch_video);
                } else {
                    adHelper.showInterstitial();
                    Intent intent = new Intent(context, Video_learning_activity_v2.class);
                    intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_VideoLearning));
                    startActivity(intent);

                    LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                    task.execute();
                }
            }
        });

        englishTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHelper.showInterstitial();
                Intent intent = new Intent(context, EnglishTestActivity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_EnglishTest));
                startActivity(intent);

                LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                task.execute();
            }
        });


        moreAppButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (!Utils.isNetworkConnected(context)) {
                                                     DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_watch_moreApp);
                                                 } else {
                                                     adHelper.showInterstitial();
                                                     Intent intent = new Intent(context, MoreAppActivity.class);
                                                     intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_MoreApp));
                                                     startActivity(intent);

                                                     LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                                                     task.execute();
                                                 }
                                             }
                                         }
        );

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share starts a config reload before opening the share flow, but it shows no
                // interstitial.
                LoadOnlineConfigTask task = new LoadOnlineConfigTask();
                task.execute();

                Utils.shareApp(context);
            }
        });


        // Rate and purchase neither request an interstitial nor reload the config.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openStorePage(context);
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PurchaseItemsActivity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.mm_Purchase));
                startActivity(intent);
            }
        });
    }

    /**
     * doInBackground calls OnlineConfig.loadOnlineConfig off the UI thread. onPostExecute posts a
     * Runnable whose body is empty, so nothing on screen changes when loading ends.
     */
    private class LoadOnlineConfigTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            OnlineConfig.loadOnlineConfig();
            return null;
        }

        protected void onPostExecute(String url) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    public void initSdks() {
        // Clears online config before the ads start. The LoadOnlineConfigTask started at the end of onCreate
        // then loads it again.
        OnlineConfig.resetOnlineConfig();

        initAds();
    }

    /**
     * This must run after setContentView(R.layout.home), because findViewById only finds views in
     * the inflated layout. The listeners set afterwards need every field bound.
     */
    void bindViews() {
        audioLearningButton = (LinearLayout) findViewById(R.id.mm_AudioLearning);
        audioConversationButton = (LinearLayout) findViewById(R.id.mm_AudioConversation);
        moreAppButton = (LinearLayout) findViewById(R.id.mm_MoreApp);
        videoLearningButton = (LinearLayout) findViewById(R.id.mm_VideoLearning);
        englishTestButton = (LinearLayout) findViewById(R.id.mm_EnglishTest);
        shareButton = (ImageView) findViewById(R.id.shareButton);
        rateButton = (ImageView) findViewById(R.id.rateButton);
        purchaseButton = (ImageView) findViewById(R.id.purchaseButton);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving is left to the exit dialog. The counter
        // is bumped before the dialog shows.
        OnlineConfig.interstitialFrameCounter++;
        DialogHelper.showExitDialog(HomeActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;

        super.onCreate(savedInstanceState);
        // initSdks runs before the layout is set. It must precede setupClickListeners and the
        // first onResume, since it creates adHelper.
        initSdks();

        setContentView(R.layout.home);
        bindViews();
        setupClickListeners();

        LoadOnlineConfigTask task = new LoadOnlineConfigTask();
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu. The action_settings branch below is only
        // reached if that item is added elsewhere.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The interstitial is loaded on every resume, including returns from each section screen.
        adHelper.loadInterstitial();
        super.onResume();
    }


}
