/*
 * Loads and shows banner and interstitial ads from AdMob, Facebook Audience Network and a third
 * path whose methods carry the ironSource name and call h0. Static flags in OnlineConfig steer
 * every choice. loadAdmobFirst picks the chain: when true, AdMob is tried first, and failures
 * there and on the ironSource path fall through to Facebook; when false, Facebook is tried first
 * and its failures fall through to AdMob, or to ironSource when AdMob is off. showInterstitial and
 * loadInterstitial share OnlineConfig.interstitialFrameCounter, which paces interstitials.
 * loadInterstitial, showBanner and showInterstitial do nothing once the "iap_remove_ads"
 * preference is true.
 */
package com.bridedor.EnglishViaY.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import c.b.c.b0;
import c.b.c.h0;
import c.b.c.i0;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bridedor.EnglishViaY.model.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * Used for the ad views and by the ironSource calls, which cast it to Activity, so an
     * AdManager built from a non-Activity context throws ClassCastException once an ironSource
     * path runs.
     */
    Context context;
    InterstitialAd admobInterstitial;
    com.facebook.ads.InterstitialAd fanInterstitial;
    /**
     * Static, so one ironSource banner is shared by every AdManager and by the static hideBanner;
     * showIronSourceBanner replaces it on each call.
     */
    private static i0 ironSourceBanner;

    public AdManager(Context context) {
        h0.g(true);
        this.context = context;
        admobInterstitial = new InterstitialAd(context);
        // Both interstitial objects are created here and reused for every later load; the AdMob
        // unit id goes through Utils.decodeBase64, while the Facebook id is passed as given.
        admobInterstitial.setAdUnitId(Utils.decodeBase64(OnlineConfig.interstitialAdUnitId));

        fanInterstitial = new com.facebook.ads.InterstitialAd(context,OnlineConfig.fanInterstitialAdUnitId);
    }

    /**
     * Requests an AdMob interstitial unless OnlineConfig.admobInterstitial is off. A load failure
     * moves on to Facebook only in AdMob-first mode, so in Facebook-first mode, where this method
     * is itself the fallback, a failure ends the chain.
     */
    private void loadAdmobInterstitial(Context context) {
        if (!OnlineConfig.admobInterstitial)
            return;

        Utils.log("============ LoadAdmobInterstitial ============ ");
        // Requests built this way mark the listed devices as test devices, so those devices
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("9149A6E6EA2090BF8156FD285A4135AD")
                .addTestDevice("b293f355-121e-44d1-af49-1fc9571b405e")
                .addTestDevice("5888ea0d-cdd4-4367-a260-849fd6609d42")
                .build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                Utils.log("============ LoadAdmobInterstitial ============ errorCode " + i);
                if (OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.fanInterstitial)
                        loadFanInterstitial(AdManager.this.context);
                }

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                if (admobInterstitial.isLoaded()) {
                    Utils.log("============ LoadAdmobInterstitial isLoaded ");
                }

            }

        });
    }

    /**
     * Requests a Facebook interstitial unless OnlineConfig.fanInterstitial is off, registering the
     * test device list on each call. An error hands on to AdMob, or to the ironSource path when
     * AdMob is off, only in Facebook-first mode; in AdMob-first mode Facebook is the last fallback
     * and an error ends the chain.
     */
    private void loadFanInterstitial(Context context) {
        if (!OnlineConfig.fanInterstitial)
            return;

        Utils.log("============ LoadFanInterstitial ============ ");
        List<String> testDevices = new ArrayList<>();
        testDevices.add("6c2740a5-938f-4e1c-94c3-6c4a801506a5");
        testDevices.add("8cdc2da4-ebfa-491b-9157-74981353c948");
        testDevices.add("2b57d40e-d96e-48a8-a139-e9585aa7ce90");
        AdSettings.addTestDevices(testDevices);

        fanInterstitial.loadAd(
                (com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig) fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Utils.log("============ LoadFanInterstitial ============ errorCode " + adError.getErrorMessage());
                        if (!OnlineConfig.loadAdmobFirst) {
                            if (OnlineConfig.admobInterstitial)
                                loadAdmobInterstitial(AdManager.this.context);
                            else
                                loadIronSourceInterstitial(AdManager.this.context);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Utils.log("============ LoadFanInterstitial onAdLoaded ");

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
    }

    /**
     * Starts an ironSource interstitial load through h0, casting the stored context to Activity.
     * The callback that logs onInterstitialAdLoadFailed passes on to Facebook in AdMob-first mode;
     * apart from the one logging onInterstitialAdReady, the remaining callbacks are empty.
     */
    private void loadIronSourceInterstitial(Context context) {
        if (!OnlineConfig.ironsourceInterstitial)
            return;

        h0.c((Activity) this.context, "YOUR_IRONSOURCE_APP_KEY", h0.a_2.INTERSTITIAL);

        h0.h(new c.b.c.s1.l() {
            @Override
            public void c() {
                Utils.logMessage("LoadIronsourceInterstitial", "onInterstitialAdReady");
            }

            @Override
            public void a(c.b.c.p1.c_2 error) {
                Utils.logMessage("LoadIronsourceInterstitial", "onInterstitialAdLoadFailed " + error.b());
                if (OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.fanInterstitial)
                        loadFanInterstitial(AdManager.this.context);
                }
            }

            @Override
            public void h() {

            }

            @Override
            public void i() {

            }

            @Override
            public void m() {

            }

            @Override
            public void j() {

            }

            @Override
            public void g(c.b.c.p1.c_2 error) {

            }
        });

        h0.f();
    }

    /**
     * Package-private and static so hideBanner can reach it without an instance. The field keeps
     * its reference afterwards, so a later hideBanner still sees a non-null banner.
     */
    static void destroyIronSourceBanner() {
        if (ironSourceBanner != null) {
            h0.b(ironSourceBanner);
            ironSourceBanner.removeAllViews();
        }
    }

    /**
     * Acts only when an ironSource banner has been created: it hides the given container and tears
     * that banner down. Containers holding only AdMob or Facebook banners are left visible.
     */
    public  static  void hideBanner(RelativeLayout mAdView) {
        if (ironSourceBanner != null) {
            mAdView.setVisibility(View.GONE);
            destroyIronSourceBanner();
        }
    }

    /**
     * Gives AdMob the screen width in density-independent pixels, truncated: for example, 1080
     * pixels at density 2.625 is 411.43, passed on as 411.
     */
    private AdSize getAdaptiveSize(Context context) {

        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Reports whether the first-choice network has an interstitial waiting. In AdMob-first mode
     * AdMob and then the ironSource path are checked; in Facebook-first mode only Facebook is
     * checked.
     */
    private boolean isInterstitialReady() {


        if (OnlineConfig.loadAdmobFirst) {
            if (OnlineConfig.admobInterstitial)
                if (admobInterstitial != null && admobInterstitial.isLoaded())
                    return true;

            if (OnlineConfig.ironsourceInterstitial)
                if (h0.d())
                    return true;

        } else {

            if (OnlineConfig.fanInterstitial)
                if (fanInterstitial != null && fanInterstitial.isAdLoaded())
                    return true;
        }

        return false;
    }

    /**
     * Adds an adaptive AdMob banner to the layout and requests an ad. On success the layout is
     * shown; on failure it is hidden and, in AdMob-first mode, Facebook is tried in the same
     * layout. Until one of these callbacks arrives, the layout keeps the visibility the caller
     * gave it.
     */
    private void showAdmobBanner(final RelativeLayout layout) {
        if (!OnlineConfig.admobBanner)
            return;

        final AdView mAdView = new AdView(context);
        mAdView.setAdSize(getAdaptiveSize(context));
        mAdView.setAdUnitId(Utils.decodeBase64(OnlineConfig.bannerAdUnitId));

        layout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9149A6E6EA2090BF8156FD285A4135AD")
                        .addTestDevice("b293f355-121e-44d1-af49-1fc9571b405e")
                        .addTestDevice("5888ea0d-cdd4-4367-a260-849fd6609d42")
                        .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Utils.log("showAdmobBanner onAdLoaded ");

                layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Utils.log("showAdmobBanner errorCode " + errorCode);

                layout.setVisibility(View.GONE);

                if (OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.fanBanner)
                        showFanBanner(layout);
                }
            }
        });

    }

    /**
     * Adds a BANNER_HEIGHT_50 Facebook banner to the layout. On error the layout is hidden and
     * emptied before any fallback, so the next banner starts from an empty container; the fallback
     * runs only in Facebook-first mode.
     */
    private void showFanBanner(final RelativeLayout layout) {
        if (!OnlineConfig.fanBanner)
            return;

        List<String> testDevices = new ArrayList<>();
        testDevices.add("6c2740a5-938f-4e1c-94c3-6c4a801506a5");
        testDevices.add("8cdc2da4-ebfa-491b-9157-74981353c948");
        testDevices.add("2b57d40e-d96e-48a8-a139-e9585aa7ce90");
        AdSettings.addTestDevices(testDevices);

        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, OnlineConfig.fanBannerAdUnitId,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
       layout.addView(adView);

        // Request an ad
        adView.loadAd((com.facebook.ads.AdView.AdViewLoadConfig) adView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Banner failed to load
                Utils.log("showFanBanner errorCode " + adError.getErrorMessage());
                layout.setVisibility(View.GONE);
                layout.removeAllViews();

                if (!OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.admobBanner) {
                        showAdmobBanner(layout);
                    } else
                        showIronSourceBanner(layout);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Banner loaded
                Utils.log("showFanBanner onAdLoaded ");
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        }));

    }

    /**
     * Replaces any earlier ironSource banner with a new one at the bottom of the layout and loads
     * it through h0. Emptying the layout first also drops banners another network left there.
     */
    private void showIronSourceBanner(final RelativeLayout layout) {
        if (!OnlineConfig.ironsourceBanner)
            return;

        final float dScale = context.getResources().getDisplayMetrics().density;
        // LayoutParams sizes are in pixels, so b0.d.b() is multiplied by the screen density and
        // truncated to int.
        final int heightDp = (int) (b0.d.b() * dScale);

        layout.removeAllViews();

        // destroy banner before loading ad
        destroyIronSourceBanner();

        String appKey = "YOUR_IRONSOURCE_APP_KEY";
        h0.c((Activity) context, appKey, h0.a_2.BANNER);
        ironSourceBanner = h0.a((Activity) context, b0.d);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW);
        ironSourceBanner.setLayoutParams(layoutParams);
        layout.addView(ironSourceBanner, 0);
        ironSourceBanner.setBannerListener(new c.b.c.s1.a_2() {
            @Override
            public void m() {
                Utils.log("showIronsourceBanner onBannerAdLoaded ");

                // On load, the container's own layout params are replaced with LinearLayout params
                // of the same height, so the container is expected to sit inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightDp);
                layout.setLayoutParams(layoutParams);

                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void b(c.b.c.p1.c_2 error) {
                Utils.log("showIronsourceBanner errorCode " + error.b());

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ironSourceBanner.removeAllViews();
                        layout.removeAllViews();
                    }
                });

                if (OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.fanBanner) {
                        showFanBanner(layout);
                    }
                }
            }

            @Override
            public void l() {
                Utils.log("showIronsourceBanner onBannerAdLeftApplication ");
            }

            @Override
            public void f() {
                Utils.log("showIronsourceBanner onBannerAdClicked ");
            }
        });

        h0.e(ironSourceBanner);
    }

    /**
     * load interstitial ad if none is ready
     * */
    public void loadInterstitial() {
        Utils.log("LoadInterstitial isLoadedInterstitialAd() " + isInterstitialReady());

        // The preference reads false when it was never stored, so ads run until the key is saved
        // as true.
        if (AppPreferences.getInstance().get("iap_remove_ads",Boolean.class)) {
            Utils.logMessage("Ads","iap removed ads");
            return;
        }

        // Loads only when nothing is ready and the frame counter has reached
        // interstitialFrameShow; the counter is read here but never changed. The first network
        // follows loadAdmobFirst, and fallbacks are left to each network's failure callback.
        if (!isInterstitialReady()) {
            if (OnlineConfig.interstitialFrameCounter >= OnlineConfig.interstitialFrameShow) {
                if (OnlineConfig.loadAdmobFirst) {
                    if (OnlineConfig.admobInterstitial) {
                        Utils.log("LoadInterstitial LoadAdmobInterstitial ");
                        loadAdmobInterstitial(context);
                    }
                    else if (OnlineConfig.ironsourceInterstitial) {
                        Utils.log("LoadInterstitial LoadIronsourceInterstitial ");
                        loadIronSourceInterstitial(context);
                    }
                } else {
                    if (OnlineConfig.fanInterstitial) {
                        Utils.log("LoadInterstitial LoadFanInterstitial ");
                        loadFanInterstitial(context);
                    }
                }
            }

        }
    }

    /**
     * Starts only the first enabled banner network in order: AdMob then ironSource in AdMob-first
     * mode, or Facebook, AdMob, ironSource otherwise. The others come in only through failure
     * callbacks.
     */
    public void showBanner(RelativeLayout layout) {


        if (AppPreferences.getInstance().get("iap_remove_ads",Boolean.class)) {
            Utils.logMessage("Ads","iap removed ads");
            return;
        }

        if (OnlineConfig.loadAdmobFirst) {
            if (OnlineConfig.admobBanner)
                showAdmobBanner(layout);
            else if (OnlineConfig.ironsourceBanner)
                showIronSourceBanner(layout);
        } else {
            if (OnlineConfig.fanBanner)
                showFanBanner(layout);
            else if (OnlineConfig.admobBanner)
                showAdmobBanner(layout);
            else if (OnlineConfig.ironsourceBanner)
                showIronSourceBanner(layout);
        }
    }

    /**
     * show interstitial ad
     * */
    public void showInterstitial() {
        if (AppPreferences.getInstance().get("iap_remove_ads",Boolean.class)) {
            Utils.logMessage("Ads","iap removed ads");
            return;
        }

        // Each call below the threshold only counts; once the counter reaches
        // interstitialFrameShow, the first ready ad is shown and the counter is set to -1. With
        // interstitialFrameShow 3 and the counter at -1, four calls raise it to 0, 1, 2 and 3, and
        // the fifth call shows. If nothing is ready, the counter stays where it is, so each later
        // call tries again.
        if (OnlineConfig.interstitialFrameCounter >= OnlineConfig.interstitialFrameShow) {
            Utils.log("============= showInterstitial");
            if (OnlineConfig.loadAdmobFirst) {
                if (OnlineConfig.admobInterstitial) {
                    // A shown AdMob ad returns early, so the ironSource ad is shown only when
                    // AdMob has none; Facebook-first mode looks at Facebook alone.
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        Utils.log("============= showInterstitial mAdmobInterstitialAd");
                        admobInterstitial.show();
                        OnlineConfig.interstitialFrameCounter = -1;
                        return;
                    }
                }
                if (OnlineConfig.ironsourceInterstitial) {
                    if (h0.d()) {
                        Utils.log("============= showInterstitial IronSource");
                        h0.i();
                        OnlineConfig.interstitialFrameCounter = -1;
                    }
                }

            } else {
               if (OnlineConfig.fanInterstitial) {
                    if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                        Utils.log("============= showInterstitial mFanInterstitialAd");
                        fanInterstitial.show();
                        OnlineConfig.interstitialFrameCounter = -1;
                    }
                }
            }
        } else {
            OnlineConfig.interstitialFrameCounter += 1;
            Utils.log("============= showInterstitial m_interstitial_frame_counter " + OnlineConfig.interstitialFrameCounter);
        }
    }
}
