/*
 * Checks AdManager's banner fallback between the AdMob and Facebook Audience Network views, the
 * remove-ads purchase, the interstitial counter in OnlineConfig, and that ConsentManager reads
 * consent keys afresh. Each test gets a new Robolectric Activity, container and AdManager after
 * TestHost.reset. The banner tests expect the first ad load to fail, and running queued
 * main-looper tasks delivers that failure.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.calsavex.ads.consent.ConsentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private RelativeLayout container;
    private AdManager adManager;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        adManager = new AdManager(activity);
    }

    @Test
    public void withAdmobFirstAFailedAdmobBannerIsFollowedByTheFanBannerInTheSameContainer() {
        // OnlineConfig fields are static, so each test sets the ones it relies on.
        OnlineConfig.loadAdmobFirst = true;
        adManager.showBanner(container);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Runs the one queued task that reports the AdMob failure; the AdMob view stays and the
        // Facebook view is added after it, giving two children.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void withFanFirstItsFailureClearsTheContainerAndAdmobFollows() {
        OnlineConfig.loadAdmobFirst = false;
        adManager.showBanner(container);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        // Here the failure handler removes the Facebook view before adding the AdMob one, so the
        // container ends with a single child.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void removeAdsStopsBannersAndInterstitialCounting() {
        // With the remove-ads flag stored, showBanner adds nothing and showInterstitial leaves the
        // counter at 3.
        AppPreferences.getInstance().put("iap_remove_ads", true);
        adManager.showBanner(container);
        assertEquals(0, container.getChildCount());
        OnlineConfig.interstitialFrameCounter = 3;
        adManager.showInterstitial();
        assertEquals(3, OnlineConfig.interstitialFrameCounter);
    }

    @Test
    public void interstitialCountsBelowTheThresholdAndShowsNothingUnloadedAtIt() {
        OnlineConfig.interstitialFrameShow = 2;
        OnlineConfig.interstitialFrameCounter = 1;
        adManager.showInterstitial();
        // Counter 1 is below threshold 2, so the call increments it to 2 instead of showing an ad.
        assertEquals(2, OnlineConfig.interstitialFrameCounter);
        adManager.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        adManager.showInterstitial();
        // At the threshold with no interstitial loaded, nothing is shown and the counter stays at
        // 2.
        assertEquals(2, OnlineConfig.interstitialFrameCounter);
    }

    @Test
    public void consentKeysAreReadAgainWhenTheDefaultPreferencesAreCleared() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("IABTCF_TCString", "CPtest").commit();
        ConsentManager consent = new ConsentManager(activity);
        assertEquals("CPtest", consent.getTcfValues().getString("IABTCF_TCString"));
        // After the default preferences are cleared, the key is gone from getTcfValues, so the
        // values are read on each call rather than kept from construction.
        prefs.edit().clear().commit();
        assertFalse(consent.getTcfValues().has("IABTCF_TCString"));
    }
}
