/*
 * Shows a web page inside a frameless dialog that can be closed with the back button or by swiping
 * from the left edge. newInstance packs the URL and title into the fragment arguments, and
 * onCreate reads them back. onCreateView wires the swipe layout, title, back button and WebView,
 * and onResume loads the page. The progress bar is hidden once the WebView reports a finished
 * page, and a string resource supplies the address when no URL was given.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import rx.subscriptions.CompositeSubscription;

public class BlogDialog extends SwipeBackDialog {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String name;
    private CompositeSubscription subscriptions;

    public BlogDialog() {
    }

    /**
     * Values travel in the arguments Bundle rather than fields, so they survive the framework
     * recreating the fragment through the empty constructor; the "url" and "name" keys must match
     * those read in onCreate.
     */
    public static BlogDialog newInstance(String url, String name) {
        BlogDialog fragment = new BlogDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        if (getArguments() != null) {
            url = getArguments().getString("url");
            name = getArguments().getString("name");
        }
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideRight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.fragment_blog, container, false);
        // The cast requires the layout's root to be a SwipeBackLayout; registering this dialog as
        // its listener routes left-edge swipes to the SwipeBackDialog base.
        SwipeBackLayout layout = (SwipeBackLayout) v;
        layout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        layout.setOnSwipeBackListener(this);
        // A transparent window background stops the frameless dialog from drawing a default panel
        // behind the layout.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        TextView title = (TextView) v
                .findViewById(AppResources.IdRes.navigation_bar_text);

        ImageView backButton = (ImageView) v
                .findViewById(AppResources.IdRes.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        title.setText(name);

        progressBar = (ProgressBar) v.findViewById(AppResources.IdRes.progress_bar);

        webView = (WebView) v.findViewById(AppResources.IdRes.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Hides the progress bar after each finished page load; nothing here makes it visible
        // again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here repeats the request every time the dialog resumes; a null or empty URL
        // falls back to the blog_url string resource.
        if (url == null || url.equals("")) {
            webView.loadUrl(getString(AppResources.StringResources.blog_url));
        } else {
            webView.loadUrl(url);
        }
    }
}
