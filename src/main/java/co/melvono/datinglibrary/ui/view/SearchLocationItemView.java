/*
 * A location row that shows either a current-location or a cross icon on the left, the location
 * text, and a check mark when the row is checked. onFinishInflate binds the child views and
 * renders the starting state, and each setter stores its value and renders again through refresh.
 * Touches are always consumed and reported on release to a SelectionListener with the row's index.
 * Which callback runs depends on whether the gesture began and ended on the left icon.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class SearchLocationItemView extends RelativeLayout {

	@BindView(R.id.location_item_left_icon)
	ImageView leftIconView;

	@BindView(R.id.location_item_checked_icon)
	ImageView checkedView;

	@BindView(R.id.location_item_text)
	TextView textView;

	/**
	 * Boxed flags: passing null to their setters makes refresh throw when it unboxes them.
	 */
	private Boolean isChecked = false;
	private Boolean isCurrent = true;
	private String text = "";
	private int index = 0;
	/**
	 * Stays true while a gesture that went down on the left icon has not lifted outside it.
	 */
	private boolean pressed;

	private SelectionListener listener;

	public SearchLocationItemView(Context context) {
		super(context);
	}

	public SearchLocationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		init();
	}

	public void setListener(SelectionListener l) {
		listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		int mouseX = ((int) e.getRawX()) - ((int) getX());
		int mouseY = ((int) e.getRawY()) - ((int) getY());

		// The hit area has the icon's size measured from this view's origin, and it is tested
		// against the view-local getX and getY.
		Rect leftHit = new Rect(0, 0, leftIconView.getWidth(), leftIconView.getHeight());

		if (leftHit.contains((int)e.getX(), (int)e.getY()) && e.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
		}

		if (pressed && !leftHit.contains((int)e.getX(), (int)e.getY()) && e.getAction() == MotionEvent.ACTION_UP) {
			pressed = false;
		}

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
				requestFocus();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				clearFocus();
				if (listener != null) {
					// A release with pressed still set, meaning the gesture began and ended on the
					// left icon, goes to onItemLongClick however short it was. Every other release
					// goes to onItemClick.
					if (pressed) {
						listener.onItemLongClick(index);
					} else {
						listener.onItemClick(index);
					}
				}
				pressed = false;
				break;
			default:
				clearFocus();
		}

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void init() {

		ButterKnife.bind(this);

		refresh();
	}

	/**
	 * Writes to the bound child views, so setText, setIsChecked and setIsCurrent must not be
	 * called before onFinishInflate. Resource 0 leaves the check image empty.
	 */
	private void refresh() {
		if (isChecked) {
			checkedView.setImageResource(AppResources.DrawableRes.check_ic);
		} else {
			checkedView.setImageResource(0);
		}
		if (isCurrent) {
			leftIconView.setImageResource(AppResources.DrawableRes.my_location_ic);
		} else {
			leftIconView.setImageResource(AppResources.DrawableRes.cross_gray_ic_44);
		}
		textView.setText(text);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setText(String string) {
		text = string;
		refresh();
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
		refresh();
	}

	public void setIsCurrent(Boolean isCurrent) {
		this.isCurrent = isCurrent;
		refresh();
	}

	public interface SelectionListener {

		void onItemClick(int index);

		void onItemLongClick(int index);
	}

}
