/*
 * Checkable row for the multi-choice list whose checked state lives entirely in its checkbox, so
 * the boxes follow the positions the list view marks as checked. ButterKnife binds both children
 * once inflation finishes, so the view must come from XML containing both ids before any Checkable
 * method is called.
 */
package co.melvono.datinglibrary.ui.fragment.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.R;

public class SettingsMultiListItemView extends RelativeLayout implements Checkable {

    @BindView(R.id.text1) TextView textView;
    @BindView(R.id.checkBox1) CheckBox checkBox;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public SettingsMultiListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.setChecked(!checkBox.isChecked());
        setChecked(checkBox.isChecked());
    }
}
