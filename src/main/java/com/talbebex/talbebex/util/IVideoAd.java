/*
 * Package-private interface with a single start method.
 */
package com.talbebex.talbebex.util;

interface IVideoAd {
    void start();
}
