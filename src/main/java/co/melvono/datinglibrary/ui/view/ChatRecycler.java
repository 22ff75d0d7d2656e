/*
 * A RecyclerView subclass that only adds a settable ChatRecyclerListener reference. The
 * size-change hook just passes through to RecyclerView, and the listener interface declares no
 * callbacks, so the view otherwise behaves like a plain RecyclerView.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ChatRecycler extends RecyclerView {

	private ChatRecyclerListener listener;

	public ChatRecycler(Context context) {
		super(context);
	}

	public ChatRecycler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRecycler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setListener(ChatRecyclerListener l) {
		listener = l;
	}

	public interface ChatRecyclerListener {
	}

}
