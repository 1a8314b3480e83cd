// Replacement for Fragmentation's ISupportFragment: only the member this app relies on.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** True while the fragment is resumed, not hidden, user-visible and inside a visible parent. */
    boolean isSupportVisible();
}
