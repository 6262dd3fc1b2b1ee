/*
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers unpaid:
 * billing supported, nothing owned, a buy intent that nothing answers. Only a test's own call to
 * pay(sku) buys: it records the SKU as owned and returns the result data that the store hands back.
 */
package com.syvitia.pokerdeluxe.stubs;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class BillingService
{
    private static final Map<String, String> owned = new LinkedHashMap<String, String>(); // SKU -> purchase token

    public static int isBillingSupported()
    {
        return 0;
    }

    /** Purchase JSON -> signature, for every owned SKU. */
    public static synchronized Map<String, String> getPurchases()
    {
        Map<String, String> purchases = new HashMap<String, String>();
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            String json = json(purchase.getKey(), purchase.getValue());
            purchases.put(json, sign(json));
        }
        return purchases;
    }

    public static synchronized Bundle getBuyIntent(String sku)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 0);
        bundle.putParcelable("BUY_INTENT", new Intent("com.syvitia.pokerdeluxe.stubs.BUY").putExtra("sku", sku));
        return bundle;
    }

    public static synchronized int consumePurchase(String token)
    {
        return owned.values().remove(token) ? 0 : 8;
    }

    /** For tests only: pays for sku. */
    public static synchronized Intent pay(String sku)
    {
        String token = UUID.randomUUID().toString();
        owned.put(sku, token);
        String json = json(sku, token);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sign(json));
    }

    private static String json(String sku, String token)
    {
        return "{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":" + JSONObject.quote(token) + "}";
    }

    private static String sign(String json)
    {
        return Integer.toHexString(json.hashCode());
    }
}
