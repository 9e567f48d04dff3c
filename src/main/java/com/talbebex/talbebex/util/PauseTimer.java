/*
 * Counts down in one-second steps by posting a Long through a Handler. It calls onTick with each
 * remaining value and calls finish once the value reaches zero. The Handler binds to the Looper of
 * the thread that builds the timer, so construction needs a Looper thread, and callbacks run on
 * that thread. While paused, the same value is reposted every second without ticking.
 */
package com.talbebex.talbebex.util;

import android.os.Handler;
import android.os.Message;

public abstract class PauseTimer implements ICountDown {

    private Handler mHandler;

    private long mTotalTime;
    private boolean isPause;

    public PauseTimer(long totalTime) {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Long tempTime = (Long) msg.obj;
                if (tempTime == 0) {
                    finish();
                } else {
                    if (!isPause) {
                        onTick(tempTime);
                        tempTime--;
                    }
                    Message newMsg = obtainMessage();
                    newMsg.obj = tempTime;
                    // For example, a total of 3 ticks 3, 2 and 1 at 0s, 1s and 2s, then finishes
                    // at 3s.
                    sendMessageDelayed(newMsg, 1000);
                }
            }
        };
        mTotalTime = totalTime;
    }

    @Override
    public void start() {
        isPause = false;
        // Drops any running chain, so a restart never runs two chains at once.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage();
        msg.obj = mTotalTime;
        mHandler.sendMessage(msg);
    }

    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pause() {
        isPause = true;
    }

    @Override
    public void resume() {
        isPause = false;
    }

    protected abstract void onTick(long tempTime);

    protected abstract void finish();

}
