/*
 * Maps an ISO currency code to a country code. Five common currencies are answered directly, and
 * the rest are searched across the JVM's available locales; null or unmatched input yields
 * "Unknown".
 */
package co.melvono.datinglibrary.util2;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyUtils {
    public static String getCountryCode(String currencyCode) {
        if(currencyCode == null) {
            return "Unknown";
        }

        if(currencyCode.equals("USD")) {
            return "US";
        }

        if(currencyCode.equals("GBP")) {
            return "GB";
        }

        if(currencyCode.equals("INR")) {
            return "IN";
        }

        if(currencyCode.equals("CAD")) {
            return "CA";
        }

        if(currencyCode.equals("AUD")) {
            return "AU";
        }

        // The map is rebuilt on every call. For a currency used by several locales, such as EUR,
        // the last locale iterated wins, so the country returned depends on locale order.
        Map<String, String> currencyToCountry = new HashMap<>();
        for(Locale locale : Locale.getAvailableLocales()){
            try {
                currencyToCountry.put(
                        Currency.getInstance(locale).getCurrencyCode(), locale.getCountry());
            } catch(IllegalArgumentException ignored){}
        }

        currencyToCountry.put("US", "USD");
        currencyToCountry.put("GB", "GBR");
        currencyToCountry.put("AU", "AUD");
        currencyToCountry.put("IN", "INR");
        currencyToCountry.put("CA", "CAD");

        if(currencyToCountry.containsKey(currencyCode)) {
            return currencyToCountry.get(currencyCode);
        }

        return "Unknown";
    }
}
