// Stand-in for the Helpshift SDK internals: how a message row is drawn next to its neighbours.
package com.helpshift.conversation.core.message;

/**
 * hideTimestamp is true on the entry that ends a group; joinedToNeighbour tells the row to draw
 * joined to its neighbour. The message list manager decides both and updates them in place.
 */
public class UIViewState {
    private boolean hideTimestamp;
    private boolean joinedToNeighbour;

    public UIViewState(boolean hideTimestamp, boolean joinedToNeighbour) {
        this.hideTimestamp = hideTimestamp;
        this.joinedToNeighbour = joinedToNeighbour;
    }

    public boolean isSame(UIViewState other) {
        return other != null && hideTimestamp == other.hideTimestamp && joinedToNeighbour == other.joinedToNeighbour;
    }

    public void updateFrom(UIViewState other) {
        hideTimestamp = other.hideTimestamp;
        joinedToNeighbour = other.joinedToNeighbour;
    }

    public boolean isHideTimestamp() {
        return hideTimestamp;
    }
}
