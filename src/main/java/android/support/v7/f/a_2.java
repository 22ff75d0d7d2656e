/*
 * Holds compile-time int constants grouped into three nested classes: a_3 and b_2 are flat tables
 * of named values, and c_2 pairs int arrays with index constants that point into them. Every field
 * is static final with a constant initializer, so javac copies each value into the code that uses
 * it. A changed value here therefore only reaches callers that are recompiled. The drag helper in
 * android.support.v7.widget.a.c_2 uses b_2.item_touch_helper_previous_elevation as its view tag
 * key.
 */
package android.support.v7.f;

public final class a_2
{

    /**
     * Constants are listed by name, not by value, so a value cannot be worked out from its
     * neighbours; look each one up by name.
     */
    public static final class a_3
    {

        public static final int compat_button_inset_horizontal_material = 0x7f0a00c1;
        public static final int compat_button_inset_vertical_material = 0x7f0a00c2;
        public static final int compat_button_padding_horizontal_material = 0x7f0a00c3;
        public static final int compat_button_padding_vertical_material = 0x7f0a00c4;
        public static final int compat_control_corner_material = 0x7f0a00c5;
        public static final int fastscroll_default_thickness = 0x7f0a00e6;
        public static final int fastscroll_margin = 0x7f0a00e7;
        public static final int fastscroll_minimum_range = 0x7f0a00e8;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0105;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a0106;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a0107;
        public static final int notification_action_icon_size = 0x7f0a010b;
        public static final int notification_action_text_size = 0x7f0a010c;
        public static final int notification_big_circle_margin = 0x7f0a010d;
        public static final int notification_content_margin_start = 0x7f0a0030;
        public static final int notification_large_icon_height = 0x7f0a010e;
        public static final int notification_large_icon_width = 0x7f0a010f;
        public static final int notification_main_column_padding_top = 0x7f0a0031;
        public static final int notification_media_narrow_margin = 0x7f0a0032;
        public static final int notification_right_icon_size = 0x7f0a0110;
        public static final int notification_right_side_padding_top = 0x7f0a002e;
        public static final int notification_small_icon_background_padding = 0x7f0a0111;
        public static final int notification_small_icon_size_as_large = 0x7f0a0112;
        public static final int notification_subtext_size = 0x7f0a0113;
        public static final int notification_top_pad = 0x7f0a0114;
        public static final int notification_top_pad_large_text = 0x7f0a0115;
    }

    public static final class b_2
    {

        public static final int action_container = 0x7f10032e;
        public static final int action_divider = 0x7f100335;
        public static final int action_image = 0x7f10032f;
        public static final int action_text = 0x7f100330;
        public static final int actions = 0x7f10033c;
        public static final int async = 0x7f100075;
        public static final int blocking = 0x7f100076;
        public static final int chronometer = 0x7f100339;
        public static final int forever = 0x7f100077;
        public static final int icon = 0x7f1000d3;
        public static final int icon_group = 0x7f10033d;
        public static final int info = 0x7f10033a;
        public static final int italic = 0x7f100078;
        /**
         * c_2.a_2.onDraw stores a view's elevation from before the lift under this tag key, and
         * c_2.a_2.clearView reads it back and then clears it.
         */
        public static final int item_touch_helper_previous_elevation = 0x7f100015;
        public static final int line1 = 0x7f100016;
        public static final int line3 = 0x7f100017;
        public static final int normal = 0x7f10002e;
        public static final int notification_background = 0x7f10033b;
        public static final int notification_main_column = 0x7f100337;
        public static final int notification_main_column_container = 0x7f100336;
        public static final int right_icon = 0x7f10033e;
        public static final int right_side = 0x7f100338;
        public static final int tag_transition_group = 0x7f100020;
        public static final int text = 0x7f100021;
        public static final int text2 = 0x7f100022;
        public static final int time = 0x7f100307;
        public static final int title = 0x7f100025;
    }

    /**
     * Each index constant is a position in the array named by its prefix: FontFamily_ in
     * FontFamily, FontFamilyFont_ in FontFamilyFont, RecyclerView_ in RecyclerView. They are
     * declared in name order, not index order, so the value, not the declaration line, gives the
     * position.
     */
    public static final class c_2
    {

        /**
         * FontFamily_ indexes run 0 to 5, one for each of the six FontFamily entries; for example
         * FontFamily_fontProviderPackage = 1 selects the second entry.
         */
        public static final int FontFamily_fontProviderAuthority = 0x00;
        public static final int FontFamily_fontProviderCerts = 0x03;
        public static final int FontFamily_fontProviderFetchStrategy = 0x04;
        public static final int FontFamily_fontProviderFetchTimeout = 0x05;
        public static final int FontFamily_fontProviderPackage = 0x01;
        public static final int FontFamily_fontProviderQuery = 0x02;
        /**
         * FontFamilyFont_ indexes also run 0 to 5. FontFamilyFont_android_fontStyle is 2 while
         * FontFamilyFont_fontStyle is 3, so these similarly named constants select different
         * entries.
         */
        public static final int FontFamilyFont_android_font = 0x00;
        public static final int FontFamilyFont_android_fontStyle = 0x02;
        public static final int FontFamilyFont_android_fontWeight = 0x01;
        public static final int FontFamilyFont_font = 0x04;
        public static final int FontFamilyFont_fontStyle = 0x03;
        public static final int FontFamilyFont_fontWeight = 0x05;
        public static final int RecyclerView_android_descendantFocusability = 0x01;
        public static final int RecyclerView_android_orientation = 0x00;
        public static final int RecyclerView_fastScrollEnabled = 0x06;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x09;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x0a;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x07;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x08;
        /**
         * RecyclerView_layoutManager = 2 selects the third of the eleven RecyclerView entries, and
         * RecyclerView_fastScrollHorizontalTrackDrawable = 0x0a = 10 selects the last one; indexes
         * for this array run 0 to 10.
         */
        public static final int RecyclerView_layoutManager = 0x02;
        public static final int RecyclerView_reverseLayout = 0x04;
        public static final int RecyclerView_spanCount = 0x03;
        public static final int RecyclerView_stackFromEnd = 0x05;
        /**
         * Entry order in each array must stay aligned with its index constants; inserting or
         * reordering an entry without renumbering them makes lookups by index read the wrong
         * position.
         */
        public static final int FontFamily[] = {
            0x7f01014d, 0x7f01014e, 0x7f01014f, 0x7f010150, 0x7f010151, 0x7f010152
        };
        public static final int FontFamilyFont[] = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f010153, 0x7f010154, 0x7f010155
        };
        public static final int RecyclerView[] = {
            0x010100c4, 0x010100f1, 0x7f0101f0, 0x7f0101f1, 0x7f0101f2, 0x7f0101f3, 0x7f0101f4, 0x7f0101f5, 
            0x7f0101f6, 0x7f0101f7, 0x7f0101f8
        };
    }
}
