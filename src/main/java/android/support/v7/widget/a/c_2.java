/*
 * Provides two ItemTouchUIUtil implementations that move a list item while it is dragged or
 * swiped. b_2 moves the view by setting its translation, and a_2 also lifts the view above its
 * siblings. a_2 keeps the view's earlier elevation in a view tag from onDraw until clearView, so
 * clearView must follow the gesture for that elevation to be restored.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c_2
{
    static class a_2 extends b_2
    {

        // Highest elevation among the other children of the list
        private float a(RecyclerView recyclerview, View view)
        {
            int j = recyclerview.getChildCount();
            // Starting from 0 keeps the result non-negative: with no other children, or only
            // non-positive elevations, it returns 0 and the lifted view gets elevation 1.
            float f = 0.0F;
            for(int i = 0; i < j; i++)
            {
                View view1 = recyclerview.getChildAt(i);
                if(view1 != view)
                {
                    float f1 = ViewCompat.getElevation(view1);
                    if(f1 > f)
                        f = f1;
                }
            }

            return f;
        }

        @Override
        public void clearView(View view)
        {
            Object obj = view.getTag(android.support.v7.f.a_2.b_2.item_touch_helper_previous_elevation);
            // Only a Float tag restores the elevation; a missing or other tag leaves it as it is.
            // The tag is cleared either way, so the next gesture records a fresh value.
            if(obj != null && (obj instanceof Float))
                ViewCompat.setElevation(view, ((Float)obj).floatValue());
            view.setTag(android.support.v7.f.a_2.b_2.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerview, View view, float f, float f1, int i, boolean flag)
        {
            // The null tag check makes the lift happen once per gesture. For example, siblings at
            // 2 and 4 put the view at 5 and save its old value, and later frames skip this block
            // until clearView removes the tag.
            if(flag && view.getTag(android.support.v7.f.a_2.b_2.item_touch_helper_previous_elevation) == null)
            {
                Float float1 = Float.valueOf(ViewCompat.getElevation(view));
                ViewCompat.setElevation(view, 1.0F + a(recyclerview, view));
                view.setTag(android.support.v7.f.a_2.b_2.item_touch_helper_previous_elevation, float1);
            }
            super.onDraw(canvas, recyclerview, view, f, f1, i, flag);
        }
    }

    static class b_2
        implements android.support.v7.widget.helper.ItemTouchUIUtil
    {

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerview, View view, float f, float f1, int i, boolean flag)
        {
            view.setTranslationX(f);
            view.setTranslationY(f1);
        }

        @Override
        public void clearView(View view)
        {
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerview, View view, float f, float f1, int i, boolean flag)
        {
        }

        @Override
        public void onSelected(View view)
        {
        }
    }
}
