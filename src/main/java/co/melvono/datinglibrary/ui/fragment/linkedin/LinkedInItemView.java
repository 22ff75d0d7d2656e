/*
 * A row that shows one work or education entry in four text lines: main name, secondary line,
 * field and year range. Its views are bound in onFinishInflate, so bindItem may only be called on
 * an inflated instance. Empty secondary or field values hide their lines.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.R;

public class LinkedInItemView extends LinearLayout {

    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.degree)
    TextView degreeView;
    @BindView(R.id.field)
    TextView fieldView;
    @BindView(R.id.year)
    TextView yearView;

    public LinkedInItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * With isWorkData true, the title goes on the first line and the name on the second. With
     * false, the two swap, so the name comes first and the title second.
     */
    public void bindItem(LinkedInProfileData linkedinData, boolean isWorkData) {
        if (!isWorkData) {
            nameView.setText(linkedinData.getName());
            degreeView.setText(linkedinData.getTitle());
        } else {
            nameView.setText(linkedinData.getTitle());
            degreeView.setText(linkedinData.getName());
        }
        String degreeText = isWorkData ? linkedinData.getName() : linkedinData.getTitle();
        // The second line is hidden when its text is null or empty.
        if (degreeText == null || degreeText.equals("")) {
            degreeView.setVisibility(GONE);
        }

        fieldView.setText(linkedinData.getField());
        if (linkedinData.getField() == null || linkedinData.getField().equals("")) {
            fieldView.setVisibility(GONE);
        }
        yearView.setText(linkedinData.getStartYear() + " - " + linkedinData.getEndYear());
        // Start "2012" with end "2016" shows "2012 - 2016". Start "2012" with a null or empty end
        // shows "2012 - present". A null or empty start gives empty text whatever the end is.
        yearView.setText(linkedinData.getStartYear() != null && !linkedinData.getStartYear().equals("") ? linkedinData.getStartYear() + " - " + (linkedinData.getEndYear() != null && !linkedinData.getEndYear().equals("") ? linkedinData.getEndYear() : "present") : "");
    }
}
