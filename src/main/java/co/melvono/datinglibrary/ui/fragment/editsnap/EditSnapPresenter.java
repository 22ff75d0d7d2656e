/*
 * Drives a photo-editing dialog on Android. It loads an image from a path and builds eight
 * versions of it, the original plus seven filtered copies, linked in a ring that the user swipes
 * through. attachView binds the views and posts initialize, which wires the back and send buttons,
 * scales and shows the bitmap, then posts the ring construction and only after that installs the
 * touch listener. onTouch feeds finger positions to slide, which paints a split of the current
 * version and a neighbour onto a canvas over the shared bitmap field. Send writes that bitmap as a
 * JPEG beside the source file, broadcasts its path locally and dismisses the dialog.
 */
package co.melvono.datinglibrary.ui.fragment.editsnap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.ui.fragment.FiltersTutorialFragment;
import co.melvono.datinglibrary.util2.BaseComponent;

import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;
import com.zomato.photofilters.a.b_2;
import com.zomato.photofilters.imageprocessors.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own touch listener on the image view, so all swipe state lives in fields shared
 * between onTouch, slide and the two slideLeft/slideRight painters.
 */
public class EditSnapPresenter extends BaseComponent implements View.OnTouchListener {

    /**
     * Created lazily in initialize and nulled in detachView, so a later initialize starts a fresh
     * container.
     */
    private CompositeSubscription subscriptions;
    private EditSnapView view;
    @BindView(R.id.image_view) ImageView imageView;
    @BindView(R.id.button_back) ImageView backButton;
    @BindView(R.id.button_send) ImageView sendButton;
    /**
     * Working bitmap: the canvas draws into it during swipes, and saveImage compresses whatever it
     * holds at send time.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private float touchDownX;
    /**
     * 0 means no swipe has been fixed yet, 1 means the finger first moved left, 2 means it first
     * moved right.
     */
    private int swipeDirection;
    /**
     * Last x position of a qualifying move, in the image view's coordinates; the release logic
     * compares it with half the view width.
     */
    private int touchX;
    /**
     * True when swipeDirection is 1; chooses which neighbour slide reveals.
     */
    private boolean swipeLeft;

    /**
     * Ring position now shown; leftBitmap and rightBitmap always mirror its prev and next so the
     * painters need no lookups.
     */
    private FilterNode currentNode;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private DialogFragment fragment;
    private final String imagePath;
    private final CloseListener listener;
    private ArrayList<FilterNode> nodes;

    /**
     * Decodes the image eagerly when a path is given; if that yields null, initialize tries
     * decoding again.
     */
    public EditSnapPresenter(DialogFragment fragment, String imagePath, CloseListener listener) {
        super();
        this.nodes = new ArrayList<>();
        this.fragment = fragment;
        this.imagePath = imagePath;
        this.listener = listener;
        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
    }

