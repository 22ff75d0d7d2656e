/*
 * Keeps the purchase's item, price, currency and outcome only in fields, which toString reads
 * back.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for an Answers purchase event: the item, its price and whether the purchase went
 * through.
 */
public class PurchaseEvent {

    private BigDecimal itemPrice;
    private Currency currency;
    private String itemName;
    private String itemId;
    private boolean success;

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "purchase " + itemId + " (" + itemName + ") " + itemPrice + " " + currency + (success ? "" : " failed");
    }
}
