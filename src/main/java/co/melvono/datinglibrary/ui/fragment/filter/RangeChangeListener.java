/*
 * Callback that receives a chosen min and max with a flexibility flag.
 */
package co.melvono.datinglibrary.ui.fragment.filter;

public interface RangeChangeListener {
    void onRangeChanged(int min, int max, Boolean flexi);
}
