/*
 * Carries a tab choice and flags for the navigation bar: which tab to select, whether matches
 * counts as selected when home is chosen, and whether to hide or show the bar, with or without
 * animation.
 */
package co.melvono.datinglibrary.ui.fragment.main;

public class TabEvent {
    public Tab tab = Tab.Home;
    public boolean matchesSelected;
    public boolean animated;
    public boolean hidden;

    public TabEvent(Tab _tab, boolean _newMatches, boolean _animated, boolean _hidden) {
        this.tab = _tab;
        // The constructor argument _newMatches is stored as matchesSelected.
        this.matchesSelected = _newMatches;
        this.animated = _animated;
        this.hidden = _hidden;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Tab getTab() {
        return tab;
    }

    public boolean isMatchesSelected() {
        return matchesSelected;
    }

    public enum Tab {
        Matches,
        Home,
        Account
    }
}
