/*
 * Runs in-app purchases through IabHelper with one shared instance for the whole process. init
 * creates the helper with the decrypted key and starts setup. A successful setup sets
 * isBillingSupport and checks the inventory for the SKUs in Configuration, and any owned purchase
 * goes to verification. purchase starts the store flow; the activity must forward its results to
 * handleActivityResult so the helper can finish it, and onIabPurchaseFinished then sends the
 * purchase to the same verification. A VerifyThread posts the purchase to the server, and for
 * codes 0, 1 or 2 onVerifyFinished consumes it on the UI thread.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Intent;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.AESEncrypter;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingManager implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.QueryInventoryFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnConsumeFinishedListener,
		VerifyFinishedListener {

	// The helper object
	private IabHelper mHelper;
	/**
	 * Set only after setup succeeds and cleared by onDestory; while it is false, purchase reports
	 * RESULT_UNSUPPORT_BLILING instead of starting a flow.
	 */
	private boolean isBillingSupport = false;

	/**
	 * Serves as the helper context and as the thread target for runOnUiThread. Each purchase call
	 * replaces it, and it is cleared after a verified purchase is consumed or on destroy.
	 */
	Activity mActivity;

	/**
	 * Callback of the latest purchase call. The finish handler clears it when it reports a failure
	 * and also on success, so it calls this callback at most once.
	 */
	PurchaseCallBack mPurchaseCallBack;

	/**
	 * Created once when the class loads, so every caller shares one helper and one set of state.
	 */
	private static BillingManager instance = new BillingManager();

	public static BillingManager getInstance() {
		return instance;
	}

	private BillingManager() {
	}

	public void init(Activity activity) {
		mActivity = activity;

		// mHelper stays null until this runs, so init has to come before any purchase.
		mHelper = new IabHelper(activity, AESEncrypter.decrypt(Configuration.publicBase64Key));

		try {
			// Setup finishes later, in onIabSetupFinished. An exception while starting is only
			// printed, which leaves isBillingSupport false.
			mHelper.startSetup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onIabSetupFinished(IabResult result) {
		DebugUtil.debug("Setup finished.");

		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			DebugUtil.error("Problem setting up in-app billing: %s", result);
			return;
		} else if (mHelper != null) {
			isBillingSupport = true;
			// Hooray, IAB is fully set up.
			DebugUtil.debug("Setup successful. Querying inventory.");
			queryInventory();
		}
	}

	private void queryInventory() {
		try {
			if (!mHelper.isAsyncInProgress()) {
				if (mActivity != null) {
					mHelper.setContext(mActivity);
				}
				mHelper.queryInventoryAsync(false, Configuration.getSkus(), this);
			}
		} catch (Exception e) {
			DebugUtil.error("queryInventory Error: %s", e.getMessage());
		}
	}


	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		DebugUtil.debug("Query inventory finished.");

		// Have we been disposed of in the meantime? If so, quit.
		if (mHelper == null) {
			return;
		}

		// Is it a failure?
		if (result.isFailure()) {
			return;
		}

		DebugUtil.debug("Query inventory was successful.");

				/*
				 * Check for items we own. Notice that for each purchase, we check
				 * the developer payload to see if it's correct! See
				 * verifyDeveloperPayload().
				 */

		for (String key : Configuration.getSkus()) {
			// A purchase still listed in the inventory was never consumed, so it goes through
			// server verification again.
			Purchase purchase = inventory.getPurchase(key);

			if (purchase != null && verifyDeveloperPayload(purchase)) {
				DebugUtil.debug("We have a purchase. Consuming it.");
				// verify until verify is success , then consume the purchase
				verify(purchase);
			}
		}

		DebugUtil.debug("Initial inventory query finished; enabling main UI.");
	}

	public void purchase(Activity activity, String productCode,
			PurchaseCallBack purchaseCallBack) {
		// When setup has not succeeded, the callback gets RESULT_UNSUPPORT_BLILING at once and no
		// flow starts.
		if (!isBillingSupport||mHelper == null) {
			if (purchaseCallBack != null) {
				purchaseCallBack
						.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_UNSUPPORT_BLILING);
			}
			return;
		}
		// Stored before the busy check, so a later onIabPurchaseFinished reports to the newest
		// caller's callback.
		mPurchaseCallBack = purchaseCallBack;
		// The helper runs one operation at a time; while it is busy, a caller that gave a callback
		// is told to try again later.
		if (mHelper.isAsyncInProgress() && purchaseCallBack != null) {
			purchaseCallBack
					.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
		} else {
			if (mHelper!=null&&activity != null) {
				mHelper.setContext(activity);
				mActivity = activity;
				try {
					// RC_REQUEST tags the activity result so handleActivityResult can route it
					// back. The empty string is the developer payload, which
					// verifyDeveloperPayload does not inspect.
					mHelper.launchPurchaseFlow(activity, productCode, RC_REQUEST,
							this, "");
				} catch (Exception e) {
					if (purchaseCallBack != null) {
						purchaseCallBack
								.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
					}
					return;
				}
			}
			// RESULT_OK here means the flow was launched, not that the purchase went through; the
			// outcome arrives later in onIabPurchaseFinished.
			if (purchaseCallBack != null) {
				purchaseCallBack.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_OK);
			}
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		DebugUtil.debug("Purchase finished: " + result + ", purchase: "
				+ purchase);

		// if we were disposed of in the meantime, quit.
		if (mHelper == null)
			return;

		if (result.isFailure()) {
			DebugUtil.error("Error purchasing: " + result);
			// Only IABHELPER_UNKNOWN_ERROR and response 7 reach the callback; any other failure
			// returns without calling it.
			switch (result.getResponse()) {
			case IabHelper.IABHELPER_UNKNOWN_ERROR:
				if (mPurchaseCallBack != null) {
					mPurchaseCallBack
							.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_UNKNOW_ERROR);
					mPurchaseCallBack = null;
				}
				break;
			case 7:
				if (mPurchaseCallBack != null) {
					mPurchaseCallBack
							.onPurchaseBack(PurchaseCallBack.PurchaseResult.RESULT_TRYAGAIN_LATER);
					mPurchaseCallBack = null;
				}
				// After response 7 the inventory is checked again, so owned purchases go through
				// verification and consumption.
				queryInventory();
				break;

			default:
				break;
			}

			return;
		} else {
			// Success clears the callback without calling it, because the caller already got
			// RESULT_OK from purchase.
			mPurchaseCallBack = null;
		}

		if (!verifyDeveloperPayload(purchase)) {
			DebugUtil.error("Error purchasing. Authenticity verification failed.");
			return;
		}

		DebugUtil.debug("Purchase successful.");

		verify(purchase);
	}

	/**
	 * Developer payload check; every purchase is accepted.
	 *
	 * @param purchase
	 * @return
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
		return true;
	}

	private void verify(Purchase purchase) {
		DebugUtil.debug("signedData: %s", purchase.getOriginalJson());
		DebugUtil.debug("signature: %s", purchase.getSignature());

		// The network check runs on a new thread, and its result comes back to onVerifyFinished on
		// that same thread.
		new VerifyThread(purchase, this).start();
	}

	@Override
	public void onVerifyFinished(final Purchase purchase,
			int code) {
		// Only server codes 0, 1 and 2 lead to consumption. Any other code, or a failed request,
		// leaves the purchase owned, so a later inventory check sends it to verify again.
		if (code != 0 && code != 1 && code != 2) {
			return;
		}
		if (mActivity != null)
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					consume(purchase);
					// 购买成功的广播
					if (Configuration.getVipPackageName() != null) {
						try {
							MyApplication.getInstance().sendBroadcast(
									new Intent("action_billing_success"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Once mActivity is cleared, later onVerifyFinished calls skip consumption
					// until init or purchase sets it again.
					mActivity=null;
				}
			});

	}

	/*
	 * Consumes the purchase.
	 *
	 * @param purchase
	 */
	private void consume(Purchase purchase) {
		try {
			// Consumption is skipped while another helper operation runs; the purchase then stays
			// owned until a later inventory check.
			if (mHelper != null && purchase != null && !mHelper.isAsyncInProgress()) {
				mHelper.consumeAsync(purchase, BillingManager.this);
			}
		} catch (Exception e) {
			DebugUtil.error("consume Error: %s", e.getMessage());
		}
	}


	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		DebugUtil.debug("Consumption finished. Purchase: " + purchase + ", result: " + result);

		// if we were disposed of in the meantime, quit.
		if (mHelper == null)
			return;

		// A failed consume is only logged, and the purchase stays in the inventory.
		if (!result.isSuccess()) {
			// handle error
			DebugUtil.error("Error while consuming: " + result);
		}
		DebugUtil.debug("End consumption flow.");
	}



	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Returns false after disposal; otherwise the helper reports whether this result belonged
		// to its purchase flow.
		return (mHelper != null) ? mHelper.handleActivityResult(requestCode, resultCode, data) : false;
	}

	public void onDestory() {
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After mHelper becomes null, every listener callback that is still pending returns
			// early.
			mHelper = null;
		}
		isBillingSupport=false;
		mActivity=null;
	}


	static final int RC_REQUEST = 10001;

	public static interface PurchaseCallBack {
		public static enum PurchaseResult {
			RESULT_OK, RESULT_UNSUPPORT_BLILING, RESULT_TRYAGAIN_LATER, RESULT_UNKNOW_ERROR
		}

		void onPurchaseBack(PurchaseResult code);
	}

	class VerifyThread extends Thread {

		private VerifyFinishedListener listener;

		Purchase purchase;

		public VerifyThread(Purchase purchase, VerifyFinishedListener listener) {
			this.listener = listener;
			this.purchase = purchase;
		}

		@Override
		public void run() {
			super.run();

			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("signed_data", purchase.getOriginalJson());
			paramList.put("signature", purchase.getSignature());
			paramList.put("u_id", RoleMainPlayer.getInstance().getIggidPromise(MyApplication.getInstance()));
			// Device id and client version are optional. If reading the device id throws,
			// client_ver is skipped too, and the request goes out without them.
			try {
				paramList.put("device_id", DeviceUtil.getLocalMacAddress(MyApplication.getInstance()));
				paramList.put("client_ver",
						UEHandler.getAppVersionName(MyApplication.getInstance()));
			} catch (Exception e) {
			}

			// The POST returns its response directly, which is why it runs on this thread and not
			// the UI thread.
			String result = NetTool.httpPost(Config.getChipsUrl(), paramList);

			DebugUtil.debug("Server Verify: %s", result);

			if (null != result && result.length() > 0) {
				try {
					JSONObject obj = new JSONObject(result);
					// The response must be a JSON object with an integer code. A parse error or a
					// missing code is printed, and onVerifyFinished is not called.
					int code = obj.getInt("code");
					if (listener != null)
						listener.onVerifyFinished(purchase, code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DebugUtil.error("verify response is null");
			}

		}
	}

}
