/*
 * Shows a Play Store apps search page in a full-screen WebView, with an up arrow and a title from
 * the KEY_ACTIVITY_TITLE extra. Leaving the screen by back or up bumps the shared interstitial
 * counter that AdManager reads.
 */
package com.bridedor.EnglishViaY;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bridedor.EnglishViaY.ads.OnlineConfig;

/**
 * Shows the store's list of this maker's apps in a WebView.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView instead of launching another
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material));
        getSupportActionBar().setTitle(getIntent().getStringExtra("KEY_ACTIVITY_TITLE"));

        webView.loadUrl("https://play.google.com/store/search?q=com.bridedor&c=apps");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counted after super, so it runs on every back press, including those sent from the up
        // arrow below.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing up through onBackPressed makes the up arrow leave the screen and count
            // toward the interstitial in the same way as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
