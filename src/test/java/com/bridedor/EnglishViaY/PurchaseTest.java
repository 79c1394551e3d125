/*
 * Robolectric tests of the purchase screen against the Play Billing stub in stubs, which owns
 * nothing unless a test grants it and ends every flow unpaid. They check the product list, how
 * owned products leave it, the all-owned message and the dialog when loading fails. Grants must
 * happen before the screen opens, and the reset before each test clears them.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.model.AppPreferences;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends ServedTest {

    private PurchaseItemsActivity open() throws Exception {
        PurchaseItemsActivity activity = Robolectric.buildActivity(PurchaseItemsActivity.class).setup().get();
        // The screen ends in one of two states: a list adapter, or a visible premium text when
        // nothing is left to buy. The wait accepts either.
        TestHost.waitFor(() -> activity.adapter != null || activity.premiumText.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static boolean owns(String sku) {
        // Ownership is read from the app's preferences, where the screen records what billing
        // reports.
        return AppPreferences.getInstance().get(sku, Boolean.class);
    }

    @Test
    public void theScreenListsBothProductsAndABuyTapEndsUnpaid() throws Exception {
        PurchaseItemsActivity activity = open();
        // Both products are listed in this order when nothing is owned.
        assertEquals(2, activity.iapItems.size());
        assertEquals("iap_remove_ads", activity.iapItems.get(0).getDetails().getSku());
        assertEquals("iap_download_audio", activity.iapItems.get(1).getDetails().getSku());

        RecyclerView.ViewHolder row = activity.itemList.findViewHolderForAdapterPosition(0);
        assertEquals("Remove ads", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        // The billing stub posts its cancelled result, so the looper must run before ownership is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(owns("iap_remove_ads"));
        assertFalse(owns("iap_download_audio"));
        // A cancelled flow records nothing and leaves both rows in place.
        assertEquals(2, activity.iapItems.size());
    }

    @Test
    public void anOwnedRemoveAdsIsSetLeavesTheListAndStopsAds() throws Exception {
        // Granted before opening, because the screen queries purchases while it starts.
        BillingClient.grantPurchaseForTest("iap_remove_ads");
        PurchaseItemsActivity activity = open();
        assertTrue(owns("iap_remove_ads"));
        assertFalse(owns("iap_download_audio"));
        // The owned product leaves the list, so 2 rows become 1.
        assertEquals(1, activity.iapItems.size());
        assertEquals("iap_download_audio", activity.iapItems.get(0).getProductId());

        RelativeLayout container = new RelativeLayout(activity);
        new AdManager(activity).showBanner(container);
        // With remove-ads owned, showing a banner adds no view to the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void withEveryProductOwnedTheScreenSaysSo() throws Exception {
        BillingClient.grantPurchaseForTest("iap_remove_ads");
        BillingClient.grantPurchaseForTest("iap_download_audio");
        PurchaseItemsActivity activity = open();
        assertTrue(owns("iap_download_audio"));
        assertEquals(activity.getString(R.string.purchase_unlock_all_item), activity.premiumText.getText().toString());
    }

    @Test
    public void aProductListThatFailsToLoadShowsTheConnectionDialog() throws Exception {
        // With no server, the product list cannot load; the class server is restarted in finally.
        ContentServer.stop();
        try {
            PurchaseItemsActivity activity = Robolectric.buildActivity(PurchaseItemsActivity.class).setup().get();
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.Alert_error_connecttion_message),
                    ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            // The failure leaves the adapter unset.
            assertTrue(activity.adapter == null);
        } finally {
            ContentServer.start();
        }
    }
}
