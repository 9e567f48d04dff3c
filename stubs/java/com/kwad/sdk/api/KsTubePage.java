/* Stand-in for the Kuaishou content SDK (com.kwad.sdk, not served): its pages hand a Fragment that shows a placeholder feed. */
package com.kwad.sdk.api;

public class KsTubePage extends KsContentPage {
    KsTubePage(String name) {
        super(name);
    }
}
