/*
 * Offers in-app products for sale. onCreate sets up the views and starts LoadIapListTask, which
 * fetches the product list in the background. Once iapItems holds a non-empty list, setupBilling
 * connects a billing client and passes the purchases already owned to handlePurchases.
 * handlePurchases drops owned products from iapItems and stores unlock flags in AppPreferences.
 * The remaining ids are then sent to the store, and handleSkuDetails attaches the returned details
 * and shows the list through PurchaseAdapter, or a notice when nothing is left. Purchases reported
 * later by the update listener take the same handlePurchases path and refresh the list.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bridedor.EnglishViaY.listener.Callback;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Product;
import com.bridedor.EnglishViaY.ads.BillingClientHolder;
import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemsActivity extends AppCompatActivity{
	RecyclerView 		itemList;
	TextView 			premiumText;
	ProgressBar 		progressBar;
	PurchaseAdapter		adapter;
	Context				context;
	
	ArrayList<Product>  iapItems;
	
	/**
	 * Purchases seen so far, kept free of duplicates through equals; the list only grows.
	 */
	List<Purchase> 		purchasedItems = new ArrayList<Purchase>();
	BillingClient 		billingClient;
	boolean 			billingReady;
	
	/* Handler purchases updated */
	private void handlePurchases(List<Purchase> purchases) {
		// Example: iapItems holds "iap_remove_ads" and "iap_download_audio", and one
		// "iap_remove_ads" purchase arrives in the PURCHASED state. The first product is removed,
		// the remove-ads flag becomes true and one purchase is recorded. A product is removed from
		// the list whatever the purchase state, but flags are set only for PURCHASED purchases of
		// these two ids.
		Utils.logMessage("IAP", "handlerItemAlrealyPurchase purchases.size(): " + purchases.size());

		StringBuilder products = new StringBuilder(premiumText.getText());
		for (Purchase purchase : purchases) {
			if(!purchasedItems.contains(purchase)) {
				purchasedItems.add(purchase);
			}

			//Remove item purchased from list
			if(iapItems!=null && iapItems.size() > 0) {
				for(int i=0; i<iapItems.size();i++) {
					// Only the first product with a matching id is removed; the break stops the
					// loop before the shifted indexes are used.
					if(iapItems.get(i).getProductId().contentEquals(purchase.getSku())) {
						iapItems.remove(i);
						break;
					}
				}
			}

			// Update purchased item status
			Utils.logMessage("IAP", "purchase.getSku()  " + purchase.getSku());
			if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				if(purchase.getSku().contentEquals("iap_remove_ads")) {
					Utils.logMessage("Ads", "set iap removed ads -> true");
					AppPreferences.getInstance().put("iap_remove_ads", true);
				}
				else if(purchase.getSku().contentEquals("iap_download_audio")) {
					AppPreferences.getInstance().put("iap_download_audio", true);
				}
			}

			products.append("\n" + purchase.getSku());
		}
		
		Utils.logMessage("IAP", "itemsPurchased.size():  " + purchasedItems.size());
	}
	
	/**
	 * Must run before loadIapList, since the load task shows progressBar in onPreExecute. The
	 * notice text and the progress bar both start hidden.
	 */
	private void initViews() {
		premiumText 	= (TextView) findViewById(R.id.txtPremium);
		premiumText.setVisibility(View.GONE);
		
		itemList 		= (RecyclerView) findViewById(R.id.recyler_item);
		progressBar 	= (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		// Layout manager and decoration
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		itemList.setHasFixedSize(true);
		itemList.setLayoutManager(layoutManager);
		itemList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
		
		createBannerListener();
	}

	private void loadIapList() {
		LoadIapListTask loadIapList = new LoadIapListTask();
		loadIapList.execute();
	}
	
	private class LoadIapListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Parse IAP list from web
			if( iapItems==null && Utils.isNetworkConnected(context)) {
				// Fetches only when no list is held yet and the device is online, so iapItems can
				// still be null afterwards when no list was obtained.
				iapItems = ContentParser.parseIapList("https://content.example/iap_list.json", "https://mirror.example/iap_list.json?dl=1");
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Hide progress on UI
			if(iapItems==null || iapItems.size() == 0) {
				// A missing or empty list ends the flow with an error dialog. Otherwise billing is
				// set up, and the progress bar stays on until the store answers.
				progressBar.setVisibility(View.GONE);
				DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_error_connecttion_message);
			} 
			else {
				setupBilling();
			}
			
		}	
	}
	  
	/**
	 * Example: if the store returns details only for "iap_download_audio", that product gets them.
	 * The loop below then drops the first product still without details and stops after that
	 * single removal.
	 */
	private void handleSkuDetails(List<SkuDetails> skuDetailsList) {
		// Save item price
		for(SkuDetails sku : skuDetailsList) {
			for(int i=0; i< iapItems.size(); i++) {
				if(sku.getSku().contentEquals( iapItems.get(i).getProductId() )) {
					iapItems.get(i).setDetails(sku);
					break;
				}
			}	
		}
		
		for(int i=0; i< iapItems.size(); i++) {
			if( iapItems.get(i).getDetails() == null ) {
				iapItems.remove(i);
				break;
			}
		}
		
		// Update list item
		if(iapItems==null || iapItems.size() == 0) {
			premiumText.setVisibility(View.VISIBLE);
			premiumText.setText(R.string.purchase_unlock_all_item);
			
		} 
		else {
			// Create and set adapter list item
			adapter = new PurchaseAdapter(context, iapItems, billingClient);
			itemList.setAdapter(adapter);
		}
	}
  
	/**
	 * Called only once iapItems holds at least one product. The update listener treats response
	 * code 0, the OK code, with a non-null list as new purchases; a cancel or any other code is
	 * only logged.
	 */
	private void setupBilling() {
		billingClient = BillingClientHolder.getBillingClient(this, new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				if(billingResult.getResponseCode()==0 && purchases!=null) {
					// Handlers purchase on update/ done purchase
					Utils.logMessage("IAP", "onPurchasesUpdated Purchase list " + purchases.size());
					handlePurchases(purchases);
					updateView();
				} 
				else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
					Utils.logMessage("IAP", "onPurchasesUpdated USER_CANCELED");
				} 
				else {
					Utils.logMessage("IAP", "onPurchasesUpdated error " + billingResult.getResponseCode());
				}
			}
		});
		
		// Start setup. This is asynchronous an the specified listener will be called once setup completes.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Utils.logMessage("IAP", "onBillingSetupFinished Success connected to billing");
					// The billing client is ready. You can query purchases here.
					Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
					List<Purchase> purchases = queryPurchases.getPurchasesList();
					
					Utils.logMessage("IAP", "purchases.size() " + purchases.size());
					handlePurchases(purchases);		
					
					final ArrayList<String> skuList = new ArrayList<>();
					if(iapItems!=null && iapItems.size() > 0) {
						for(int i=0; i<iapItems.size();i++) {
							skuList.add(iapItems.get(i).getProductId());
						}
					}
					
					// Check list item has product
					if( iapItems!=null && billingClient.isReady()) {
						SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
						paramsBuilder.setSkusList(skuList);
						paramsBuilder.setType(BillingClient.SkuType.INAPP);
						SkuDetailsParams params = paramsBuilder.build();
						
						billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
							@Override
							public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
								// Process the result.
								// Create and set adapter list item
								if (billingResult.getResponseCode()==0 ) {
									progressBar.setVisibility(View.GONE);
									handleSkuDetails(skuDetailsList);
								} 
							}
						});
					}
				} 
				else {
					Utils.logMessage("IAP", "onBillingSetupFinished error code " + billingResult.getResponseCode());
					progressBar.setVisibility(View.GONE);
					DialogHelper.showConfirmDialog(context, R.drawable.ic_baseline_local_grocery_store_48, -1, R.string.purchase_billing_setup_error);
				}
				
				// Set after every setup outcome, success or error, and again on disconnect, so it
				// marks that a setup attempt has ended rather than that billing works.
				billingReady = true;
			}
			
			@Override
			public void onBillingServiceDisconnected() {
				// This method is called when the client is disconnected
				Utils.logMessage("IAP", "onBillingServiceDisconnected You are disconnected to billing");
				billingReady = true;
				// A dropped billing connection hides the progress bar and shows the same
				// connection error as a failed list load.
				progressBar.setVisibility(View.GONE);
				DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_error_connecttion_message);
			}
		});
	}
	
	public Callback createBannerListener() {
		return new Callback() {};
	}
	
	/* Setup Action bar */
	private void setupActionBar() {
		//To set up the action bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.abc_ic_ab_back_material);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
			getSupportActionBar().setTitle(getIntent().getStringExtra("KEY_ACTIVITY_TITLE"));
		}
	}
	
	/**
	 * Relies on handleSkuDetails having created the adapter, and rereads iapItems after
	 * handlePurchases has shortened it.
	 */
	private void updateView() {
		if(iapItems==null || iapItems.size() == 0) {
			premiumText.setVisibility(View.VISIBLE);
			premiumText.setText(R.string.purchase_unlock_all_item);
		} 
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_items);

		initViews();
		setupActionBar();
		// Start loading data
		loadIapList();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Bumps the shared OnlineConfig counter on every back navigation, the home arrow included.
		OnlineConfig.interstitialFrameCounter++;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
