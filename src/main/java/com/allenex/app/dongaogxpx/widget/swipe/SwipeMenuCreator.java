package com.allenex.app.dongaogxpx.widget.swipe;

/**
 * An interface use to create {@link SwipeMenu}.
 */
public interface SwipeMenuCreator {

    /**
     * Receives the menu to fill in place; nothing is returned, so changes must go into the given
     * instance.
     */
    void create(SwipeMenu menu);
}
