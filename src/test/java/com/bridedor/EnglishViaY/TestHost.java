package com.bridedor.EnglishViaY;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the host does for every test: a fresh preferences singleton and online config, the
 * billing stand-in with nothing owned, Picasso's provider, and waiting for background work.
 */
final class TestHost {

    static void reset() throws Exception {
        // Nulls the private static singleton by reflection, dropping what the previous instance
        // held. The field name must match AppPreferences.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The config fields are statics and are set back one by one. A field added to OnlineConfig
        // must be reset here too, or it leaks between tests.
        OnlineConfig.clearConfigState();
        OnlineConfig.loadAdmobFirst = false;
        OnlineConfig.admobBanner = true;
        OnlineConfig.admobInterstitial = true;
        OnlineConfig.fanBanner = true;
        OnlineConfig.fanInterstitial = true;
        OnlineConfig.ironsourceBanner = true;
        OnlineConfig.ironsourceInterstitial = true;
        OnlineConfig.interstitialFrameShow = 15;
        OnlineConfig.catalogJsonPath = "https://config.example/AudioConversation/catelogJson.txt";
        OnlineConfig.catalogJsonPathBackup = "https://backup.example/catelogJson.txt";
        // The stub keeps grants in a static list, so without this an earlier test's purchases
        // would stay owned.
        BillingClient.clearPurchasesForTest();
        // Robolectric does not start manifest content providers on its own. This gives Picasso the
        // provider it reads its context from.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Every network of the device reports itself disconnected. */
    static void goOffline(Context context) {
        for (NetworkInfo info : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper until the condition holds, letting AsyncTasks finish on their threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 s in all. A condition that never holds fails with an AssertionError instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling comes before the check, so a condition met by work already posted is seen on
            // the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets background threads move on between looper passes.
            Thread.sleep(20);
        }
    }

    /** Sets a field of a screen that stays behind its package check, as its onCreate would. */
    static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Runs the background step of a screen's own AsyncTask, named by its inner class. */
    static void runInBackground(Object screen, String taskName) throws Exception {
        // The task must be an inner, non-static class of the screen. Only such a class has a
        // constructor that takes the screen.
        Class<?> task = Class.forName(screen.getClass().getName() + "$" + taskName);
        java.lang.reflect.Constructor<?> constructor = task.getDeclaredConstructor(screen.getClass());
        constructor.setAccessible(true);
        // Found by its String[] signature. The empty array is cast to Object below so it is passed
        // as one argument rather than spread as varargs.
        java.lang.reflect.Method doInBackground = task.getDeclaredMethod("doInBackground", String[].class);
        doInBackground.setAccessible(true);
        // Only the background step runs, on the test thread. onPostExecute is never called, so
        // whatever it would set stays unset.
        doInBackground.invoke(constructor.newInstance(screen), (Object) new String[0]);
    }
}
