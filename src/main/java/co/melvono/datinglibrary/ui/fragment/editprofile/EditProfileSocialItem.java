/*
 * Custom row that shows one social account with its icon and name, plus either a connect or a
 * remove control. The setters only store values, and nothing on screen changes until updateView
 * reads them back. Callers therefore set the name, icon and connected state first and then call
 * updateView.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class EditProfileSocialItem extends RelativeLayout {

    private String socialName;
    private int socialIcon;
    private boolean connected = false;

    @BindView(co.melvono.datinglibrary.R.id.text)
    TextView text;

    @BindView(co.melvono.datinglibrary.R.id.icon)
    ImageView icon;

    @BindView(R.id.button_connect)
    TextView connectButton;

    @BindView(R.id.button_remove)
    TextView removeButton;

    public EditProfileSocialItem(Context context) {
        super(context);
        init();
    }

    public EditProfileSocialItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditProfileSocialItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditProfileSocialItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setSocialName(String name) {
        this.socialName = name;
    }

    public void setSocialIcon(int icon) {
        this.socialIcon = icon;
    }

    /**
     * Each constructor calls this, inflating the row layout into this view and then binding, so
     * the annotated fields are set before any setter or updateView runs.
     */
    private void init() {
        inflate(getContext(),  AppResources.LayoutIds.edit_profile_social_item, this);
        ButterKnife.bind(this);
    }

    public void updateView() {
        // socialIcon starts at 0 and is passed straight to getDrawable, so setSocialIcon needs a
        // real drawable id before this runs.
        icon.setBackground(getResources().getDrawable(socialIcon));
        text.setText(socialName);
        // Both controls are hidden first and then exactly one is shown: connected true leaves only
        // remove visible, false leaves only connect.
        connectButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.GONE);
        if (connected) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            connectButton.setVisibility(View.VISIBLE);
        }
    }

}
