/*
 * Drives the snap view. bindLayout wires the views of a SwipeBackLayout and starts a pulsing heart
 * while Glide loads the image. Once the image is ready, it hides the progress overlay and starts a
 * countdown. The countdown and an image-click handler live in a CompositeSubscription, and each of
 * them, like the back button, ends by dismissing the owning dialog. release must be called when
 * the dialog stops so that neither handler fires afterwards; a later bindLayout reloads the image
 * and starts over.
 */
package co.melvono.datinglibrary.ui.fragment.viewsnap;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ViewSnapPresenter {

    private ViewSnapDialog dialog;
    private SwipeBackLayout layout;
    private CompositeSubscription subscriptions;
    private String url;

    /**
     * ButterKnife.bind fills these fields in bindLayout; they are null until then.
     */
    @BindView(co.melvono.datinglibrary.R.id.progress_container) View progressContainer;
    @BindView(co.melvono.datinglibrary.R.id.progress_heart) ImageView progressHeart;
    @BindView(co.melvono.datinglibrary.R.id.button_back) ImageView backButton;
    @BindView(co.melvono.datinglibrary.R.id.image_view) ImageView imageView;
    @BindView(co.melvono.datinglibrary.R.id.progress_bar) ProgressBar progressBar;

    public ViewSnapPresenter(ViewSnapDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    public void bindLayout(SwipeBackLayout layout) {
        this.layout = layout;
        // Binding against the layout resolves every view before the code below touches any of
        // them.
        ButterKnife.bind(this, this.layout);

        Animation animation = AnimationUtils.loadAnimation(dialog.getContext(), AppResources.AnimRes.pulsate_beat);
        progressHeart.startAnimation(animation);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // FitCenter scales the image to fit inside imageView without cropping it.
        Glide.with(dialog.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(new FitCenter())))
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on with its own failure handling on the target
                    // after the toast; the progress overlay stays visible.
                    @Override public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        Toast.makeText(dialog.getContext(), "Oops there was error showing this snap!", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable e, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false below lets Glide put the drawable into imageView. The
                        // countdown starts only after the image is ready, so load time does not
                        // count against it.
                        progressContainer.setVisibility(View.INVISIBLE);
                        startProgressCountdown();
                        return false;
                    }
                })
                .into(imageView);
    }

    // Drains the progress bar one step every 10 ms and closes the dialog when it is empty or the image is clicked
    private void startProgressCountdown() {
        // With a max of 500 and take(500) ticks of 10 ms each, the bar drains from 500 to 0 in
        // about 5 seconds before onCompleted dismisses the dialog.
        progressBar.setMax(500);
        progressBar.setProgress(500);
        // After release the set is null, so a fresh one is made; adding to an already unsubscribed
        // CompositeSubscription would unsubscribe the new work at once.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(Observable
                .interval(10L, TimeUnit.MILLISECONDS)
                .take(500)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        progressBar.setProgress(progressBar.getProgress() - 1);
                    }
                })
                .subscribe(new Subscriber<Long>() {
                    @Override public void onCompleted() {
                        dialog.dismiss();
                    }

                    // An error ends the countdown without dismissing the dialog.
                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(Long aLong) {
                    }
                }));
        // A click anywhere on the image closes the snap early.
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(imageView)
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        dialog.dismiss();
                    }
                }));
    }

    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Setting the field to null marks the presenter as released, so startProgressCountdown
            // builds a new set.
            subscriptions = null;
        }
    }
}
