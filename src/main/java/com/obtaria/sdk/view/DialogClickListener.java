package com.obtaria.sdk.view;

/**
 * What an XyxDialog's buttons do: the left (or close) button cancels, the right (or only) button
 * confirms. Both do nothing unless overridden.
 */
public abstract class DialogClickListener {
    /**
     * Both methods are empty defaults, so a listener overrides only the buttons it cares about.
     */
    public void onCancel() {
    }

    public void onConfirm() {
    }
}
