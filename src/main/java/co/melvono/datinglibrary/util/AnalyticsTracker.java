/*
 * Collects app usage events and user attributes and forwards them to several analytics SDKs
 * (Amplitude, Firebase, Facebook app events, Crashlytics/Answers, Taplytics and Adjust), and also
 * appends each event to a local running-stream file. The constructor injects the models and then
 * runs init, which sets up Amplitude, maps Adjust token names and loads currency rates. Most track
 * methods build a String-to-String parameter map and pass it to trackEvent, which sends nothing
 * until a Profile can be loaded. A shared userProperties map gathers attributes from attribution,
 * timestamps, the profile and purchases. pushUserProperties sends that map to the SDKs, and the
 * help center methods pass a copy of it along. Most methods catch exceptions and print them
 * instead of rethrowing.
 */
package co.melvono.datinglibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.cloud.response.GetVariablesResponse;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util2.ValueFormatter;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.amplitude.api.Amplitude;
import com.anjlab.android.iab.v3.SkuDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.helpshift.support.m_2;
import com.helpshift.support.o;
import com.taplytics.sdk.Taplytics;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker  {

    /**
     * Set through setSource and sent as the "source" parameter by getaccess_click, purchase_click
     * and purchase_completed. The last two lowercase it, so it must never be set to null; the
     * default is "".
     */
    private String source = "";
    /**
     * Context given at construction. It supplies string resources, SDK instances, the notification
     * check and the private events file, and its application context is cast to BaseApp.
     */
    private Context context = null;
    /**
     * Cached profile of the current user. Several methods fill it lazily from userModel when it is
     * null, and updateUserId, updateProfileProperties and the help center methods reload it every
     * time.
     */
    private Profile profile = null;
    /**
     * Written only when BaseApp.isDebug is set: trackEvent appends a readable block for each event
     * here.
     */
    private StringBuilder debugLog = new StringBuilder();

    /**
     * Source of the currency rates used to convert purchase prices.
     */
    @Inject
    VariablesModel variablesModel;

    /**
     * Supplies the guid, phone number and token values stored as user properties.
     */
    @Inject
    AppPreferences deviceIds;

    /**
     * Provides the current user's Profile; a null result makes most tracking calls do nothing.
     */
    @Inject
    UserModel userModel;

    /**
     * Receives each event so it can be written to the running events stream file.
     */
    @Inject
    EventsModel eventsModel;

    /**
     * Currency rates keyed by currency code, loaded in init and reloaded on each trackPurchase; a
     * local price is divided by the rate to get USD.
     */
    private GetVariablesResponse.SuccessResponse.Variables.Currencies currencyRates;

    /**
     * Set in init. trackSessionVisit, trackAttribution and trackPurchase do nothing while it is
     * null, which happens if init threw before this assignment.
     */
    private Date sessionStart;
    /**
     * Attributes keyed by lowercase names. Each push resends every entry, so a value stays until
     * it is overwritten.
     */
    private Map<String, String> userProperties = new HashMap<String,String>();

    /**
     * Maps internal event names to Adjust tokens read from resources; looking up a missing name
     * gives a null token.
     */
    private final Map<String, String> adjustTokens = new HashMap<String, String>();

    /**
     * Injection must run before init, because init reads variablesModel and userModel.
     */
    public AnalyticsTracker(Context context) {

        this.context = context;
        // fills the injected fields
        ComponentHolder.getComponent().inject(this);
        init();
    }

    private void init(){
        try {
            // The production Amplitude key is used only when BaseApp.isGooglePlay is true;
            // otherwise the debug key is used.
            String amplitudeAPIKey = BaseApp.isGooglePlay ? context.getString(AppResources.StringResources.amplitude_key_prod) : context.getString(AppResources.StringResources.amplitude_key_debug);
            Amplitude.getInstance().initialize(context, amplitudeAPIKey);
            sessionStart = new Date();

            // These three names are the only keys the class later looks up in adjustTokens.
            adjustTokens.put("appinstall", context.getString(AppResources.StringResources.adjust_install));
            adjustTokens.put("signup_completed", context.getString(AppResources.StringResources.adjust_signup_completed));
            adjustTokens.put("purchase_completed", context.getString(AppResources.StringResources.adjust_purchase));

            updateUserId();
            // If getVariables() returns null, the resulting NullPointerException is caught below
            // and currencyRates stays null until trackPurchase reloads it.
            currencyRates = variablesModel.getVariables().getCurrencyRates();
        } catch (NullPointerException ex) {
            // A missing resource, model or variables object only prints a trace here, which leaves
            // later fields unset.
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the profile and, when one exists, makes its identifier the Amplitude user id. A null
     * profile clears the cache but leaves the Amplitude user id unchanged.
     */
    public void updateUserId(){
        profile = userModel.getProfile();
        if(profile != null) {
            Amplitude.getInstance().setUserId(profile.getIdentifier());
        }
    }

    /**
     * Sends "session_visit" only when init set sessionStart and a profile is cached. The visit is
     * timed from BaseApp.createdAt, not from sessionStart.
     */
    public void trackSessionVisit() {

        Date endTime = new Date();

        if (sessionStart != null && endTime != null && profile != null) {
            HashMap<String, String> params = new HashMap<String, String>();

            Date leaveTime = new Date();

            // The application context must be a BaseApp; any other type throws a
            // ClassCastException, which this method does not catch.
            BaseApp app = (BaseApp)context.getApplicationContext();
            Date entryTime = app.createdAt;

            // Whole seconds, because integer division drops milliseconds. For example, 330500 ms
            // between entry and leave gives "330".
            String length = String.valueOf((leaveTime.getTime() - entryTime.getTime()) / 1000);

            params.put("likesremaining", String.valueOf(profile.getDils()));
            params.put("leavetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(leaveTime));
            // Lowercased review status, or "visible" when the profile has none.
            params.put("status", profile.getReview() != null ? profile.getReview().toLowerCase() : "visible");
            params.put("visittime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entryTime));
            params.put("visitlength", length);

            trackEvent("session_visit", params);
        }
    }

    /**
     * Sends a bare "install" event, separate from the "appinstall" event that trackAttribution
     * sends.
     */
    public void trackInstall() {
        trackEventByName("install");
    }

    /**
     * Copies each non-null attribution field, lowercased, into both the event parameters and
     * userProperties, so later pushes keep carrying the campaign data. A null attribution still
     * sends "appinstall" with only a timestamp.
     */
    public void trackAttribution(AdjustAttribution attribution) {
        Map<String, String> params = new HashMap<String, String>();

        Date endTime = new Date();

        if (sessionStart != null && endTime != null) {

            if (attribution != null) {
                String campaign = attribution.campaign;
                if(campaign != null) {
                    params.put("campaign", campaign.toLowerCase());
                    userProperties.put("campaign", campaign.toLowerCase());
                }

                String adgroup = attribution.adgroup;
                if(adgroup != null) {
                    params.put("adgroup", adgroup.toLowerCase());
                    userProperties.put("adgroup", adgroup.toLowerCase());
                }

                String network = attribution.network;
                if(network != null) {
                    params.put("network", network.toLowerCase());
                    userProperties.put("network", network.toLowerCase());
                }

                String trackerName = attribution.trackerName;
                if(trackerName != null) {
                    params.put("trackername", trackerName.toLowerCase());
                    userProperties.put("trackername", trackerName.toLowerCase());
                }

                String trackerToken = attribution.trackerToken;
                if(trackerToken != null) {
                    params.put("trackertoken", trackerToken.toLowerCase());
                    userProperties.put("trackertoken", trackerToken.toLowerCase());
                }

                String creative = attribution.creative;
                if(creative != null) {
                    params.put("creative", creative.toLowerCase());
                    userProperties.put("creative", creative.toLowerCase());

                }
            }

            Date installTime = endTime;

            // The ZZZ pattern appends the zone offset, for example "+0530", after the local time.
            params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ").format(installTime));

            // Stores "installdate" and pushes userProperties, including the attribution fields
            // just added, before the install event goes to Adjust and the other SDKs.
            recordTimestamp("installdate");
            trackAdjustEvent(new AdjustEvent(this.adjustTokens.get("appinstall")));
            trackEvent("appinstall", params);
        }
    }

    /**
     * Stores the current time under the given property name, in the same zoned format as the
     * install timestamp, and pushes all properties at once.
     */
    public void recordTimestamp(String name) {
        try {

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");
            Date date = Calendar.getInstance().getTime();

            userProperties.put(name,  df.format(date));

            pushUserProperties();

        } catch (NullPointerException | IllegalArgumentException npex) {
            npex.printStackTrace();
        }
    }

    /**
     * Sends nothing without a profile. Each entry goes to Firebase one key at a time, the whole
     * map goes to Amplitude as one JSON object and to Crashlytics as a single "userproperties"
     * string, and a Bundle copy goes to Facebook app events with the profile identifier as user
     * id.
     */
    public void pushUserProperties() {
        if(userProperties != null) {

            if(profile == null) {
                profile = userModel.getProfile();
            }

            if(profile != null) {
                // Overwritten on every push, even with a null Facebook id.
                userProperties.put("facebookid", profile.getFacebookId());

                try {
                    JSONObject jsonProperties = new JSONObject();

                    for(String key : userProperties.keySet()) {
                        jsonProperties.put(key, userProperties.get(key));
                        FirebaseAnalytics.getInstance(context).setUserProperty(key, userProperties.get(key));
                    }

                    Amplitude.getInstance().setUserProperties(jsonProperties);

                    Crashlytics.setString("userproperties", jsonProperties.toString());

                    Bundle userProps = new Bundle();
                    for(String key : userProperties.keySet()) {
                        userProps.putString(key, userProperties.get(key));
                    }

                    AppEventsLogger.setUserID(profile.getIdentifier());
                    AppEventsLogger.updateUserProperties(userProps, null);

                } catch(Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    }



    /**
     * Reloads the profile and rebuilds most profile-derived properties, lowercasing text values,
     * then pushes them. Many getters are dereferenced without null checks. A null value throws a
     * NullPointerException that the catch absorbs, which leaves later keys unchanged and skips the
     * push.
     */
    public void updateProfileProperties() {

        profile = userModel.getProfile();

        if(profile != null) {

            try {

                if(userProperties == null) {
                    userProperties = new HashMap<String,String>();
                }

                userProperties.put("identifier", profile.getIdentifier());

                if(profile.getFacebookId() != null) {
                    userProperties.put("facebookid", profile.getFacebookId());
                }

                userProperties.put("firstname", profile.getFirstName().toLowerCase());
                userProperties.put("lastname", profile.getLastName().toLowerCase());
                userProperties.put("email", profile.getEmail());
                userProperties.put("age", String.valueOf(profile.getAge()));

                if(profile.getAge() != null && !profile.getAge().equals("")) {
                    // Age is a String parsed here, so the year born is the current calendar year
                    // minus the age; an age of "30" gives the current year minus 30. A non-numeric
                    // age throws a NumberFormatException, which this catch does not cover.
                    int yearborn = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(profile.getAge());
                    userProperties.put("yearborn", String.valueOf(yearborn));
                }

                //height can be null
                userProperties.put("height", profile.getHeight() != null ? String.valueOf(profile.getHeight()) : "");
                userProperties.put("occupation", profile.getOccupation().toLowerCase());
                userProperties.put("religion", profile.getReligion().toLowerCase());
                userProperties.put("community", profile.getCommunity().toLowerCase());
                userProperties.put("education", profile.getEducation().toLowerCase());
                userProperties.put("locationlatitude", String.valueOf(profile.getLatitude()));
                userProperties.put("locationlongitude", String.valueOf(profile.getLongitude()));
                // "yes" only when the LinkedIn token is non-empty.
                userProperties.put("connectedlinkedin", profile.getLinkedinAccessToken() != null && !profile.getLinkedinAccessToken().equals("") ? "yes" : "no");
                // "yes" needs both a non-empty Instagram token and non-null Instagram links.
                userProperties.put("connectedinstagram", (profile.getInstagramToken() != null && !profile.getInstagramToken().equals("")) && profile.getInstagramLinks() != null ? "yes" : "no");

                // Checked first because putListProperty would write "any" for an empty array,
                // while this key uses "" instead.
                if(profile.getProfileInterests() != null && profile.getProfileInterests().length > 0) {
                    putListProperty("personalitytraits", profile.getProfileInterests());
                } else {
                    userProperties.put("personalitytraits", "");
                }

                userProperties.put("segmentvip", profile.getSegmentVip().toLowerCase());
                userProperties.put("recoveryemail", profile.getRecoveryEmail());
                if(profile.getGender() != null){
                    userProperties.put("gender", profile.getGender().toLowerCase());
                } else {
                    // Stored as a null value when the profile has no gender.
                    userProperties.put("gender", null);
                }

                userProperties.put("searchtype", profile.getSearchType().toLowerCase());
                // Number of search locations, or "0" when the list is null.
                userProperties.put("activesearchlocations", profile.getSearchLocation() != null ? String.valueOf(profile.getSearchLocation().size()) : "0");
                userProperties.put("prefminage", profile.getPrefMinAge().toString());
                userProperties.put("prefmaxage", profile.getPrefMaxAge().toString());
                userProperties.put("prefminheight", ValueFormatter.formatHeight(profile.getPrefMinHeight()));
                userProperties.put("prefmaxheight", ValueFormatter.formatHeight(profile.getPrefMaxHeight()));


                // putListProperty throws on a null array, and that NullPointerException ends the
                // update here.
                putListProperty("prefreligion", profile.getPrefReligion());
                putListProperty("prefcommunity", profile.getPrefCommunity());
                putListProperty("prefoccupation", profile.getPrefOccupation());
                putListProperty("prefeducation", profile.getPrefEducation());

                userProperties.put("issubscription", profile.isVip() ? "yes" : "no");

                userProperties.put("likesremaining", String.valueOf(profile.getDils()));

                userProperties.put("photocount", profile.getImageIdentifiers() != null ? String.valueOf(profile.getImageIdentifiers().size()) : "0");

                userProperties.put("guid", deviceIds.getGuid());
                userProperties.put("phonenumber", deviceIds.getDigitsNumber());
                // Stored as returned by FirebaseInstanceId, without conversion.
                userProperties.put("pushtokenos", FirebaseInstanceId.getInstance().c());
                userProperties.put("pushtokenfirebase", deviceIds.getDigitsToken());
                userProperties.put("firebaseuseridtoken", deviceIds.getDigitsUserId());
                // Reflects whether notifications are currently allowed for the app at the system
                // level.
                userProperties.put("pushenabled", NotificationManagerCompat.from(context).areNotificationsEnabled() ? "yes" : "no");

                if(profile.getAppStoreCountry() != null){
                    userProperties.put("appstorecountry", profile.getAppStoreCountry().toLowerCase());
                }
                pushUserProperties();

            } catch (NullPointerException | ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Joins the values in lowercase with ", ", so {"Hindu", "Sikh"} becomes "hindu, sikh" and an
     * empty array becomes "any". A null array or a null element throws to the caller.
     */
    private void putListProperty(String name, String[] properties) {
        StringBuilder sb = new StringBuilder();

        for(int i=0;i<properties.length;++i) {
            sb.append(properties[i].toLowerCase());
            if (i < (properties.length - 1)) {
                sb.append(", ");
            }
        }

        if(sb.length() == 0) {
            sb.append("any");
        }
        userProperties.put(name, sb.toString());
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Sends only an Adjust event, not trackEvent. The callback parameters come from the given
     * profile, which must be non-null.
     */
    public void trackSignup(Profile profile) {
        AdjustEvent adjustEvent = new AdjustEvent(this.adjustTokens.get("signup_completed"));
        adjustEvent.addCallbackParameter("facebook_id", profile.getFacebookId());
        adjustEvent.addCallbackParameter("identifier", profile.getIdentifier());

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * The source is sent as set, not lowercased; the product id and subscription flag are added
     * only when their arguments are non-null.
     */
    public void trackGetAccessClick(Profile profile, SkuDetails sku){
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", this.source);

        if(sku != null) {
            params.put("productidentifier", sku.productId);
        }

        if(profile != null) {
            params.put("issubscription", profile.isVip() ? "yes" : "no");
        }

        trackEvent("getaccess_click", params);
    }

    /**
     * sku must be non-null. The price is the SKU's local priceValue, with no currency conversion.
     */
    public void trackPurchaseClick(SkuDetails sku) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productidentifier", sku.productId);

        if(sku.title != null) {
            params.put("title", sku.title.toLowerCase());
        }
        params.put("price", String.valueOf(sku.priceValue));
        params.put("source", this.source.toLowerCase());

        trackEvent("purchase_click", params);
    }

    /**
     * Converts the SKU price to USD and reports the purchase to trackEvent, Taplytics, Adjust and
     * Answers. Nothing is sent without a profile or sessionStart.
     */
    public void trackPurchase(SkuDetails sku, String couponCode) {

        if(this.profile == null) {
            this.profile = userModel.getProfile();
        }

        // Reloaded on every purchase, so rates loaded after construction are used; a null
        // variables object throws here, before the try block.
        this.currencyRates = variablesModel.getVariables().getCurrencyRates();

        if (this.profile != null && this.sessionStart != null) {
            try {
                Double price = sku.priceValue;

                // USD prices, unknown currencies and missing rates leave the price unchanged.
                // Otherwise the local price is divided by the rate, so 9.0 at a rate of 0.9
                // becomes 10.0.
                if (currencyRates != null && currencyRates.getRates() != null && sku.currency != null && !sku.currency.equals("USD")) {
                    if(currencyRates != null && currencyRates.getRates().containsKey(sku.currency)) {
                        Double usdRate = currencyRates.getRates().get(sku.currency);
                        if (usdRate != null) {
                            price = price / usdRate;
                        }
                    }
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("productidentifier", sku.productId);
                params.put("price", String.valueOf(price));
                params.put("method", "android");

                // Sends "purchase_completed" with the converted price and updates issubscription.
                trackPurchaseCompleted(sku, price, this.profile);

                JSONObject jsonParams = new JSONObject();
                for (String key : params.keySet()) {
                    try {
                        jsonParams.put(key, params.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Taplytics receives the converted price as the event value, plus the same
                // parameters as JSON.
                Taplytics.logEvent("purchase", price, jsonParams);

                AdjustEvent adjustEvent = new AdjustEvent(this.adjustTokens.get("purchase_completed"));
                adjustEvent.addPartnerParameter("productidentifier", sku.productId);

                if(sku.title != null) {
                    adjustEvent.addPartnerParameter("title", sku.title.toLowerCase());
                }

                // Profile fields are dereferenced directly; a null text field throws a
                // NullPointerException, which is caught, so Adjust and Answers are skipped.
                adjustEvent.addPartnerParameter("issubscription", profile.isVip() ? "yes" : "no");
                adjustEvent.addPartnerParameter("firstname", profile.getFirstName().toLowerCase());
                adjustEvent.addPartnerParameter("lastname", profile.getLastName().toLowerCase());
                adjustEvent.addPartnerParameter("email", profile.getEmail());
                adjustEvent.addPartnerParameter("age", String.valueOf(profile.getAge()));
                //height can be null
                adjustEvent.addPartnerParameter("height", profile.getHeight() != null ? String.valueOf(profile.getHeight()) : "");
                adjustEvent.addPartnerParameter("career", profile.getOccupation().toLowerCase());
                adjustEvent.addPartnerParameter("religion", profile.getReligion().toLowerCase());
                adjustEvent.addPartnerParameter("community", profile.getCommunity().toLowerCase());
                adjustEvent.addPartnerParameter("education", profile.getEducation().toLowerCase());

                // Revenue uses the converted price with the SKU currency code in lowercase, or
                // "usd" when the SKU has no currency.
                adjustEvent.setRevenue(price, sku.currency != null ? sku.currency.toLowerCase() : "usd");
                if(profile.getGender() != null){
                    adjustEvent.addPartnerParameter("gender", profile.getGender().toLowerCase());
                } else {
                    adjustEvent.addPartnerParameter("gender", null);
                }
                trackAdjustEvent(adjustEvent);

                // Currency.getInstance needs a valid ISO 4217 code; a null code throws a
                // NullPointerException that the catch below absorbs.
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(price))
                        .putCurrency(Currency.getInstance(sku.currency))
                        .putItemName(sku.title)
                        .putItemId(sku.productId)
                        .putSuccess(true));

            } catch (NullPointerException | ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes the SKU's local price first and then replaces it with the given price when that is
     * non-null, so calls from trackPurchase report the USD value. The subscription flag is stored
     * but not pushed.
     */
    public void trackPurchaseCompleted(SkuDetails product, Double price, Profile profile) {
        if(profile != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("productidentifier", product.productId);

            if(product.title != null) {
                params.put("title", product.title.toLowerCase());
            }

            params.put("price", String.valueOf(product.priceValue));
            params.put("source", this.source.toLowerCase());

            if (price != null) {
                params.put("price", String.valueOf(price));
            }

            trackEvent("purchase_completed", params);

            userProperties.put("issubscription", profile.isVip() ? "yes" : "no");
        }
    }

    /**
     * Returns false and sends nothing for a null profile. Otherwise it sends "like" or "dislike"
     * with the other user's details and returns true. The current user's profile from userModel
     * must exist, because its getDils call is not null-checked.
     */
    public boolean trackPotentialMatch(Profile profile, boolean like, boolean isPrelike, int photoIndex, String source, boolean onProfile) {

        if (profile == null) {
            return false;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("prelike", isPrelike ? "yes" : "no");
        params.put("onphoto", String.valueOf(photoIndex));
        params.put("onprofile", onProfile ? "yes" : "no");

        params.put("source", source);
        params.put("potentialmatchscore", profile.getMatchScore());

        // The identifier is added only when the other profile has a Facebook id.
        if(profile.getFacebookId() != null) {
            params.put("potentialmatchidentifier", profile.getIdentifier());
        }

        if(profile.getGender() != null) {
            params.put("potentialmatchgender", profile.getGender().toLowerCase());
        }

        // Empty string when the age is unknown.
        params.put("potentialmatchage", profile.getAge() == null ? "" : String.valueOf(profile.getAge()));

        // Height is sent only when it is positive.
        if (profile.getHeight() != null && profile.getHeight() > 0) {
            params.put("potentialmatchheight", String.valueOf(profile.getHeight()));
        }

        if (profile.getReligion() != null) {
            params.put("potentialmatchreligion", profile.getReligion().toLowerCase());
        }

        if (profile.getCommunity() != null) {
            params.put("potentialmatchcommunity", profile.getCommunity().toLowerCase());
        }

        if (profile.getEducation() != null) {
            params.put("potentialmatcheducation", profile.getEducation().toLowerCase());
        }

        if (profile.getOccupation() != null) {
            params.put("potentialmatchoccupation", profile.getOccupation().toLowerCase());
        }

        if(profile.getMatchAlgo() != null) {
            params.put("potentialmatchalgo", profile.getMatchAlgo().toLowerCase());
        }

        if(profile.getTrustScore() != null && !profile.getTrustScore().equals("")){
            params.put("potentialmatchtrustscore", profile.getTrustScore());
        }

        int dils = userModel.getProfile().getDils();
        String dilStr = String.valueOf(dils);

        // With 0 likes left the parameter is omitted, but userProperties still records "0"
        // (without pushing it).
        if(dils > 0){
            params.put("likesremaining", dilStr);
        }
        userProperties.put("likesremaining", dilStr);

        if (like) {
            trackEvent("like", params);
        } else {
            trackEvent("dislike", params);
        }

        return true;
    }

    /**
     * This and the next two helpers wrap name/value pairs in a map for trackEvent; a repeated
     * parameter name keeps the last value.
     */
    public void trackSimpleEvent(String name, String paramName, String paramValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);

        trackEvent(name, params);
    }

    public void trackEventWithTwoParams(String name, String paramName1, String paramValue1, String paramName2, String paramValue2) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName1, paramValue1);
        params.put(paramName2, paramValue2);

        trackEvent(name, params);
    }

    public void trackEventWithThreeParams(String name, String paramName1, String paramValue1, String paramName2, String paramValue2, String paramName3, String paramValue3) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName1, paramValue1);
        params.put(paramName2, paramValue2);
        params.put(paramName3, paramValue3);

        trackEvent(name, params);
    }

    public void trackEventByName(String name) {
        trackEvent(name, new HashMap<String, String>());
    }

    /**
     * Central sink for named events. It starts Taplytics, lazily loads the profile, and sends
     * nothing without one. It then fans the event out to every SDK, appends it to the running
     * stream file and, in debug builds, to debugLog. Any exception is caught and printed.
     */
    public void trackEvent(String name, Map<String, String> map) {

        if(context != null) {
            BaseApp app = (BaseApp) context.getApplicationContext();
            // Called on every event, before the profile check.
            app.startTaplytics();
        }

        try{
            if(profile == null) {
                profile = userModel.getProfile();
            }

            if(profile != null){

                logFacebookEvent(name, map);

                // Taplytics gets only the event name, not the parameters.
                Taplytics.logEvent(name);

                Crashlytics.log(name);

                JSONObject jsonEvent = new JSONObject();

                Bundle bundle = new Bundle();
                CustomEvent crashInsightsEvent = new CustomEvent(name);

                for ( String key : map.keySet() ) {

                    try {
                        jsonEvent.put(key, map.get(key));
                        bundle.putString(key, map.get(key));

                        // Null values still go into the JSON object and Bundle, but Answers
                        // receives only non-null values.
                        if(map.get(key) != null) {
                            crashInsightsEvent.putCustomAttribute(key, map.get(key));
                        }
                    } catch (JSONException jsonex) {
                        jsonex.printStackTrace();
                    }
                }

                Amplitude.getInstance().logEvent(name, jsonEvent);

                Answers.getInstance().logCustom(crashInsightsEvent);

                if(context != null) {
                    FirebaseAnalytics m_fBAnalytics = FirebaseAnalytics.getInstance(context);
                    // Firebase event names cannot contain dots, so "a.b" is sent as "a_b"; the
                    // regex needs the escaped dot.
                    m_fBAnalytics.logEvent(name.replaceAll("\\.", "_"), bundle);
                }

                // A new append-mode writer on the app's private "running_events_stream" file is
                // opened for each event and handed to eventsModel together with the matching File.
                File eventLogFile = new File(context.getFilesDir(), "running_events_stream");
                OutputStreamWriter dataOut = new OutputStreamWriter(context.openFileOutput("running_events_stream", Context.MODE_APPEND));
                eventsModel.addEventToRunningStream(eventLogFile, dataOut, name, jsonEvent);

                if(BaseApp.isDebug) { //for debugging

                    // Each entry looks like "name: <date>" followed by a braced block of "    key
                    // = value;" lines, separated by CRLF.
                    getDebugLog().append(name);
                    getDebugLog().append(": ");
                    getDebugLog().append(new Date().toString());
                    getDebugLog().append("\r\n");

                    Iterator json = jsonEvent.keys();
                    getDebugLog().append("{\r\n");
                    while(json.hasNext()) {
                        String key = (String)json.next();
                        getDebugLog().append("    ");
                        getDebugLog().append(key);
                        getDebugLog().append(" = ");
                        getDebugLog().append(jsonEvent.get(key));
                        getDebugLog().append(";\r\n");
                    }
                    getDebugLog().append("}\r\n\r\n");

                    Log.d("TrackerEvent", name + ": " + jsonEvent.toString());
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Copies the parameters into a Bundle, except the "phonenumber" and "email" keys, and logs the
     * event through a new Facebook logger. Dots become underscores through a literal replace, not
     * a regex.
     */
    public void logFacebookEvent(String eventName, Map<String, String> map) {
        try {
            Bundle facebookBundle = new Bundle();

            for(String key : map.keySet()) {
                if(!key.equals("phonenumber") && !key.equals("email")) {//phone number and email are left out
                    facebookBundle.putString(key, map.get(key));
                }
            }

            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            logger.logEvent(eventName.replace(".", "_"), facebookBundle);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    //region TrackError / TrackException

    private String getStackTraceString(Throwable e) {

        // Writes the full printed trace, with its cause chain, into a string; a null throwable
        // gives "".
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        if(e != null) {
            e.printStackTrace(pw);
        }
        String errorTxt = errors.toString();

        return errorTxt;
    }

    /**
     * e must be non-null. Its message, or toString when the message is null, is sent with the
     * trace through trackClientAssertPairs, so each value is cut to its first 100 characters.
     */
    public void trackError(String key, Throwable e){

        String stackTrace = getStackTraceString(e);

        if(e.getMessage() != null) {
            trackClientAssertPairs("key", key, "message", e.getMessage().toString(), "stacktrace", stackTrace.toString());
        } else {
            trackClientAssertPairs("key", key, "message", e.toString(), "stacktrace", stackTrace.toString());
        }
    }

    /**
     * Same as trackError, but the trace comes from getStackTraceText: frames joined with no
     * separator and no cause chain, also cut to 100 characters.
     */
    public void trackException(String key, Exception ex) {

        String stackTrace = getStackTraceText(ex);

        if(ex.getMessage() != null) {
            trackClientAssertPairs(
                    "key", key,
                    "message", ex.getMessage().toString(),
                    "stacktrace", stackTrace.toString());
        } else {

            trackClientAssertPairs(
                    "key", key,
                    "message", ex.toString(),
                    "stacktrace", stackTrace.toString());
        }
    }

    /**
     * Sends "session_clientassert" straight to Amplitude, not through trackEvent, so it works
     * without a profile and keeps the full, newline-separated stack trace. A null exception sends
     * nothing.
     */
    public void trackClientAssert(Exception ex) {

        if(ex != null) {

            try {
                JSONObject eventParams = new JSONObject();

                eventParams.put("exception", ex.getClass().getSimpleName());

                if (ex.getMessage() != null) {
                    eventParams.put("message", ex.getMessage());
                }

                String stackTrace = "";
                if (ex.getStackTrace() != null) {
                    StackTraceElement[] stacktrace = ex.getStackTrace();
                    for (StackTraceElement element : stacktrace) {
                        stackTrace += element.toString() + "\n";
                    }
                    eventParams.put("stacktrace", stackTrace);
                }

                if (profile == null) {
                    profile = userModel.getProfile();
                }

                // The Facebook id is attached only when a profile with one is available.
                if (profile != null && profile.getFacebookId() != null) {
                    eventParams.put("facebookid", profile.getFacebookId());
                }

                Amplitude.getInstance().logEvent("session_clientassert", eventParams);

            } catch (Exception eex) {
                eex.printStackTrace();
            }
        }
    }

    /**
     * Joins each frame's text with nothing between frames; a null exception gives "".
     */
    private String getStackTraceText(Exception ex) {

        StringBuilder stackTrace = new StringBuilder("");

        if (ex != null && ex.getStackTrace() != null) {

            StackTraceElement[] stacktrace = ex.getStackTrace();

            for (int i = 0; i < stacktrace.length; i++) {
                stackTrace.append(stacktrace[i].toString());
            }

            return stackTrace.toString();
        } else {
            return stackTrace.toString();
        }
    }

    /**
     * Takes alternating keys and values and sends nothing when their count is odd. A value over
     * 100 characters is cut to 100 in place, which changes the caller's array when one is passed
     * directly. A null value throws.
     */
    public void trackClientAssertPairs(String... keyValue) {

            if(keyValue != null && keyValue.length % 2 == 0) {
                HashMap<String, String> map = new HashMap<String, String>();

                for(int i=0;i<keyValue.length;i=i+2) {

                    //values are cut to at most 100 characters
                    if(keyValue[i+1].length() > 100) {
                        keyValue[i+1] = keyValue[i+1].substring(0,100);
                    }
                    map.put(keyValue[i], keyValue[i + 1]);
                }

                trackEvent("session_clientassert", map);
            }
    }

    //endregion TrackError / TrackException


    private void trackAdjustEvent(AdjustEvent adjustEvent) {
        // Adjust failures of these two kinds are printed, not rethrown.
        try {
            Adjust.trackEvent(adjustEvent);
        } catch (NullPointerException npex) {
            npex.printStackTrace();
        } catch (IllegalStateException isex) {
            isex.printStackTrace();
        }
    }

    /**
     * Returns the live builder, not a copy, so caller changes affect later appends.
     */
    @NonNull
    public StringBuilder getDebugLog() {
        return debugLog;
    }

    /**
     * Reloads the profile and opens nothing when there is none. Otherwise it passes the
     * identifier, email and "first last" name to Helpshift, then opens its support screen with a
     * configuration built from a snapshot copy of userProperties.
     */
    public void openHelpCenter(Activity context) {

        profile = userModel.getProfile();

        if(profile != null) {

            com.helpshift.a_2.a();
            com.helpshift.a_2.a(new com.helpshift.d_2.a_2(profile.getIdentifier(), profile.getEmail())
                    .a(profile.getFirstName() + " " + profile.getLastName())
                    .a());

            Map<String, String> dataList = new HashMap<>();
            for (String key : userProperties.keySet()) {
                dataList.put(key, userProperties.get(key));
            }

            o.b(context,
                    new com.helpshift.support.b_2.a_2()
                            .a(new m_2(dataList))
                            .a(true)
                            .c(true)
                            .b(true)
                            .a());
        }
    }

    /**
     * Same flow as openHelpCenter, except that the callback is registered before the screen is
     * opened.
     */
    public void openHelpCenterWithCallback(Activity context, o.a_2 callback) {

        profile = userModel.getProfile();

        if (profile == null) {
            return;
        }

        com.helpshift.a_2.a();
        com.helpshift.a_2.a(new com.helpshift.d_2.a_2(profile.getIdentifier(), profile.getEmail())
                .a(profile.getFirstName() + " " + profile.getLastName())
                .a());

        // Copied so that the map given to Helpshift does not change when userProperties is later
        // updated.
        Map<String, String> dataList = new HashMap<>();

        for(String key : userProperties.keySet()) {
            dataList.put(key, userProperties.get(key));
        }

        com.helpshift.support.b_2 config = new com.helpshift.support.b_2.a_2()
                .a(new m_2(dataList))
                .a(true)
                .c(true)
                .b(true)
                .a();

        o.a(callback);
        o.a(context, config);
    }
}
