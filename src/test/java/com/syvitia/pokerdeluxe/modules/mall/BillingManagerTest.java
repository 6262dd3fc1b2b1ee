/*
 * Drives the shared BillingManager, alone and through MallActivity, against BillingService and a
 * ChipsServer started for each test. BillingService keeps owned SKUs in static state across tests,
 * so every test that pays ends with its SKU consumed again, and tearDown calls onDestory so a
 * later purchase is refused until init runs. Ownership is read through owned, and awaitVerify lets
 * the background verification finish before a purchase is expected consumed or kept.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.modules.mall.BillingManager.PurchaseCallBack.PurchaseResult;
import com.syvitia.pokerdeluxe.stubs.BillingService;
import com.syvitia.pokerdeluxe.stubs.ChipsServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	private HttpServer chips;
	private List<PurchaseResult> results = new ArrayList<PurchaseResult>();
	private BillingManager billing = BillingManager.getInstance();

	@Before
	public void startChipsServer() throws Exception {
		// Listens on the port and path taken from chips_url.
		chips = ChipsServer.start(Config.getChipsUrl());
	}

	@After
	public void tearDown() {
		billing.onDestory();
		chips.stop(0);
	}

	private static MallActivity launch() {
		return Robolectric.buildActivity(MallActivity.class).setup().get();
	}

	private static boolean owned(String sku) {
		// getBuyIntent answers 7 while BillingService still records the SKU and 0 otherwise, and
		// records nothing itself, so asking changes no state.
		return BillingService.getBuyIntent(sku).getInt(IabHelper.RESPONSE_CODE) == 7;
	}

	/** Waits for the verify threads, then runs what they handed to the UI thread. */
	private static void awaitVerify() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BillingManager.VerifyThread) {
				// Each join waits at most 10 seconds, so a hung thread delays the test instead of
				// blocking it; finished threads return at once.
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mallScreenBuysAProductThroughItsRow() throws Exception {
		MallActivity mall = launch();
		ListView list = (ListView) shadowOf(mall).getContentView();
		assertEquals(Configuration.getSkus().size(), list.getCount());
		assertEquals("60 Texas HoldEm Poker android TR gold  $10", list.getItemAtPosition(2));

		shadowOf(list).performItemClick(2);
		// RESULT_OK is expected as soon as the buy screen is launched, before any payment.
		assertEquals("RESULT_OK", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult buy = shadowOf(mall).getNextStartedActivityForResult();
		assertEquals("2097", buy.intent.getStringExtra("sku"));

		// pay records 2097 as owned and builds the store's result data; receiveResult routes it
		// through MallActivity.onActivityResult.
		shadowOf(mall).receiveResult(buy.intent, Activity.RESULT_OK, BillingService.pay("2097"));
		// Still owned until verification finishes; only after awaitVerify is it expected consumed.
		assertTrue(owned("2097"));
		awaitVerify();
		assertEquals(false, owned("2097"));
	}

	@Test
	public void ownedPurchaseIsVerifiedAndConsumedAtInit() throws Exception {
		// Paid before launch, so only the inventory query during init can find it.
		BillingService.pay("2093");
		launch();
		awaitVerify();
		assertEquals(false, owned("2093"));
	}

	@Test
	public void purchaseWithoutBillingIsUnsupported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Before init and again after onDestory, purchase is expected to report unsupported
		// billing.
		billing.purchase(activity, "2093", results::add);
		billing.init(activity);
		billing.onDestory();
		billing.purchase(activity, "2093", results::add);
		assertEquals(List.of(PurchaseResult.RESULT_UNSUPPORT_BLILING, PurchaseResult.RESULT_UNSUPPORT_BLILING), results);
	}

	@Test
	public void purchaseResultErrors() throws Exception {
		MallActivity mall = launch();
		billing.purchase(mall, "2095", results::add);
		// An empty intent carries no purchase data, so IabHelper reports IABHELPER_UNKNOWN_ERROR,
		// expected here as RESULT_UNKNOW_ERROR.
		billing.handleActivityResult(BillingManager.RC_REQUEST, Activity.RESULT_OK, new Intent());
		assertEquals(List.of(PurchaseResult.RESULT_OK, PurchaseResult.RESULT_UNKNOW_ERROR), results);

		// already owned: try again later, and the new inventory query restores it
		BillingService.pay("2095");
		results.clear();
		// getBuyIntent now answers 7, expected as RESULT_TRYAGAIN_LATER.
		billing.purchase(mall, "2095", results::add);
		assertEquals(PurchaseResult.RESULT_TRYAGAIN_LATER, results.get(0));
		awaitVerify();
		assertEquals(false, owned("2095"));
	}

	@Test
	public void purchaseThatTheServerRefusesIsNotConsumed() throws Exception {
		MallActivity mall = launch();
		billing.purchase(mall, "2099", results::add);
		// An empty signature makes ChipsServer answer code -1, so the purchase must stay owned.
		Intent data = BillingService.pay("2099").putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "");
		billing.handleActivityResult(BillingManager.RC_REQUEST, Activity.RESULT_OK, data);
		awaitVerify();
		assertTrue(owned("2099"));

		// This launch's inventory query signs the purchase again through getPurchases, so the
		// server accepts it.
		launch(); // the next start restores it
		awaitVerify();
		assertEquals(false, owned("2099"));
	}
}
