/*
 * Builds the pages of a VIP benefits carousel, each a GetVipPage with an icon, a title and a
 * description taken from numbered benefit resources. The standard layout shows benefits 1 through
 * 7 on seven pages. The variant layout drops benefit 2 and shows 1, 3, 4, 5, 6 and 7 on six pages,
 * so from position 1 onward each variant page shows the benefit one number past the standard one.
 * Pages are created in instantiateItem, added to the container and removed again in destroyItem.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.GetVipPage;

/**
 * Manages the different pages of the vip screen
 */
public class VipPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Seven pages by default. The constructor lowers this to six for the variant, which limits the
     * highest position the pager asks for.
     */
    private int pageCount = 7;
    /**
     * Chosen once at construction; it decides both the page count and which benefit each position
     * shows.
     */
    private final boolean benefitsVariant;

    public VipPagerAdapter(Context context, boolean benefitsVariant) {
        this.context = context;
        this.benefitsVariant = benefitsVariant;
        if (benefitsVariant) {
            pageCount = 6;
        }
    }

    /**
     * instantiateItem returns the page view itself as the key object, so comparing the view with
     * the object is enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override public int getCount() {
        return pageCount;
    }

    /**
     * Every position inflates the same page layout without attaching it, fills it with one benefit
     * and tags it with the position, then adds it to the container.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);

        GetVipPage view;
        // For example, at position 3 the variant shows benefit 5, mutual friends, while the
        // standard layout shows benefit 4, notes.
        switch (position) {
            // Position 0 shows benefit 1 in both layouts.
            case 0:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                view.setBenefit(AppResources.DrawableRes.vip_unlimited_ic,
                        context.getString(AppResources.StringResources.benefit_title_1), context.getString(AppResources.StringResources.benefit_desc_1));
                view.setTag(0);
                break;
            case 1:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                // Benefit 2, location, appears only in the standard layout, at this position.
                if (benefitsVariant) {
                    view.setBenefit(AppResources.DrawableRes.vip_boost_ic,
                            context.getString(AppResources.StringResources.benefit_title_3), context.getString(AppResources.StringResources.benefit_desc_3));
                } else {
                    view.setBenefit(AppResources.DrawableRes.vip_location_ic,
                            context.getString(AppResources.StringResources.benefit_title_2), context.getString(AppResources.StringResources.benefit_desc_2));
                }
                view.setTag(1);
                break;
            case 2:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                if (benefitsVariant) {
                    view.setBenefit(AppResources.DrawableRes.vip_notes_ic,
                            context.getString(AppResources.StringResources.benefit_title_4), context.getString(AppResources.StringResources.benefit_desc_4));
                } else {
                    view.setBenefit(AppResources.DrawableRes.vip_boost_ic,
                            context.getString(AppResources.StringResources.benefit_title_3), context.getString(AppResources.StringResources.benefit_desc_3));
                }
                view.setTag(2);
                break;
            case 3:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                if (benefitsVariant) {
                    view.setBenefit(AppResources.DrawableRes.vip_mutual_friends_ic,
                            context.getString(AppResources.StringResources.benefit_title_5), context.getString(AppResources.StringResources.benefit_desc_5));
                } else {
                    view.setBenefit(AppResources.DrawableRes.vip_notes_ic,
                            context.getString(AppResources.StringResources.benefit_title_4), context.getString(AppResources.StringResources.benefit_desc_4));
                }
                view.setTag(3);
                break;
            case 4:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                if (benefitsVariant) {
                    view.setBenefit(AppResources.DrawableRes.vip_rewind_to_last_profile_ic,
                            context.getString(AppResources.StringResources.benefit_title_6), context.getString(AppResources.StringResources.benefit_desc_6));
                } else {
                    view.setBenefit(AppResources.DrawableRes.vip_mutual_friends_ic,
                            context.getString(AppResources.StringResources.benefit_title_5), context.getString(AppResources.StringResources.benefit_desc_5));
                }
                view.setTag(4);
                break;
            case 5:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                if (benefitsVariant) {
                    view.setBenefit(AppResources.DrawableRes.vip_reset_dislikes_ic,
                            context.getString(AppResources.StringResources.benefit_title_7), context.getString(AppResources.StringResources.benefit_desc_7));
                } else {
                    view.setBenefit(AppResources.DrawableRes.vip_rewind_to_last_profile_ic,
                            context.getString(AppResources.StringResources.benefit_title_6), context.getString(AppResources.StringResources.benefit_desc_6));
                }
                view.setTag(5);
                break;
            // Reached only with the standard layout, since the variant has six pages, positions 0
            // to 5.
            case 6:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                view.setBenefit(AppResources.DrawableRes.vip_reset_dislikes_ic,
                        context.getString(AppResources.StringResources.benefit_title_7), context.getString(AppResources.StringResources.benefit_desc_7));
                view.setTag(6);
                break;
            // Neither page count leads the pager to request a position outside 0 to 6; this branch
            // shows benefit 1 and tags the page 0.
            default:
                view = (GetVipPage) inflater.inflate(AppResources.LayoutIds.get_vip_fragment_page, container, false);
                view.setBenefit(AppResources.DrawableRes.vip_unlimited_ic,
                        context.getString(AppResources.StringResources.benefit_title_1), context.getString(AppResources.StringResources.benefit_desc_1));
                view.setTag(0);
                break;
        }

        // The pager does not add returned objects itself, so the view is attached here before it
        // is returned.
        container.addView(view);

        return view;
    }

    /**
     * Removes the page view that the matching instantiateItem added; object is that view.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
