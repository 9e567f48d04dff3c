/* Stand-in for the Kuaishou content SDK (com.kwad.sdk, not served): its pages hand a Fragment that shows a placeholder feed. */
package com.kwad.sdk.api;

public class KsFeedPage extends KsContentPage {
    KsFeedPage(String name) {
        super(name);
    }

    public void setShareListener(KsShareListener listener) {
    }

    /** Whether the page used the back press itself; it has no inner screens here. */
    public boolean onBackPressed() {
        return false;
    }
}
