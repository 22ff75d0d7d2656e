/*
 * Checks what a signed-up user sees of profiles by comparing the app's views with the test
 * server's profile JSON or with the stored user profile. topCard signs up, waits until the Home
 * stack has a child and returns the last child, which is the card drawn on top. It also sets the
 * shared main field that the photo and LinkedIn tests need to look up fragments by tag; the
 * Account test sets main itself. The photo test sends MotionEvents straight to the photo view,
 * because the x position of a tap decides which way the full-screen pager moves.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.home.ProfileCardView;
import host.Phone;

/** Profiles as a signed-up user sees them: a member's card in detail, photos full screen, LinkedIn, one's own on the Account tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * Holds the activity of the current test, either from topCard or set by the test;
     * waitForFragment looks up fragments in it.
     */
    private MainActivity main;

    /** Signs up and returns the card on top of the Home stack. */
    private ProfileCardView topCard() {
        main = phone.signUp();
        ViewGroup stack = main.findViewById(R.id.stack_layout);
        phone.waitUntil("a card on Home", () -> stack.getChildCount() > 0);
        // The last child of the stack is drawn on top, so it is the card the user acts on.
        return (ProfileCardView) stack.getChildAt(stack.getChildCount() - 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardOpensToTheMembersDetails() {
        ProfileCardView card = topCard();
        // The server's record of the member supplies the expected texts, while the card's own
        // Profile supplies the identifier and, below, the age.
        JsonObject member = phone.server.getProfile(card.getProfile().getIdentifier());
        phone.tap(card.findViewById(R.id.profile_details_container_white));

        assertEquals(member.get("firstName").getAsString(), text(card, R.id.name_view));
        assertEquals(", " + card.getProfile().getAge(), text(card, R.id.age_view));
        assertEquals(member.get("about").getAsString(), text(card, R.id.about_view));
        assertEquals(member.get("religion").getAsString(), text(card, R.id.religion_view));
        assertEquals(member.get("education").getAsString(), text(card, R.id.education_view));
        int height = member.get("height").getAsInt();
        // Height is split by 12 into feet and inches, so a value of 67 must read 5'7''.
        assertEquals(height / 12 + "'" + height % 12 + "''", text(card, R.id.height_view));
        assertEquals(View.VISIBLE, card.findViewById(R.id.linkedin_container).getVisibility());
        // The Instagram row holds three photos, the same count the full-screen pager shows in the
        // next test.
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.instagram_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void instagramPhotosOpenFullScreenAndATapOnTheRightGoesOn() {
        ProfileCardView card = topCard();
        phone.tap(card.findViewById(R.id.profile_details_container_white));
        RecyclerView instagram = card.findViewById(R.id.instagram_recyclerview);
        // The wait is for the second holder to be laid out, and its position, 1, is the page the
        // full-screen pager must open on.
        phone.waitUntil("the Instagram photos", () -> instagram.findViewHolderForAdapterPosition(1) != null);
        phone.tap(instagram.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view));
        DialogFragment photos = (DialogFragment) phone.waitForFragment(main, "profilePhotosFrag");
        ViewPager pager = photos.getView().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the tapped photo's position rather than at the first photo.
        assertEquals(1, pager.getCurrentItem());

        View photo = pager.getChildAt(0).findViewById(R.id.instagram_image_view);
        long now = SystemClock.uptimeMillis();
        // Ninety percent of the width puts the touch near the right edge; on a photo 1000 px wide
        // it lands at x 900.
        float right = photo.getWidth() * 0.9f;
        // A down and an up 50 ms apart at the same point make a tap rather than a drag, and a tap
        // on the right side moves the pager to the next item.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, right, 10, 0));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aMembersLinkedInShowsPositionsAndEducation() {
        ProfileCardView card = topCard();
        phone.tap(card.findViewById(R.id.linkedin_button));
        View linkedIn = phone.waitForFragment(main, "LinkedInFrag").getView();

        // These texts must match the LinkedIn record the test server returns for the top card's
        // member, with one row per position and one per school.
        assertEquals("Sana", text(linkedIn, R.id.first_name));
        assertEquals("Software Engineer at Lakeside Labs", text(linkedIn, R.id.headline));
        ViewGroup positions = linkedIn.findViewById(R.id.experience_list_view);
        ViewGroup schools = linkedIn.findViewById(R.id.education_list_view);
        assertEquals(1, positions.getChildCount());
        // Position rows use the same name and degree ids as school rows, with the title in name
        // and the company in degree.
        assertEquals("Software Engineer", text(positions.getChildAt(0), R.id.name));
        assertEquals("Lakeside Labs", text(positions.getChildAt(0), R.id.degree));
        assertEquals("2019 - present", text(positions.getChildAt(0), R.id.year));
        assertEquals(2, schools.getChildCount());
        assertEquals("Lakeshore University", text(schools.getChildAt(0), R.id.name));
        assertEquals("Bachelor of Science", text(schools.getChildAt(0), R.id.degree));
    }

    @Test
    public void theAccountTabShowsOnesOwnProfile() {
        main = phone.signUp();
        phone.tap(main.findViewById(R.id.button_account_container));
        // The Account tab's view is reached through the main fragment's current page, not by a
        // fragment tag.
        View account = main.mainFragment.getCurrentFragment().getView();
        Profile me = ComponentHolder.getComponent().getUserModel().getProfile();

        assertEquals(me.getFirstName(), text(account, R.id.name_view));
        assertEquals(", " + me.getAge(), text(account, R.id.age_view));
        assertEquals(me.getCountry(), text(account, R.id.location_view)); // no distance to oneself
        assertEquals(me.getOccupation(), text(account, R.id.occupation_view));
        assertEquals(View.VISIBLE, account.findViewById(R.id.button_edit).getVisibility());
        // The likes count shows the profile's dils as plain text.
        assertEquals(String.valueOf(me.getDils()), text(account, R.id.likes_count));
        assertEquals("50%", text(account, R.id.profile_progress_text)); // one photo, no bio, traits or Instagram
        // The location check above means something only if the country is set, so a null country
        // is ruled out here.
        assertTrue(me.getCountry() != null);
    }
}
