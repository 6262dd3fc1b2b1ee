/*
 * Turns BillingService calls into IabResult objects handed to listener callbacks, with code 0 for
 * success and its own negative codes for failures found here. A purchase spans two calls:
 * launchPurchaseFlow starts the buy activity and stores the request code and listener, and
 * handleActivityResult, which the activity must call from onActivityResult, matches that code,
 * clears the listener and reports. dispose drops the pending listener and context, so a late
 * result is then left unclaimed.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvitia.pokerdeluxe.stubs.BillingService;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * In-app billing through the store's billing service (here the stand-in BillingService).
 * The purchase flow waits for its result in handleActivityResult; the other calls answer at once.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * These negative codes are made here, not by the service: unparsable purchase JSON, a user
	 * cancellation, or missing purchase data or signature.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	Context mContext;
	String mSignatureBase64;
	/**
	 * Stays true from a started purchase until handleActivityResult or dispose; the other
	 * operations set and clear it within the same call.
	 */
	boolean mAsyncInProgress = false;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// The listener runs before startSetup returns, and any response other than 0 is passed
		// through as the failure code.
		int response = BillingService.isBillingSupported();
		listener.onIabSetupFinished(new IabResult(response,
				response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing not supported."));
	}

	public boolean isAsyncInProgress() {
		return mAsyncInProgress;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		mAsyncInProgress = true;
		// A JSONException stops the loop at the bad entry: the result becomes
		// IABHELPER_BAD_RESPONSE, yet the inventory holding the purchases added before it is still
		// handed over.
		try {
			for (Map.Entry<String, String> purchase : BillingService.getPurchases().entrySet()) {
				inventory.addPurchase(new Purchase(purchase.getKey(), purchase.getValue()));
			}
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase data.");
		}
		mAsyncInProgress = false;
		listener.onQueryInventoryFinished(result, inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buyIntentBundle = BillingService.getBuyIntent(sku);
		int response = buyIntentBundle.getInt(RESPONSE_CODE);
		// A nonzero response, such as the 7 BillingService gives for an SKU it still records as
		// owned, is reported at once with a null purchase and leaves no pending state.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
			return;
		}
		act.startActivityForResult(buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT), requestCode);
		// Stored only after the buy activity has started, so a launch that throws leaves nothing
		// for handleActivityResult to match.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mAsyncInProgress = true;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false, leaving the result to the caller, when the code differs or nothing is
		// pending; a second result with the same code is refused because the listener was cleared.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback, so each purchase is reported once and the listener may
		// start a new purchase flow.
		mPurchaseListener = null;
		mAsyncInProgress = false;

		Intent result = data == null ? new Intent() : data;
		// A missing RESPONSE_CODE counts as 0, so an empty intent with RESULT_OK reaches the null
		// purchaseData check and ends as IABHELPER_UNKNOWN_ERROR.
		int response = result.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = result.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = result.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Cancellation is checked first, so it wins over any response code in the data.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (purchaseData == null || dataSignature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR,
					"IAB returned null purchaseData or dataSignature"), null);
		} else {
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
						new Purchase(purchaseData, dataSignature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		mAsyncInProgress = true;
		// Consumes by the purchase's token; the listener gets the same purchase and runs before
		// consumeAsync returns.
		int response = BillingService.consumePurchase(purchase.getToken());
		mAsyncInProgress = false;
		listener.onConsumeFinished(purchase, new IabResult(response,
				response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
						: "Error consuming sku " + purchase.getSku()));
	}

	public void dispose() {
		mPurchaseListener = null;
		mAsyncInProgress = false;
		mContext = null;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
