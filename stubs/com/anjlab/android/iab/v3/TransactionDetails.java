package com.anjlab.android.iab.v3;

/**
 * Stand-in for the details of a completed purchase: the store's purchase data JSON.
 */
public class TransactionDetails {

    private final String purchaseData;

    TransactionDetails(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    @Override
    public String toString() {
        return purchaseData;
    }
}
