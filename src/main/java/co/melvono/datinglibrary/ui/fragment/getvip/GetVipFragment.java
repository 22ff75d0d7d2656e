/*
 * Presents the VIP purchase offer as a frameless dialog holding a pager of benefit pages, an
 * indicator, a back button and a buy button. onCreate injects the models. onCreateView wires the
 * views, opens the page named by "src" and fills the buttons from the store's VIP products. The
 * pager's transformer cross-fades one background layer per page and shifts each page's texts.
 * Between onResume and onPause a three-second timer advances the pager, and a touch stops it; a
 * click on the description or buy button starts a purchase through BaseApp and closes the screen.
 */
package co.melvono.datinglibrary.ui.fragment.getvip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.adapter.VipPagerAdapter;
import co.melvono.datinglibrary.ui.view.SmoothScrollPager;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.AppConfig;

import com.anjlab.android.iab.v3.SkuDetails;
import co.melvono.datinglibrary.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*
    Screen for purchasing vip status
    The "src" int argument selects the benefit page shown first (-1 or missing means the first page)
*/

public class GetVipFragment extends SwipeBackDialog implements View.OnClickListener, SwipeBackLayout.SwipeBackListener {

    /**
     * onCreateView reads "src" back from these arguments and maps -1 to page 0.
     */
    public static Fragment newInstance(int src) {
        GetVipFragment getVipFragment = new GetVipFragment();
        Bundle args = new Bundle();
        args.putInt("src", src);
        getVipFragment.setArguments(args);
        return getVipFragment;
    }

    /**
     * descriptionView and buyButton are looked up by hand in onCreateView. setupProducts then sets
     * their ids to product indices, and onClick reads those ids.
     */
    TextView descriptionView;
    Button buyButton;
    @BindView(R.id.get_vip_bottom_container)
    View bottomContainer;
    @BindView(R.id.vip_subscription_bottom_text)
    TextView bottomText;
    @BindView(R.id.button_back)
    ImageView buttonBack;
    List<SkuDetails> vipProducts;

    IAPModel iapModel;
    AppConfig billing;

