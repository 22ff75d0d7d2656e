/*
 * Shows a pulsing heart with an optional caption. setText only stores the caption; it is copied
 * into the text view in onViewCreated. It must therefore be set before the view is created, and
 * later calls do not update the screen.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import co.melvono.datinglibrary.R;

public class HeartbeatFragment extends Fragment {

    @BindView(R.id.progress_heart)
    ImageView progressHeart;

    @BindView(R.id.text1)
    TextView textView;

    /**
     * Starts empty, so the caption is blank unless setText is called first.
     */
    private String text = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_heartbeat, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        progressHeart.startAnimation(AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.pulsate));
        textView.setText(text);
        // The text view is made visible for any non-null caption, the empty default included; a
        // null caption leaves its layout visibility as it was.
        if (text != null) {
            textView.setVisibility(View.VISIBLE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void setText(String text) {
        this.text = text;
    }
}