    /**
     * The handle is passed on to initialize but not read there.
     */
    public void attachView(EditSnapView view, final EditSnapHandle handle) {
        this.view = view;
        ButterKnife.bind(this, this.view);
        // Posting defers initialize to a later message on this thread's looper, so it runs after
        // attachView has returned, including the tutorial check below.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                EditSnapPresenter.this.initialize(handle);
            }
        });
        
        // The persisted flag is set straight after showing, so the tutorial appears only on an
        // attach where the flag was still false.
        if (!settings.isFiltersShownBefore()) {
            showFiltersTutorial();
            settings.setFiltersShownBefore(true);
        }
    }

    /**
     * Must run after ButterKnife has bound backButton, sendButton and imageView, since it
     * subscribes to and measures them.
     */
    protected void initialize(final EditSnapHandle handle) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        
        // Back only notifies the listener; it does not dismiss the fragment itself.
        subscriptions.add(RxView.clicks(backButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleBackClick(aVoid);
            }

            public void handleBackClick(Void aVoid) {
                if (listener != null) {
                    listener.onClose();
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleBackError(throwable);
            }

            public void handleBackError(Throwable throwable) {
            }
        }));


        subscriptions.add(RxView.clicks(sendButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleSendClick(aVoid);
            }

            public void handleSendClick(Void aVoid) {
                // The image is written before the fragment is dismissed, because saveImage needs
                // fragment.getActivity() for the broadcast.
                EditSnapPresenter.this.saveImage();
                fragment.dismiss();
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleSendError(throwable);
            }

            public void handleSendError(Throwable throwable) {
            }
        }));

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        }
        // Starts from a full-size layout; the landscape branch below may replace it with a
        // wrap-content, centred one.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (bitmap != null) {
            // Passes the view's height and width, which scaleBitmap uses only for tall images.
            bitmap = scaleBitmap(bitmap, imageView.getHeight(), imageView.getWidth());
            // Canvas needs a mutable bitmap, and every ring copy is taken from this ARGB_8888
            // version.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageView.setImageBitmap(bitmap);
            // Paths containing "snapwise" in any letter case are centre-cropped; others are fitted
            // inside the view.
            if (imagePath.toLowerCase().contains("snapwise")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // RelativeLayout.TRUE is -1, so this turns on centring in the parent.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
            // Everything later drawn through this canvas lands in the bitmap field, not in the
            // ring's own bitmaps.
            canvas = new Canvas(bitmap);
            // Posted again so building the ring runs after the layout and image changes above have
            // been queued.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The original image followed by the seven filtered versions
                    nodes.clear();
                    // Each node gets its own copy, so canvas drawing on the bitmap field never
                    // alters a node's pixels and no filter works on pixels shared with another
                    // node.
                    nodes.add(0, new FilterNode(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null));
                    nodes.add(new FilterNode(createFilter(1).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(2).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(3).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(4).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(5).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(6).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));
                    nodes.add(new FilterNode(createFilter(7).a(bitmap.copy(Bitmap.Config.ARGB_8888, true)), null, null));

                    // Link the nodes into a ring so swiping cycles through the filters
                    nodes.get(0).next = nodes.get(1);
                    nodes.get(1).next = nodes.get(2);
                    nodes.get(2).next = nodes.get(3);
                    nodes.get(3).next = nodes.get(4);
                    nodes.get(4).next = nodes.get(5);
                    nodes.get(5).next = nodes.get(6);
                    nodes.get(6).next = nodes.get(7);
                    // Closing the ring lets both directions wrap: next of node 7 is node 0, and
                    // prev of node 0 is node 7.
                    nodes.get(7).next = nodes.get(0);

                    nodes.get(0).prev = nodes.get(7);
                    nodes.get(1).prev = nodes.get(0);
                    nodes.get(2).prev = nodes.get(1);
                    nodes.get(3).prev = nodes.get(2);
                    nodes.get(4).prev = nodes.get(3);
                    nodes.get(5).prev = nodes.get(4);
                    nodes.get(6).prev = nodes.get(5);
                    nodes.get(7).prev = nodes.get(6);

                    // The neighbours of the unfiltered start node are filter 7 on the left and
                    // filter 1 on the right.
                    leftBitmap = nodes.get(0).prev.bitmap;
                    rightBitmap = nodes.get(0).next.bitmap;
                    currentNode = nodes.get(0);
                    // Installed last, so onTouch never runs before currentNode and the neighbour
                    // bitmaps are set.
                    imageView.setOnTouchListener(EditSnapPresenter.this);
                }
            });
        }
    }

    /**
     * Shows FiltersTutorialFragment through the host activity's support fragment manager under a
     * fixed tag.
     */
    private void showFiltersTutorial() {
        if (!"googleplay".equals("debug")) {
            DialogFragment dialogFragment = new FiltersTutorialFragment();
            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "FiltersTutorialFrag");
        }
    }

    /**
     * Returns bm itself when its shorter side is under 1500 px. Tall images are scaled to exactly
     * newWidth by newHeight, and all others to half size.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
        // Example: 1200x2000 stays as it is since its width is under 1500; 3000x2000 becomes
        // 1500x1000 by the 0.5 branch.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Images below 1500px on their long side are left unscaled
        if ((height >= width && width < 1500) || (height <= width && height < 1500)) {
            return bm;
        }
        // Only used when height > width. For a 1600x2400 bitmap in a 1080x1920 view the factors
        // are 0.675 and 0.8, giving 1080x1920; the aspect ratio is not kept.
        float scaleWidth = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        if (height > width) {
            matrix.postScale(scaleWidth, scaleHeight);
        } else {
            matrix.postScale(0.5f, 0.5f);
        }
        // Filtering is off, so the resampling uses nearest-neighbour sampling.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * The output path is derived from imagePath, not from the Pictures folder created first. The
     * bitmap is always encoded as JPEG at quality 100, whatever extension the name carries.
     */
    private void saveImage() {

        // Ensures a Snapwise folder exists under the public Pictures directory; mkdirs failure is
        // not checked.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File path = new File(directory, "Snapwise");
        if (!path.exists()) {
            path.mkdirs();
        }

        // A path already containing "snapwise" in any letter case is written back to the same
        // file.
        String fileName = imagePath;

        if (!imagePath.toLowerCase().contains("snapwise")) {
            // Splits on literal dots. For "/x/a.b.png" the parts are "/x/a", "b", "png", the
            // extension is "png", the name is "/x/a.b" and the result is
            // "/x/a.b_snapwise_updated.png".
            String[] split = imagePath.split("\\.");
            String extension;
            if (split.length > 1) {
                extension = split[split.length - 1];
            } else {
                extension = "jpg";
            }
            String name;
            if (imagePath.contains("snapwise_updated")) {
                name = imagePath.substring(0, imagePath.lastIndexOf("snapwise_updated"));
            } else if (split.length > 1) {
                name = android.text.TextUtils.join(".", Arrays.copyOf(split, split.length - 1))
                        .trim();
            } else {
                name = imagePath;
            }
            // With no dot at all, the whole path is kept and "jpg" is used, so "/x/photo" becomes
            // "/x/photo_snapwise_updated.jpg".
            fileName = name + "_snapwise_updated." + extension;
        }

        // Any existing file is deleted first, so the stream below starts from an empty file.
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            // Write and close failures are only printed; execution still reaches the broadcast
            // below.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Local broadcast, delivered only inside this app, carrying the absolute path under the
        // "url" extra.
        Intent intent = new Intent("upload-picture");
        intent.putExtra("url", file.getAbsolutePath());
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
    }

    // Converts a screen x position to bitmap coordinates and redraws the split preview
    private void slide(int x) {
        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Scales by integer arithmetic, multiplying before dividing. A 1080 px-wide bitmap on a
        // 1440 px-wide screen touched at x=720 gives 1080*720/1440 = 540. A left swipe reveals the
        // next filter from the right edge, and a right swipe reveals the previous one from the
        // left.
        if (swipeLeft) {
            slideRight(bitmap.getWidth() * x / size.x);
        } else {
            slideLeft(bitmap.getWidth() * x / size.x);
        }
    }

    /**
     * Keeps the current version right of column x and shows the previous version (leftBitmap) left
     * of it.
     */
    private void slideLeft(int x) {
        try {
            // At 0 or the full width one of the two strips would be zero wide, and createBitmap
            // rejects zero-width regions.
            if (x == 0 || x == currentNode.bitmap.getWidth()) return;
            canvas.save();
            // Out-of-range x, such as a negative or over-wide value, makes createBitmap throw
            // IllegalArgumentException; the catch below then skips that frame.
            Bitmap image = Bitmap.createBitmap(currentNode.bitmap, x, 0, currentNode.bitmap.getWidth() - x, currentNode.bitmap.getHeight());
            canvas.drawBitmap(image, x, 0, null);
            // The strip height is taken from the bitmap field, while the width check above uses
            // the current node's bitmap.
            image = Bitmap.createBitmap(leftBitmap, 0, 0, x, bitmap.getHeight());
            canvas.drawBitmap(image, 0, 0, null);
            canvas.restore();
            imageView.setImageDrawable(new BitmapDrawable(fragment.getResources(), bitmap));
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Mirror of slideLeft: the current version fills columns 0 to x, and the next version
     * (rightBitmap) fills the rest.
     */
    private void slideRight(int x) {
        try {
            if (x == 0 || x == currentNode.bitmap.getWidth()) return;
            canvas.save();
            Bitmap image = Bitmap.createBitmap(currentNode.bitmap, 0, 0, x, currentNode.bitmap.getHeight());
            canvas.drawBitmap(image, 0, 0, null);
            // Takes the next bitmap from the same column x it is drawn at, so both layers stay
            // aligned in pixel position.
            image = Bitmap.createBitmap(rightBitmap, x, 0, currentNode.bitmap.getWidth() - x, currentNode.bitmap.getHeight());
            canvas.drawBitmap(image, x, 0, null);
            canvas.restore();
            imageView.setImageDrawable(new BitmapDrawable(fragment.getResources(), bitmap));
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Only the click subscriptions are released; the handle is unused and the touch listener stays
     * on the view.
     */
    public void detachView(EditSnapHandle handle) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Inner ring entry; the outer class reads and rewires its private links directly.
     */
    public class FilterNode {

        private Bitmap bitmap;
        private FilterNode next;
        private FilterNode prev;

        public FilterNode(Bitmap bitmap, FilterNode prev, FilterNode next) {
            this.bitmap = bitmap;
            this.prev = prev;
            this.next = next;
        }

    }


    /**
     * Builds a fresh a_2 and adds processors to it according to type; any type outside 1 to 7
     * returns it with nothing added.
     */
    private a_2 createFilter(int type) {
        a_2 filter = new a_2();
        // Types 1 to 5 each pass knot arrays of number pairs; bChannel is filled only in type 4.
        switch (type) {
            case 1:
                b_2[] rgbKnots;
                b_2[] rChannel;
                b_2[] gChannel;
                b_2[] bChannel;
                rgbKnots = new b_2[]{
                        new b_2(0, 25),
                        new b_2(30, 70),
                        new b_2(130, 192),
                        new b_2(170, 200),
                        new b_2(233, 233),
                        new b_2(255, 255)};

                rChannel = new b_2[]{
                        new b_2(0, 35),
                        new b_2(40, 75),
                        new b_2(82, 124),
                        new b_2(120, 162),
                        new b_2(175, 188),
                        new b_2(220, 214),
                        new b_2(255, 245)};

                gChannel = new b_2[]{
                        new b_2(0, 25),
                        new b_2(30, 72),
                        new b_2(65, 118),
                        new b_2(100, 158),
                        new b_2(152, 195),
                        new b_2(210, 230),
                        new b_2(255, 255)};
                // Passes null first, then the arrays in the order rgbKnots, gChannel, rChannel.
                filter.a(new com.zomato.photofilters.imageprocessors.a.b_2(null, rgbKnots, gChannel, rChannel));
                break;
            case 2:
                rgbKnots = new b_2[]{
                        new b_2(0, 10),
                        new b_2(48, 88),
                        new b_2(105, 155),
                        new b_2(130, 180),
                        new b_2(192, 212),
                        new b_2(232, 244),
                        new b_2(255, 255)};

                rChannel = new b_2[]{
                        new b_2(0, 30),
                        new b_2(45, 82),
                        new b_2(95, 132),
                        new b_2(138, 164),
                        new b_2(176, 182),
                        new b_2(210, 200),
                        new b_2(255, 218)};

                gChannel = new b_2[]{
                        new b_2(0, 0),
                        new b_2(38, 72),
                        new b_2(85, 124),
                        new b_2(124, 160),
                        new b_2(172, 186),
                        new b_2(218, 210),
                        new b_2(255, 230)};
                filter.a(new com.zomato.photofilters.imageprocessors.a.b_2(null, rgbKnots, gChannel, rChannel));
                break;
            case 3:
                rgbKnots = new b_2[]{
                        new b_2(0, 0),
                        new b_2(60, 55),
                        new b_2(130, 155),
                        new b_2(255, 255)};

                rChannel = new b_2[]{
                        new b_2(0, 0),
                        new b_2(65, 30),
                        new b_2(125, 105),
                        new b_2(170, 165),
                        new b_2(255, 240)};

                gChannel = new b_2[]{
                        new b_2(0, 0),
                        new b_2(65, 40),
                        new b_2(125, 125),
                        new b_2(255, 255)};
                filter.a(new com.zomato.photofilters.imageprocessors.a.b_2(null, rgbKnots, gChannel, rChannel));

                break;
            case 4:
                rgbKnots = new b_2[]{
                        new b_2(0, 0),
                        new b_2(25, 25),
                        new b_2(50, 50),
                        new b_2(75, 75),
                        new b_2(100, 10),
                        new b_2(125, 125)};

                rChannel = new b_2[]{
                        new b_2(0, 20),
                        new b_2(50, 80),
                        new b_2(85, 120),
                        new b_2(128, 162),
                        new b_2(228, 224),
                        new b_2(255, 240)};

                gChannel = new b_2[]{
                        new b_2(0, 20),
                        new b_2(42, 62),
                        new b_2(80, 104),
                        new b_2(124, 144),
                        new b_2(170, 182),
                        new b_2(220, 210),
                        new b_2(255, 230)};

                bChannel = new b_2[]{
                        new b_2(0, 0),
                        new b_2(18, 12),
                        new b_2(60, 70),
                        new b_2(104, 128),
                        new b_2(148, 178),
                        new b_2(212, 224),
                        new b_2(255, 255)};
                filter.a(new com.zomato.photofilters.imageprocessors.a.b_2(null, rChannel, bChannel, gChannel));
                break;
            case 5:
                rgbKnots = new b_2[]{
                        new b_2(0, 0),
                        new b_2(30, 5),
                        new b_2(58, 25),
                        new b_2(83, 85),
                        new b_2(112, 140),
                        new b_2(190, 120),
                        new b_2(255, 255)};

                rChannel = new b_2[]{
                        new b_2(0, 65),
                        new b_2(40, 90),
                        new b_2(85, 115),
                        new b_2(212, 185),
                        new b_2(255, 205)};

                gChannel = new b_2[]{
                        new b_2(0, 0),
                        new b_2(20, 5),
                        new b_2(50, 62),
                        new b_2(132, 150),
                        new b_2(190, 205),
                        new b_2(255, 225)};
                filter.a(new com.zomato.photofilters.imageprocessors.a.b_2(null, rgbKnots, gChannel, rChannel));
                break;
            case 6:
                // Type 6 is the only one that adds two processors, and the only one needing the
                // fragment's context.
                filter.a(new com.zomato.photofilters.imageprocessors.a.a_2(2.3f));
                filter.a(new com.zomato.photofilters.imageprocessors.a.c_2(fragment.getContext(), 100));
                break;
            case 7:
                filter.a(new com.zomato.photofilters.imageprocessors.a.a_2(0.01f));
                break;
        }
        // The caller applies the result at once through a(...) to a fresh copy of the bitmap.
        return filter;
    }

    // Horizontal swipes reveal the neighbouring filter; releasing past the middle switches to it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and cancel both clear the direction, so the next qualifying move decides it anew.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            swipeDirection = 0;
            touchDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            swipeDirection = 0;
            touchDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - touchDownX) > 5) {
            // Direction is fixed by the first move more than 5 px from the touch-down point and
            // kept for the rest of the gesture, even if the finger turns back.
            if (swipeDirection == 0) {
                // A negative offset means the finger moved left, giving 1.
                swipeDirection = event.getX() - touchDownX < 0 ? 1 : 2;
                swipeLeft = swipeDirection == 1;
            }
            // Stored for the release logic, which only runs while a direction is set.
            touchX = (int) event.getX();
            slide(touchX);
        } else if (event.getAction() == MotionEvent.ACTION_UP && swipeDirection != 0) {
            // The switch threshold is half the view width. With a 1000 px view, a left swipe
            // released at 300 advances to next, one released at 700 stays put, and a right swipe
            // released at 700 moves to prev.
            if (swipeLeft) {
                // A left swipe released right of the middle has not gone far enough, so
                // currentNode stays as it was.
                if (touchX > imageView.getWidth() / 2) {
                    slide((imageView.getWidth() - touchX) / 2);
                    swipeDirection = 0;
                } else {
                    // Past the middle: the ring advances and both neighbour bitmaps are refreshed
                    // for the new node.
                    slide(touchX / 2);
                    currentNode = currentNode.next;
                    leftBitmap = currentNode.prev.bitmap;
                    rightBitmap = currentNode.next.bitmap;
                    swipeDirection = 0;
                }
            } else {
                // For a right swipe, a release right of the middle counts as far enough and steps
                // back to prev.
                if (touchX > imageView.getWidth() / 2) {
                    slide((imageView.getWidth() - touchX) / 2);
                    currentNode = currentNode.prev;
                    leftBitmap = currentNode.prev.bitmap;
                    rightBitmap = currentNode.next.bitmap;
                    swipeDirection = 0;
                } else {
                    slide(touchX / 2);
                    swipeDirection = 0;
                }
            }
            // Painting the chosen node over the bitmap field replaces the split preview, so a
            // later send saves that version.
            canvas.save();
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(fragment.getResources().getColor(co.melvono.datinglibrary.R.color.color_primary));
            paint.setTextSize(40);
            // Drawn at the origin without scaling, so it covers the field fully only when both
            // bitmaps share one size.
            canvas.drawBitmap(currentNode.bitmap, 0, 0, null);
            canvas.restore();
            imageView.setImageBitmap(currentNode.bitmap);
            // Release returns false, while every other event returns true so the view keeps
            // receiving the gesture.
            return false;
        }
        return true;
    }

    /**
     * Implemented by the owner so the back button can close the editor without dismissing the
     * fragment here.
     */
    public interface CloseListener {
        void onClose();
    }
}
