/*
 * Lists in-app products with their name and SkuDetails price. A tap launches the Play Billing flow
 * for that product's SkuDetails on the shared BillingClient. The result of the purchase does not
 * come back through this adapter; the BillingClient reports it to the listener it was built with.
 */
package com.bridedor.EnglishViaY;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.bridedor.EnglishViaY.model.Product;

import java.util.ArrayList;

/**
 * One row per product: its name and store price; a tap starts the purchase of that product.
 */
public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ProductViewHolder> {
    private Context context;
    private ArrayList<Product> products;
    /**
     * Passed in by the host; this adapter only calls launchBillingFlow on it.
     */
    private BillingClient billingClient;

    public PurchaseAdapter(Context context, ArrayList<Product> products, BillingClient billingClient) {
        this.context = context;
        this.products = products;
        this.billingClient = billingClient;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.title_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Captured by the click listener, so each tap buys the product bound when that listener
        // was set, even after the holder is reused for another row.
        final Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.price.setText(product.getDetails().getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(product.getDetails()).build();
                // The context must be an Activity, since launchBillingFlow needs one to show the
                // purchase screen; any other Context fails the cast.
                billingClient.launchBillingFlow((Activity) context, params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;

        ProductViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.subtitle);
        }
    }
}