    private VipPagerAdapter pagerAdapter;
    @BindView(R.id.get_dils_indicator)
    CircleIndicator indicator;
    private Subscription autoScrollSubscription;
    @BindView(R.id.get_dils_viewpager)
    SmoothScrollPager pager;

    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;
    @BindView(co.melvono.datinglibrary.R.id.title)
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
        // Injection has to happen here, before onCreateView, because that method reads billing,
        // iapModel and profile.
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must be a SwipeBackLayout; a drag from its top edge is reported to
        // this fragment as SwipeBackListener.
        swipeBackLayout = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_get_vip, container, false);

        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setOnSwipeBackListener(this);

        descriptionView = (TextView) swipeBackLayout.findViewById(AppResources.IdRes.buy_vip_description);
        buyButton = (Button) swipeBackLayout.findViewById(AppResources.IdRes.button_buy_vip);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fills the annotated fields, swipeBackLayout included, from the inflated tree; pager,
        // indicator and buttonBack are usable only after this line.
        ButterKnife.bind(this, swipeBackLayout);

        pagerAdapter = new VipPagerAdapter(getActivity(), billing.isLocationFilterDisabled());
        pager.setAdapter(pagerAdapter);

        indicator.setViewPager(pager);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissScreen();
            }
        });

        // Count of background layers set up below, one per benefit page; the pager background
        // needs at least this many.
        final int VIP_FEATURES_COUNT = 7;

        // Page 0 is used when there are no arguments, no "src" key, or "src" is -1. Any other
        // value goes to setCurrentItem and updateButtonColor unchanged.
        int src = 0;
        Bundle sourceArgument = getArguments();
        if (sourceArgument != null) {
            src = sourceArgument.getInt("src", 0);
            if (src == -1) {
                src = 0;
            }
        }

        if (profile.isVip()) {
            bottomContainer.setVisibility(View.GONE);
        }

        pager.setCurrentItem(src);
        updateButtonColor(src);

        // Only the first page's layer starts opaque. Layers 1 to 6 start hidden, and the
        // transformer fades each one in as its page comes into view.
        final LayerDrawable layers = (LayerDrawable) pager.getBackground();
        layers.getDrawable(0).setAlpha(0xFF);
        for (int i = 1; i < VIP_FEATURES_COUNT; i++) {
            layers.getDrawable(i).setAlpha(0);
        }

        // A touch ends the auto-scroll timer until the next onResume and sets the pager speed to
        // 250. Returning false leaves the event to the pager, so swiping still works.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                    autoScrollSubscription.unsubscribe();
                    pager.setSpeed(250);
                }
                return false;
            }
        });


        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                TextView title = (TextView) view.findViewById(AppResources.IdRes.benefit_desc);
                TextView desc = (TextView) view.findViewById(AppResources.IdRes.benefit_title);
                ImageView icon = (ImageView) view.findViewById(AppResources.IdRes.benefit_icon);
                final int pageWidth = view.getWidth();

                // Shifts only pages within one page width of the centre, and only once titleView
                // is bound. At position 0.5 on a 1000px page, the three views move 500, 300 and
                // 200px.
                if (!(position < -1) && position <= 1 && title != null && titleView != null) {
                    // Parallax: the page's views move at different speeds
                    title.setTranslationX(pageWidth * 1f * position);
                    desc.setTranslationX(pageWidth * 0.6f * position);
                    icon.setTranslationX(pageWidth * 0.4f * position);
                }

                // Each page's tag must hold its index as an Integer, which picks that page's
                // background layer.
                final int finalPos = (int) view.getTag();
                Drawable drawable = layers.getDrawable(finalPos);
                // A page fully off screen hides its layer, a centred page shows it fully, and in
                // between the alpha falls linearly with distance.
                if (position <= -1) {
                    drawable.setAlpha(0x00);
                } else if (position >= 1) {
                    drawable.setAlpha(0x00);
                } else if (position == 0) {
                    drawable.setAlpha(0xFF);
                } else {
                    // At position 0.25 this is 255 - 63.75 = 191.25, truncated to 191, so
                    // neighbouring layers blend during a swipe.
                    int alpha = (int) (0xFF - Math.abs(position * 0xFF));
                    drawable.setAlpha(alpha);
                }
            }
        });

        // Only onPageSelected acts: it recolours the buy button for the given position unless the fragment is
        // detached.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!isDetached()) {
                    updateButtonColor(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Has to follow the lookups above, because it writes into descriptionView and buyButton.
        setupProducts();

        return swipeBackLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ticks every three seconds on the main thread while the fragment is resumed.
        autoScrollSubscription = Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        scrollNext(aLong);
                    }

                    public void scrollNext(Long tick) {
                        // Moves one page forward, and from the last page jumps back to page 0 with
                        // animation. With 7 pages the order is 0, 1, …, 6, 0.
                        if (pager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else if (pager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                            pager.setCurrentItem(0, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {

                    }
                });
    }

    /**
     * Picks the buy button's text colour for a page; indexes outside 0 to 6 use the first page's
     * colour. It returns early when buyButton has not been looked up yet.
     */
    private void updateButtonColor(int page) {
        if (buyButton == null) {
            return;
        }
        switch (page) {
            case 0:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_1));
                break;
            case 1:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_2));
                break;
            case 2:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_3));
                break;
            case 3:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_4));
                break;
            case 4:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_5));
                break;
            case 5:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_6));
                break;
            case 6:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_7));
                break;
            default:
                buyButton.setTextColor(getResources().getColor(AppResources.ColorResources.get_vip_button_text_color_1));
        }
    }

    /**
     * When the store gives no VIP products, a toast is shown and the buttons keep their inflated
     * text and have no click listener.
     */
    private void setupProducts() {
        vipProducts = iapModel.getVipProducts();
        int i = 0;
        if (vipProducts == null || vipProducts.size() == 0) {
            Toast.makeText(getContext().getApplicationContext(), AppResources.StringResources.error_message_products_googleplay, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each pass writes to the same descriptionView, so after the loop it shows the last
        // product's price text and its id equals that product's index.
        for (SkuDetails product : vipProducts) {
            final RelativeLayout layout = new RelativeLayout(getContext());
            layout.setBackgroundColor(Color.argb(70, 255, 255, 255));

            descriptionView.setText(product.o + "/mo");
            descriptionView.setTextColor(Color.WHITE);
            descriptionView.setTextSize(16f);
            descriptionView.setId(i++);
            descriptionView.setOnClickListener(this);

        }

        buyButton.setText("Start 7 day free trial");
        buyButton.setTextSize(16f);
        // i was incremented once per product, so i - 1 is the last product's index. With two
        // products both views get id 1, and a click on either looks up product 1.
        buyButton.setId(i - 1);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setOnClickListener(this);
    }

    /**
     * Inside ChatActivity, closing the screen finishes that activity; anywhere else only this
     * dialog is dismissed.
     */
    private void dismissScreen() {
        if (getActivity().getClass().equals(ChatActivity.class)) {
            ((ChatActivity) getActivity()).finish();
        } else {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field lets the touch listener and the next onResume see that no timer is
        // running.
        if (autoScrollSubscription != null) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        BaseApp application = (BaseApp) getActivity().getApplication();
        // The clicked view's id is the index into the product list. A missing list, or an id past
        // its end, shows a toast instead of buying.
        if (iapModel.getVipProducts() == null || v.getId() >= iapModel.getVipProducts().size()) {
            Toast.makeText(getContext().getApplicationContext(), AppResources.StringResources.error_message_products_googleplay, Toast.LENGTH_LONG).show();
        } else {
            // If several products match the configured id, the last match in the list wins,
            // whatever view was clicked.
            SkuDetails product = iapModel.getVipProducts().get(v.getId());
            // The configured vip product is preferred over the clicked one when present
            for (SkuDetails details : iapModel.getVipProducts()) {
                if (details.productId.equals(getString(AppResources.StringResources.vip_product_id))) {
                    product = details;
                }
            }
            tracker.trackPurchaseClick(product);
            application.purchaseItem(product);
        }

        // The screen closes after every click, whether a purchase started or the toast was shown.
        dismissScreen();
    }
}
