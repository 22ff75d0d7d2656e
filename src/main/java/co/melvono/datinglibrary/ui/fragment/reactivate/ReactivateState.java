/*
 * Empty state holder that the fragment creates once and passes to every presenter bind.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

class ReactivateState {
    ReactivateState() {
    }
}
