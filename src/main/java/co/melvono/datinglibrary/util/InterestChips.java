/*
 * Builds interest chips for a profile and spreads them over two rows of a given view, highlighting
 * the interests the profile shares with a second profile. populateInterests clears both rows,
 * places shared chips first and the rest after them, and balances the rows by character count.
 * createInterestView sizes and pads each chip, and styleInterestView picks its background and text
 * color.
 */
package co.melvono.datinglibrary.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InterestChips {

    public static void styleInterestView(final Context context, final TextView interestView, boolean shared) {
        // Shared chips get the selected background with white text; other chips get the plain
        // background with the primary color.
        if (shared) {
            interestView.setBackgroundResource(AppResources.DrawableRes.profile_interest_selected);
            interestView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.white));
        } else {
            interestView.setBackgroundResource(AppResources.DrawableRes.profile_interest);
            interestView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, AppResources.ColorResources.color_primary));
        }
    }

    /**
     * Returns null if building the chip throws, for example on a missing resource, and callers
     * skip null chips.
     */
    private static TextView createInterestView(final Context context, final String interest, boolean shared) {
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelOffset(AppResources.DimenResources.personality_trait_height));

            TextView interestView = new TextView(context);
            interestView.setText(interest);

            // setTextAppearance(int) exists only from API 23, so older devices keep the default
            // text style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                interestView.setTextAppearance(AppResources.StyleRes.Traits);
            }
            interestView.setGravity(Gravity.CENTER);

            final int traitItemMargin = context.getResources().getDimensionPixelOffset(AppResources.DimenResources.personality_trait_item_margin);
            // A margin resource that resolves to 0 falls back to 8 px of right margin; the side
            // padding below falls back to 20 px in the same way.
            layoutParams.setMargins(0, 0, traitItemMargin != 0 ? traitItemMargin : 8, 0);
            interestView.setLayoutParams(layoutParams);
            styleInterestView(context, interestView, shared);

            int padding = context.getResources().getDimensionPixelOffset(AppResources.DimenResources.personality_trait_side_padding);
            interestView.setPadding(padding != 0 ? padding : 20, 0, padding != 0 ? padding : 20, 0);
            return interestView;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static void populateInterests(final Profile targetProfile, final Profile providedProfile, final View targetView, final Context context, final View.OnClickListener onClickListener) {
        if (targetView != null && targetProfile != null) {
            // With a null or empty interest array, the whole view is hidden and the rows are left
            // as they were.
            if (targetProfile.getProfileInterests() != null && targetProfile.getProfileInterests().length > 0) {

                targetView.setVisibility(View.VISIBLE);

                ViewGroup topLine = (ViewGroup) targetView.findViewById(AppResources.IdRes.top_line);
                ViewGroup bottomLine = (ViewGroup) targetView.findViewById(AppResources.IdRes.bottom_line);

                topLine.removeAllViews();
                bottomLine.removeAllViews();

                int topLineLength = 0;
                int bottomLineLength = 0;

                List<String> interests = new ArrayList<>();

                // Copies the array into a mutable list, so shared interests can be removed without
                // changing the profile's own array.
                Collections.addAll(interests, targetProfile.getProfileInterests());

                // A missing second profile or interest array becomes an empty list, so no chip is
                // marked shared.
                List<String> providedInterests = providedProfile != null && providedProfile.getProfileInterests() != null
                        ? Arrays.asList(providedProfile.getProfileInterests()) : Collections.<String>emptyList();

                // Shared interests are placed first and taken out of the remaining list
                for (int i = 0; i < interests.size(); i++) {
                    String interest = interests.get(i);
                    // When the two profiles are equal, no chip is marked shared and every interest
                    // goes through the second loop.
                    if (!targetProfile.equals(providedProfile) && providedProfile != null && providedInterests.contains(interest)) {

                        TextView interestView = InterestChips.createInterestView(context, interest, true);
                        // Removing the item and stepping i back keeps the next interest from being
                        // skipped. The removal comes before the null check, so a shared interest
                        // whose chip fails to build is not retried as an unshared one.
                        interests.remove(i);
                        i--;
                        if (interestView == null) {
                            continue;
                        }
                        interestView.setOnClickListener(onClickListener);

                        // A chip goes to the bottom row only when its length plus the bottom row's
                        // length is below the top row's length, counted in characters, not pixels.
                        // For Hiking, Art, Yoga: Hiking (6) goes to the top row. Art goes to the
                        // bottom because 3 < 6. Yoga goes to the top because 4 + 3 is not below 6.
                        if (interest.length() + bottomLineLength < topLineLength) {
                            bottomLine.setVisibility(View.VISIBLE);
                            bottomLine.addView(interestView);
                            bottomLineLength += interest.length();
                        } else {
                            topLine.setVisibility(View.VISIBLE);
                            topLine.addView(interestView);
                            topLineLength += interest.length();
                        }
                    }
                }

                // The remaining interests, all unshared, follow the same row rule and continue
                // from the lengths the shared chips left behind.
                for (String interest : interests) {
                    TextView interestView = InterestChips.createInterestView(context, interest, false);
                    if (interestView != null) {
                        interestView.setOnClickListener(onClickListener);

                        if (interest.length() + bottomLineLength < topLineLength) {
                            bottomLine.setVisibility(View.VISIBLE);
                            bottomLine.addView(interestView);
                            bottomLineLength += interest.length();
                        } else {
                            topLine.setVisibility(View.VISIBLE);
                            topLine.addView(interestView);
                            topLineLength += interest.length();
                        }
                    }
                }
            } else {
                targetView.setVisibility(View.GONE);
            }
        }
    }
}
