/*
 * Carries a single int tab position, set by its constructor.
 */
package com.talbebex.talbebex.util;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
