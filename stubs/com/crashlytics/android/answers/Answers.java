package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers analytics kit: events are taken and dropped, nothing is sent.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
