/* Stand-in for the Kuaishou content SDK (com.kwad.sdk, not served): its pages hand a Fragment that shows a placeholder feed. */
package com.kwad.sdk.api;

public class KsLoadManager {
    public KsTubePage loadTubePage(KsScene scene, boolean autoPlay) {
        return new KsTubePage("短剧 " + scene.posId);
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage("短视频 " + scene.posId);
    }
}
