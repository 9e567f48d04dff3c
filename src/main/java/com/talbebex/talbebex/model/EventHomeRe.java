/*
 * Carries one string, re, which the no-argument constructor leaves null.
 */
package com.talbebex.talbebex.model;

public class EventHomeRe {
    public String re;

    public EventHomeRe() {
    }

    public EventHomeRe(String re) {
        this.re = re;
    }
}
