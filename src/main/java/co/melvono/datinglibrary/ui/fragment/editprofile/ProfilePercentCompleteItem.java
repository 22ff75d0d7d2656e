/*
 * Small badge showing whether one profile section is complete or how many percent completing it
 * would add. setComplete and setValue only store state. updateView turns that state into either a
 * checkmark alone or a percent label beside an inactive checkmark.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class ProfilePercentCompleteItem extends LinearLayout {

    private boolean complete;
    private int value;

    @BindView(R.id.percent_complete_text)
    TextView text;

    @BindView(R.id.percent_complete_icon)
    ImageView icon;

    public ProfilePercentCompleteItem(Context context) {
        super(context);
        init();
    }

    public ProfilePercentCompleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfilePercentCompleteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProfilePercentCompleteItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Called from every constructor so text and icon are bound before updateView can use them.
     */
    private void init() {
        inflate(getContext(), AppResources.LayoutIds.profile_percent_complete_item, this);
        ButterKnife.bind(this);
    }

    /**
     * For example, complete false with value 15 shows the label "+ 15%" beside the inactive icon,
     * while complete true hides the label and ignores value. With no setValue call, the label
     * reads "+ 0%".
     */
    public void updateView() {
        if (complete) {
            text.setVisibility(View.GONE);
            icon.setBackground(getResources().getDrawable(AppResources.DrawableRes.completed_checkmark_ic));
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText("+ " + value + "%");
            icon.setBackground(getResources().getDrawable(AppResources.DrawableRes.completed_checkmark_inactive_ic));
        }
    }

}
