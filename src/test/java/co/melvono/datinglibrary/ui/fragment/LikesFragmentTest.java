/*
 * Checks the likes sheet that the Home tab's likes button opens after sign-up. Each test signs up,
 * opens the sheet through the shared helper at the bottom and reads its views. The tests cover the
 * likes count and VIP button, the blog page loaded into its web view, the share intent and the
 * blog dialog that opens from the sheet.
 */
package co.melvono.datinglibrary.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

/** The likes sheet from the Home tab: the likes left, the blog, the share link. */
@RunWith(RobolectricTestRunner.class)
public class LikesFragmentTest {

    /**
     * Each test gets a fresh simulated phone and server, so the likes count starts from a new
     * account every time.
     */
    @Rule
    public Phone phone = new Phone();

    @Test
    public void theLikesSheetShowsTheLikesLeftAndTheBlog() {
        MainActivity main = phone.signUp();

        LikesFragment likes = openLikes(main);

        // A newly signed-up account is expected to show 10 likes left.
        assertEquals("10", ((TextView) likes.getView().findViewById(R.id.likes_count)).getText().toString());
        assertEquals("Get VIP", ((TextView) likes.getView().findViewById(R.id.button_buy_vip)).getText().toString());
        WebView blog = likes.getView().findViewById(R.id.web_view);
        // The sheet's web view must have loaded exactly the blog URL from the app's resources.
        assertEquals(phone.app.getString(R.string.blog_url), shadowOf(blog).getLastLoadedUrl());
    }

    @Test
    public void theShareLinkCarriesTheUsersIdentifier() {
        MainActivity main = phone.signUp();
        LikesFragment likes = openLikes(main);

        phone.tap(likes.getView().findViewById(R.id.button_share));

        // Share goes out as a chooser started for a result, so it is read from the activity's
        // started-for-result queue.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The real send intent is wrapped inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String identifier = ComponentHolder.getComponent().getUserModel().getProfile().getIdentifier();
        // Only the end of the text is checked: a space, the share link resource, then
        // "&adjust_label=" followed by the user's identifier. With a link ending in "?x=1" and the
        // identifier "abc", the text would end in " ...?x=1&adjust_label=abc".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + phone.app.getString(R.string.share_link) + "&adjust_label=" + identifier));
    }

    @Test
    public void theBlogOpensFromTheLikesSheet() {
        MainActivity main = phone.signUp();
        LikesFragment likes = openLikes(main);

        // The tap goes to the container around the web view, which handles it and opens the full
        // blog.
        phone.tap(likes.getView().findViewById(R.id.web_view_container));

        BlogDialog blog = (BlogDialog) phone.waitForFragment(main, "BlogFrag");
        assertEquals(phone.app.getString(R.string.blog_tittle), ((TextView) blog.getView().findViewById(R.id.navigation_bar_text)).getText().toString());
        // The blog dialog loads the same URL as the sheet's preview.
        assertEquals(phone.app.getString(R.string.blog_url), shadowOf((WebView) blog.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Waits for the sheet by its fragment tag after tapping the likes button, because the fragment
     * is added asynchronously.
     */
    private LikesFragment openLikes(MainActivity main) {
        phone.tap(main.findViewById(R.id.button_likes));
        return (LikesFragment) phone.waitForFragment(main, "LikesFrag");
    }
}
