/*
 * Shows a single profile picture that fills its view. The view is bound through ButterKnife when
 * created, and every resume loads imageUrl with Glide into the bound ImageView, center cropped,
 * with a grey placeholder while loading.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import co.melvono.datinglibrary.R;

public class ProfileImageFragment extends Fragment {

    @BindView(R.id.profile_imageview)
    ImageView imageView;

    private String imageUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_profile_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding here sets imageView before onResume first loads into it.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The load runs on every resume, so returning to the fragment requests the image again.
        Glide.with(getContext())
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(AppResources.DrawableRes.cell_grey).transform(new MultiTransformation(new CenterCrop())))
                .into(imageView);
    }
}
