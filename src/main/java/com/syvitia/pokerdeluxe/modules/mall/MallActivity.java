/*
 * Builds the mall list from the JSON array that Configuration.getProductData returns, putting each
 * product's pc_id in mSkus at the same index as its row so a click position picks its SKU.
 * onCreate also initializes the shared BillingManager, onActivityResult offers each result to it
 * first, and onDestroy releases it before the activity goes.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall screen: one row per product; a click buys it through BillingManager.
 */
public class MallActivity extends Activity implements AdapterView.OnItemClickListener,
		BillingManager.PurchaseCallBack {

	private ArrayList<String> mSkus = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> rows = new ArrayList<String>();
		// A JSON error ends the loop and is only logged; the products read before it still show.
		try {
			JSONArray products = new JSONArray(Configuration.getProductData());
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.getJSONObject(i);
				mSkus.add(product.getString("pc_id"));
				// Row text is name, two spaces, price mark and USD price, for example "60 Texas
				// HoldEm Poker android TR gold  $10".
				rows.add(product.getString("pc_name") + "  " + Configuration.getPriceMark()
						+ product.getString("pcc_price_usd"));
			}
		} catch (JSONException e) {
			DebugUtil.error("Product data: %s", e.getMessage());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(this);
		setContentView(list);

		BillingManager.getInstance().init(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BillingManager.getInstance().purchase(this, mSkus.get(position), this);
	}

	@Override
	public void onPurchaseBack(PurchaseResult code) {
		// Shows the result's enum name, such as RESULT_OK, as a toast.
		Toast.makeText(this, code.name(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		BillingManager.getInstance().onDestory();
		super.onDestroy();
	}
}
