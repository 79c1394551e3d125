/*
 * Hands out a Play Billing client: getBillingClient returns the held instance when one is set, and
 * otherwise builds a new client from the context and purchase listener passed in.
 */
package com.bridedor.EnglishViaY.ads;

import android.content.Context;

public class BillingClientHolder {
   private static com.android.billingclient.api.BillingClient instance;

    public static com.android.billingclient.api.BillingClient getBillingClient(Context context,com.android.billingclient.api.PurchasesUpdatedListener listener) {
       if (instance == null) {
           return buildBillingClient(context,listener);
       }

       return instance;
    }

    /**
     * Builds a client with the given listener and pending purchases enabled; the client comes back
     * unconnected, so callers must start its connection before use.
     */
    private static com.android.billingclient.api.BillingClient buildBillingClient(Context context,com.android.billingclient.api.PurchasesUpdatedListener listener) {
        com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(context);
        builder.setListener(listener);
        builder.enablePendingPurchases();
        return builder.build();
    }
}
