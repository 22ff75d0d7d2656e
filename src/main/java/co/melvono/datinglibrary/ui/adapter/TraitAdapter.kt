/*
 * Fills a RecyclerView with one plain TextView per entry of TraitList.getTraits(). Each view is
 * built in code in onCreateViewHolder, then laid out, styled and wired for clicks in
 * onBindViewHolder. A trait shows as selected when its text appears in selectedTraits, and clicks
 * go to OnTraitClickListener with the clicked view.
 */
package co.melvono.datinglibrary.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.melvono.datinglibrary.util.InterestChips
import co.melvono.datinglibrary.util2.DialogUtils

/**
 * Adapter to populate [TextView]s with personal traits.
 */
class TraitAdapter(private val mContext: Context,
                   private val selectedTraits: List<String>,
                   private val listener: OnTraitClickListener) : RecyclerView.Adapter<TraitAdapter.TraitViewHolder>() {

    /**
     * Padding and margins are converted from dp to pixels once per adapter, and every bind reuses
     * these values.
     */
    private val horizontalPadding = DialogUtils.dpToPx(mContext, 12)
    private val verticalPadding = DialogUtils.dpToPx(mContext, 8)
    private val itemMargin = DialogUtils.dpToPx(mContext, 12)

    override fun onBindViewHolder(holder: TraitViewHolder?, position: Int) {
        (holder!!.itemView as TextView).let { textView ->
            textView.text = TraitList.getTraits()[position]
            // Layout params are set on each bind because onCreateViewHolder creates the TextView
            // without any.
            textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Only the right and bottom margins are set, which spaces items apart without an
                // outer offset.
                setMargins(0, 0, itemMargin, itemMargin)
            }
            textView.gravity = Gravity.CENTER
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            textView.setOnClickListener { listener.onTraitClick(textView) }
            // Styling is reapplied on every bind by exact text match against selectedTraits, so a
            // recycled view never keeps the previous item's selected look.
            InterestChips.styleInterestView(mContext, textView, selectedTraits.contains(textView.text.toString()))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TraitViewHolder {
        return TraitViewHolder(TextView(mContext))
    }

    /**
     * The count and the bound text both read TraitList.getTraits(), so both must see the same list
     * for positions to stay in range.
     */
    override fun getItemCount() = TraitList.getTraits().size

    /**
     * Click listener for [TraitViewHolder].
     */
    interface OnTraitClickListener {
        /**
         * Receives the clicked TextView itself, whose text names the trait.
         */
        fun onTraitClick(textView: TextView)
    }

    /**
     * [RecyclerView.ViewHolder] that wraps a [TextView].
     */
    class TraitViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
