package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a product's store listing, read from the store's SKU details JSON: its id, title,
 * currency code, price (as a number and, in o, as the store shows it, e.g. "$9.99").
 */
public class SkuDetails {

    public final String productId;
    public final String title;
    public final String currency;
    public final Double priceValue;
    public final String o;

    public SkuDetails(JSONObject source) throws JSONException {
        productId = source.getString("productId");
        title = source.optString("title", null);
        currency = source.optString("price_currency_code", null);
        priceValue = source.optLong("price_amount_micros") / 1000000d;
        o = source.optString("price", null);
    }
}
