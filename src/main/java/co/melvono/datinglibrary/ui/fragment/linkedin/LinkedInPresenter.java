/*
 * Drives a profile screen hosted in a SwipeBackLayout. setup binds the views, loads the photo,
 * wires the collapsing-header animation and then calls subscribe2, which hooks the buttons and the
 * profile source. Profile data arrives either as the value stored on Profile or from
 * LinkedInProfileFetcher. renderProfile accepts it as a Gson map or as JSON text and fills in the
 * summary, name, headline and rows of LinkedInItemView for experience and education. The offset
 * listener sets the shared expanded flag, and canSwipeBack reads it. unsubscribe releases the
 * click and profile subscriptions.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.google.gson.internal.LinkedTreeMap;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LinkedInPresenter extends BaseComponent implements SwipeBackLayout.SwipeBackListener {

    @BindView(R.id.button_back)
    ImageView backButton;
    @BindView(R.id.button_refresh)
    ImageView refreshButton;
    @BindView(R.id.summary)
    TextView summary;
    @BindView(R.id.summary_container)
    View summaryContainer;
    @BindView(R.id.experience_container)
    View experienceContainer;
    @BindView(R.id.experience_list_view)
    LinearLayout experienceListView;
    @BindView(R.id.education_container)
    View educationContainer;
    @BindView(R.id.education_list_view)
    LinearLayout educationListView;
    @BindView(R.id.headline)
    TextView headline;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.profile_picture)
    ImageView profilePicture;
    @BindView(co.melvono.datinglibrary.R.id.title)
    TextView title;
    @BindView(R.id.name_container)
    LinearLayout nameContainer;

    /**
     * Created anew by subscribe2 and set back to null by unsubscribe.
     */
    private CompositeSubscription subscriptions;
    private LinkedInFragment host;

    /**
     * Becomes true only when both identifiers are present and equal. It controls whether the
     * refresh button shows.
     */
    private boolean isOwnProfile = false;

    /**
     * Captured once after layout. The offset listener always positions views relative to these
     * starting values rather than their current ones.
     */
    private float initialNameX;
    private float initialNameY;
    private float initialPictureX;
    /**
     * True only when the last app-bar offset was 0. It stays false until the first callback, so
     * swipe-back is refused until then.
     */
    private boolean expanded;
    private Profile profile;

    private SwipeBackLayout swipeBackLayout;

    public LinkedInPresenter(LinkedInFragment host, Profile profile) {
        this.host = host;
        // A null profile falls back to the profile held by the inherited user field.
        this.profile = profile == null ? user.getProfile() : profile;
    }

    public void setup(SwipeBackLayout swipeBackLayout, LinkedInProfileFetcher linkedInProfileFetcher) {
        this.swipeBackLayout = swipeBackLayout;
        this.swipeBackLayout.setOnSwipeBackListener(this);
        this.swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        ButterKnife.bind(this, swipeBackLayout);

        //check if user if viewing their own profile
        if (profile != null && profile.getIdentifier() != null && user.getProfile() != null && user.getProfile().getIdentifier() != null)
            isOwnProfile = profile.getIdentifier().equals(user.getProfile().getIdentifier());

        //reveal the containers
        summaryContainer.setVisibility(View.VISIBLE);

        experienceContainer.setVisibility(View.VISIBLE);
        experienceListView.setVisibility(View.VISIBLE);

        educationContainer.setVisibility(View.VISIBLE);
        educationListView.setVisibility(View.VISIBLE);

        // Refreshing is offered only on the viewer's own profile.
        refreshButton.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);

        //set profile views
        com.bumptech.glide.Glide.with(host.getContext())
                .load(profile.getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(host.getContext())))
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(AppResources.DrawableRes.cell_grey)
                        .transform(new MultiTransformation(new CenterCrop())))
                .into(profilePicture);

        // Nested scrolling lets the scroll view's scrolling drive the AppBarLayout collapse that
        // the offset listener reacts to.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        //set the initial and deltas of header animation
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // This runs from a posted Runnable, so widths and positions are read after layout
                // instead of possibly being zero inside setup. The animation moves the name and
                // picture toward the horizontal centre of the layout, and the name vertically
                // toward the title's vertical centre.
                float centerX = swipeBackLayout.getWidth() / 2;
                float centerY = title.getY() + title.getHeight() / 2;
                float nameCenterX = nameContainer.getX() + firstName.getWidth() / 2;
                float nameCenterY = firstName.getY() + firstName.getHeight() / 2;

                initialNameX = nameContainer.getX();
                initialNameY = firstName.getY();
                initialPictureX = profilePicture.getX();

                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                        expanded = offset == 0;

                        // The offset runs from 0 when expanded to minus the total scroll range
                        // when collapsed, so proportion runs from 0 to -1. For example, an offset
                        // of -100 with a range of 200 gives -0.5.
                        float proportion = ((float)offset/appBarLayout.getTotalScrollRange());

                        // The elevation grows from 0 to 30 as the bar collapses. At -0.5 it is 15.
                        ViewCompat.setElevation(appBarLayout, Math.abs(30 * proportion));
                        // Because proportion is negative, subtracting it shifts the name container
                        // right by up to the full distance between the name centre and the layout
                        // centre, plus half the picture width. The picture below moves by the same
                        // amount.
                        nameContainer.setX(initialNameX - proportion * (centerX - (nameCenterX) + profilePicture.getWidth()/2));
                        firstName.setY(initialNameY - proportion * (centerY - nameCenterY));
                        profilePicture.setX(initialPictureX - proportion * (centerX - nameCenterX + profilePicture.getWidth()/2));
                        // Title and headline fade from alpha 1 when expanded to 0 when collapsed.
                        // At -0.5 the alpha is 0.5.
                        title.setAlpha((proportion*1) + 1);
                        headline.setAlpha((proportion*1) + 1);
                    }
                });
            }
        });

        // Called last, so every view is bound before a render can happen.
        subscribe2(linkedInProfileFetcher);
    }

    /**
     * Each call builds a new CompositeSubscription holding the two button subscriptions and the
     * profile stream. It then either starts a fetch or renders the stored value at once.
     */
    public void subscribe2(LinkedInProfileFetcher linkedInProfileFetcher) {

        subscriptions = new CompositeSubscription();

        // A refresh click asks the host activity, cast to MainActivity, to open the LinkedIn flow
        // with "home". The host must therefore belong to a MainActivity. Errors on this stream are
        // ignored.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(refreshButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void nothing) {
                        ((MainActivity) host.getActivity()).openLinkedIn("home");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(backButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The back button closes the host fragment.
                        host.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        // The fetcher emits JSONObject values, which renderProfile handles through its text
        // branch.
        subscriptions.add(linkedInProfileFetcher.observeProfile()
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        renderProfile(object);
                    }
                }));

        // The subscription is registered before fetchProfile is called. A null or empty stored
        // value, or the literal "<null>", triggers a fetch. Any other value is rendered directly.
        if (profile.getLinkedin() == null || profile.getLinkedin().equals("") || profile.getLinkedin().equals("<null>"))
            linkedInProfileFetcher.fetchProfile();
        else
            renderProfile(profile.getLinkedin());
    }


    /**
     * Rows are rebuilt from scratch each call. A Gson map goes through renderExperience and
     * renderEducation, and any other non-null object is parsed from its toString() as JSON. Null
     * renders nothing beyond clearing the rows.
     */
    private void renderProfile(Object object) {

        // Clearing first keeps a second render from appending duplicate rows.
        experienceListView.removeAllViews();
        educationListView.removeAllViews();

        // profile already parsed into a Gson map
        if (object instanceof LinkedTreeMap) {

            try {
                LinkedTreeMap response = (LinkedTreeMap) object;

                // a serialised JSONObject keeps its content under "nameValuePairs"
                if(response.containsKey("nameValuePairs"))
                    response = (LinkedTreeMap) ((LinkedTreeMap) object).get("nameValuePairs");

                // A missing summary becomes "", which hides the summary section.
                String summaryText = response.containsKey("summary") ? (String) response.get("summary") : "";

                if (summaryText.equals(""))
                    summaryContainer.setVisibility(View.GONE);

                summary.setText(summaryText);

                // A missing firstName sets null text. A non-string value throws ClassCastException
                // and aborts the rest of the render.
                String firstNameText = (String) response.get("firstName");
                firstName.setText(firstNameText);

                final String headlineText = (String) response.get("headline");
                headline.setVisibility(headlineText == null || headlineText.equals("") ? View.GONE : View.VISIBLE);

                if(headlineText != null) {
                    // Headlines longer than 70 characters are cut. An 80-character headline shows
                    // its first 69 characters followed by "...", 72 in all.
                    String shortHeadlineText = headlineText.length() > 70 ? headlineText.substring(0, 69) + "..." : headlineText;
                    headline.setText(shortHeadlineText);
                }

                // Experience is rendered before education. A failure in either is caught below,
                // leaving any rows already added.
                renderExperience(response);
                renderEducation(response);

            } catch (ClassCastException e) {
                e.printStackTrace();

                // Failures are reported through session.trackClientAssert only while the host is
                // attached to an activity with an application context.
                if(host.getActivity() != null && host.getActivity().getApplicationContext() != null)
                    session.trackClientAssert(e);

            } catch (NullPointerException e) {
                if(host.getActivity() != null && host.getActivity().getApplicationContext() != null)
                    session.trackClientAssert(e);
            }

            // profile given as JSON text
        } else if (object != null) {
            try {
                // A JSONObject from the fetcher is turned back into text and reparsed here.
                String response = object.toString();
                JSONObject jsonResponse = new JSONObject(response);

                String summaryText = jsonResponse.has("summary") ? jsonResponse.getString("summary") : "";

                if (summaryText.equals(""))
                    summaryContainer.setVisibility(View.GONE);

                summary.setText(summaryText);

                // getString throws JSONException when firstName, headline, positions or educations
                // is missing. That skips everything after it, while the summary stays set.
                String firstNameText = jsonResponse.getString("firstName");
                firstName.setText(firstNameText);

                String headlineText = jsonResponse.getString("headline");
                headline.setVisibility(headlineText == null || headlineText.equals("") ? View.GONE : View.VISIBLE);
                headline.setText(headlineText);

                // The values array is read only when the "_total" count is positive. Otherwise the
                // whole experience section is hidden.
                if(jsonResponse.getJSONObject("positions").getInt("_total") > 0) {

                    JSONArray positions = jsonResponse.getJSONObject("positions").getJSONArray("values");

                    for (int i = 0; i < positions.length(); i++) {
                        JSONObject linkedinRawData = positions.getJSONObject(i);
                        LinkedInProfileData linkedinData = new LinkedInProfileData();
                        LinkedInItemView view = (LinkedInItemView) LayoutInflater.from(host.getContext()).inflate(AppResources.LayoutIds.linkedin_item_view, swipeBackLayout, false);

                        // Company name and title are required. A missing one aborts the entire
                        // render, not just this row.
                        linkedinData.setName(linkedinRawData.getJSONObject("company").getString("name"));
                        linkedinData.setTitle(linkedinRawData.getString("title"));

                        // Dates sit in their own try, so a missing start or end year leaves that
                        // year unset and the row is still added. A missing end then reads as
                        // "present".
                        try {
                            linkedinData.setStartYear(String.valueOf(linkedinRawData.getJSONObject("startDate").getInt("year")));
                            linkedinData.setEndYear(String.valueOf(linkedinRawData.getJSONObject("endDate").getInt("year")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        view.bindItem(linkedinData, true);
                        experienceListView.addView(view);
                    }

                    // A positive _total with an empty values array still leaves no rows, so the
                    // section is hidden.
                    if(experienceListView.getChildCount() == 0) {
                        experienceListView.setVisibility(View.GONE);
                        experienceContainer.setVisibility(View.GONE);
                    }

                } else {
                    experienceListView.setVisibility(View.GONE);
                    experienceContainer.setVisibility(View.GONE);
                }

                if(jsonResponse.getJSONObject("educations").getInt("_total") > 0) {

                    JSONArray educations = jsonResponse.getJSONObject("educations").getJSONArray("values");

                    for (int i = 0; i < educations.length(); i++) {
                        JSONObject linkedinRawData = educations.getJSONObject(i);
                        LinkedInProfileData linkedinData = new LinkedInProfileData();
                        LinkedInItemView view = (LinkedInItemView) LayoutInflater.from(host.getContext()).inflate(AppResources.LayoutIds.linkedin_item_view, swipeBackLayout, false);

                        linkedinData.setName(linkedinRawData.getString("schoolName"));
                        // Degree and field of study are optional and default to "". Only
                        // schoolName is required.
                        linkedinData.setTitle(linkedinRawData.has("degree") ? linkedinRawData.getString("degree") : "");
                        linkedinData.setField(linkedinRawData.has("fieldOfStudy") ? linkedinRawData.getString("fieldOfStudy") : "");

                        try {
                            linkedinData.setStartYear(String.valueOf(linkedinRawData.getJSONObject("startDate").getInt("year")));
                            linkedinData.setEndYear(String.valueOf(linkedinRawData.getJSONObject("endDate").getInt("year")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        view.bindItem(linkedinData, false);
                        educationListView.addView(view);
                    }

                    if(educationListView.getChildCount() == 0) {
                        educationListView.setVisibility(View.GONE);
                        educationContainer.setVisibility(View.GONE);
                    }

                } else {
                    educationListView.setVisibility(View.GONE);
                    educationContainer.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if(host.getActivity() != null && host.getActivity().getApplicationContext() != null)
                    session.trackClientAssert(e);
            }
        }
    }

    /**
     * Accepts positions in two shapes: a list, or a map wrapping one. Each entry may be a
     * serialised JSONObject under "nameValuePairs" or a flat map. An absent or empty list hides
     * the experience section.
     */
    private void renderExperience(LinkedTreeMap<String, String> response) {
        Object experienceObject = response.get("positions");

        // A serialised JSONObject keeps its array under nameValuePairs.values, and that array
        // keeps its items under another "values".
        if(     experienceObject != null &&
                experienceObject.getClass() == LinkedTreeMap.class) {
            try {
                experienceObject = ((LinkedTreeMap)((LinkedTreeMap)
                        ((LinkedTreeMap)experienceObject).get("nameValuePairs"))
                        .get("values")).get("values");
            } catch (NullPointerException e) {
                // When nameValuePairs is absent, the chain above hits null and the list is read
                // from the map's own "values" key.
                experienceObject = (((LinkedTreeMap)experienceObject).get("values"));
            }
        }

        // A value that is not a list throws ClassCastException here, which renderProfile catches.
        ArrayList<LinkedTreeMap<String, String>> jsonObjectList = (ArrayList) experienceObject;

        if (jsonObjectList != null && jsonObjectList.size() != 0) {
            for (int i = 0; i < jsonObjectList.size(); i++) {

                LinkedTreeMap linkedinRawData = jsonObjectList.get(i);
                LinkedInProfileData linkedinData = new LinkedInProfileData();
                LinkedInItemView view = (LinkedInItemView) LayoutInflater.from(host.getContext()).inflate(AppResources.LayoutIds.linkedin_item_view, swipeBackLayout, false);

                // Nested form: each sub-object (company, startDate, endDate) again hides its
                // fields under "nameValuePairs".
                if (linkedinRawData.containsKey("nameValuePairs")) {
                    linkedinRawData = (LinkedTreeMap) linkedinRawData.get("nameValuePairs");

                    if (linkedinRawData.containsKey("title"))
                        if (linkedinRawData.get("title") != null)
                            linkedinData.setTitle((String) linkedinRawData.get("title"));

                    if (linkedinRawData.containsKey("company")) {
                        LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("company");
                        object = (LinkedTreeMap<String, Object>) object.get("nameValuePairs");
                        if (object.containsKey("name"))
                            linkedinData.setName((String) object.get("name"));
                    }

                    if (linkedinRawData.containsKey("startDate")) {
                        LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("startDate");
                        object = (LinkedTreeMap<String, Object>) object.get("nameValuePairs");
                        // Gson reads JSON numbers as Double, so 2015.0 becomes the text "2015".
                        if (object.containsKey("year"))
                            linkedinData.setStartYear(String.valueOf(((Double) object.get("year")).intValue()));
                    }

                    if (linkedinRawData.containsKey("endDate")) {
                        LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("endDate");
                        object = (LinkedTreeMap<String, Object>) object.get("nameValuePairs");
                        if (object.containsKey("year"))
                            linkedinData.setEndYear(String.valueOf(((Double) object.get("year")).intValue()));
                    }

                } else {
                    // Flat form: "company_name" is preferred over company.name, and the name is ""
                    // when neither exists.
                    linkedinData.setName(linkedinRawData.containsKey("company_name") ? linkedinRawData.get("company_name").toString() :
                                    linkedinRawData.containsKey("company") ? ((LinkedTreeMap) linkedinRawData.get("company")).get("name").toString() : "");

                    linkedinData.setTitle(linkedinRawData.containsKey("title") ? linkedinRawData.get("title").toString() : "");

                    // The end year may be a flat "endDate_year", given as text or as a number.
                    // When that is absent, it comes from an endDate map's "year". The start year
                    // below follows the same rule.
                    Object temp = linkedinRawData.containsKey("endDate_year") ? linkedinRawData.get("endDate_year") : null;

                    if (temp == null) {
                        if(linkedinRawData.containsKey("endDate")) {
                            LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("endDate");
                            if (object.containsKey("year"))
                                linkedinData.setEndYear(String.valueOf(((Double) object.get("year")).intValue()));
                        }
                    }
                    else if (temp.getClass().equals(String.class))
                        linkedinData.setEndYear(temp.toString());
                    else if (temp != null)
                        linkedinData.setEndYear(String.valueOf(((Double) temp).intValue()));

                    temp = linkedinRawData.containsKey("startDate_year") ? linkedinRawData.get("startDate_year") : null;

                    if (temp == null) {
                        if(linkedinRawData.containsKey("startDate")) {
                            LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("startDate");
                            if (object.containsKey("year"))
                                linkedinData.setStartYear(String.valueOf(((Double) object.get("year")).intValue()));
                        }
                    }
                    else if (temp.getClass().equals(String.class))
                        linkedinData.setStartYear(temp.toString());
                    else if (temp != null)
                        linkedinData.setStartYear(String.valueOf(((Double) temp).intValue()));
                }

                view.bindItem(linkedinData, true);
                experienceListView.addView(view);
            }
        } else {
            experienceListView.setVisibility(View.GONE);
            experienceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors renderExperience for the "educations" key. It reads degree, schoolName, years,
     * fieldOfStudy and summary, and hides the education section when there are no entries.
     */
    private void renderEducation(LinkedTreeMap<String, String> response) {
        Object educationObject = response.get("educations");
        ArrayList<LinkedTreeMap<String, String>> jsonObjectList;

        if( educationObject != null &&
            educationObject.getClass() == LinkedTreeMap.class) {
            try {
                educationObject = ((LinkedTreeMap)((LinkedTreeMap)
                        ((LinkedTreeMap)educationObject).get("nameValuePairs"))
                        .get("values")).get("values");
                jsonObjectList = (ArrayList<LinkedTreeMap<String, String>>) educationObject;
            } catch (NullPointerException e) {
                // Same fallback as for experience: a map without nameValuePairs supplies its list
                // from "values".
                jsonObjectList = (ArrayList<LinkedTreeMap<String,String>>) (((LinkedTreeMap)educationObject).get("values"));
            }
        } else
            jsonObjectList = (ArrayList<LinkedTreeMap<String, String>>) educationObject;

        if (jsonObjectList != null && jsonObjectList.size() != 0) {
            for (int i = 0; i < jsonObjectList.size(); i++) {

                LinkedTreeMap linkedinRawData = jsonObjectList.get(i);
                LinkedInProfileData linkedinData = new LinkedInProfileData();
                LinkedInItemView view = (LinkedInItemView) LayoutInflater.from(host.getContext()).inflate(AppResources.LayoutIds.linkedin_item_view, swipeBackLayout, false);
                // Nested form: missing degree or schoolName become "", and dates are unwrapped
                // from nameValuePairs.
                if (linkedinRawData.containsKey("nameValuePairs")) {
                    linkedinRawData = (LinkedTreeMap) linkedinRawData.get("nameValuePairs");

                    linkedinData.setTitle(linkedinRawData.containsKey("degree") ? linkedinRawData.get("degree").toString() : "");

                    linkedinData.setName(linkedinRawData.containsKey("schoolName") ? linkedinRawData.get("schoolName").toString() : "");

                    if (linkedinRawData.containsKey("startDate")) {
                        LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("startDate");
                        object = (LinkedTreeMap<String, Object>) object.get("nameValuePairs");

                        if (object.containsKey("year"))
                            linkedinData.setStartYear(String.valueOf(((Double) object.get("year")).intValue()));
                    }

                    if (linkedinRawData.containsKey("endDate")) {
                        LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("endDate");
                        object = (LinkedTreeMap<String, Object>) object.get("nameValuePairs");

                        if (object.containsKey("year"))
                            linkedinData.setEndYear(String.valueOf(((Double) object.get("year")).intValue()));
                    }

                    // A missing field of study is null here but "" in the flat form. bindItem
                    // hides the field line in both cases.
                    linkedinData.setField(linkedinRawData.containsKey("fieldOfStudy") ? linkedinRawData.get("fieldOfStudy").toString() : null);
                    linkedinData.setSummary(linkedinRawData.containsKey("summary") ? linkedinRawData.get("summary").toString() : null);

                } else {
                    linkedinData.setTitle(linkedinRawData.containsKey("degree") ? linkedinRawData.get("degree").toString() : "");

                    linkedinData.setName(linkedinRawData.containsKey("schoolName") ? linkedinRawData.get("schoolName").toString() : "");

                    Object temp = linkedinRawData.containsKey("endDate_year") ? linkedinRawData.get("endDate_year") : null;
                    if (temp == null) {
                        if(linkedinRawData.containsKey("endDate")) {
                            LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("endDate");
                            if(object.containsKey("year"))
                                linkedinData.setEndYear(String.valueOf(((Double) object.get("year")).intValue()));
                        }
                    }
                    else if (temp.getClass().equals(String.class))
                        linkedinData.setEndYear(temp.toString());
                    else if (temp != null)
                        linkedinData.setEndYear(String.valueOf(((Double) temp).intValue()));

                    temp = linkedinRawData.containsKey("startDate_year") ? linkedinRawData.get("startDate_year") : null;
                    if (temp == null) {
                        if(linkedinRawData.containsKey("startDate")) {
                            LinkedTreeMap<String, Object> object = (LinkedTreeMap<String, Object>) linkedinRawData.get("startDate");

                            if(object.containsKey("year"))
                                linkedinData.setStartYear(String.valueOf(((Double) object.get("year")).intValue()));
                        }
                    }
                    else if (temp.getClass().equals(String.class))
                        linkedinData.setStartYear(temp.toString());
                    else if (temp != null)
                        linkedinData.setStartYear(String.valueOf(((Double) temp).intValue()));

                    linkedinData.setField(linkedinRawData.containsKey("fieldOfStudy") ? linkedinRawData.get("fieldOfStudy").toString() : "");
                    linkedinData.setSummary(linkedinRawData.containsKey("summary") ? linkedinRawData.get("summary").toString() : "");
                }
                // With false passed, the school name is shown on the first line and the degree
                // under it.
                view.bindItem(linkedinData, false);
                educationListView.addView(view);
            }

        } else {
            educationListView.setVisibility(View.GONE);
            educationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stops all three subscriptions at once and clears the field, so a repeated call does nothing.
     * The fetcher argument is not read.
     */
    protected void unsubscribe(LinkedInProfileFetcher linkedInProfileFetcher) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Swipe-back is only permitted while the app bar is fully expanded.
     */
    @Override
    public boolean canSwipeBack() {
        return expanded;
    }

    @Override
    public void onSwipeBackCancelled() {
        // When the layout reports a cancelled swipe, the host fragment is dismissed.
        host.dismiss();
    }

    @Override
    public void onDragProgress(float progress, float alpha) {
        // Drag progress and alpha are passed straight to the host fragment.
        host.onDragProgress(progress, alpha);
    }
}
