/*
 * Shows one benefit as an icon, a title and a description inside a RelativeLayout whose child
 * views are bound by ButterKnife. setBenefit stores the three values, binds the children on every
 * call, then posts updateViews to fill them. The views must already be inflated when setBenefit
 * runs, because the binding looks them up as required views.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.R;

public class GetVipPage extends RelativeLayout {

	@BindView(R.id.benefit_icon)
	ImageView benefitIcon;

	@BindView(R.id.benefit_desc)
	TextView benefitDesc;

	@BindView(R.id.benefit_title)
	TextView benefitTitle;

	private int iconRes;
	private String title;
	private String description;

	public GetVipPage(Context context) {
		super(context);
	}

	public GetVipPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GetVipPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
	}

	public void setBenefit(int icon, String title, String desc) {

		iconRes = icon;
		this.title = title;
		description = desc;

		ButterKnife.bind(this);

		// Posting defers updateViews to the view's message queue, and updateViews reads the fields
		// when it runs, so two setBenefit calls before then both show the second call's values.
		post(new Runnable() {
			@Override
			public void run() {
				updateViews();
			}
		});
	}

	private void updateViews() {

		benefitIcon.setImageResource(iconRes);
		benefitTitle.setText(title);
		benefitDesc.setText(description);
	}

}
