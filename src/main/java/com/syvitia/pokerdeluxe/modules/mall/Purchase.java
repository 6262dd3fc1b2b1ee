/*
 * Keeps the purchase JSON and signature exactly as given and reads productId and purchaseToken
 * from the JSON once, in the constructor.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store hands it back: its original JSON and signature.
 */
public class Purchase {
	private String mOriginalJson;
	private String mSignature;
	private String mSku;
	private String mToken;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString gives an empty string for a missing key, while text that is not a JSON object
		// throws JSONException out of the constructor.
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
