/*
 * Package-private contract for a countdown; PauseTimer is the implementation shown.
 */
package com.talbebex.talbebex.util;

interface ICountDown {
    /**
     * 开始计时
     */
    void start();

    /**
     * 停止计时
     */
    void stop();

    /**
     * 暂停计时
     */
    void pause();

    /**
     * 继续计时
     */
    void resume();

}
