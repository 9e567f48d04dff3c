/*
 * Embeds a tube content page from the Ks SDK. It builds a scene from a fixed long constant, asks
 * the load manager for the page with autoplay on, and places the page's fragment in the container.
 * Page and video listeners are registered, but only the video error callback does anything,
 * showing the item as a toast.
 */
package com.talbebex.talbebex;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;

public class KSTube extends AppCompatActivity {

    KsTubePage mKsTubePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_page);

        KsScene scene = new KsScene.Builder(6432000009L).build();
        mKsTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, true); // 开启视频自动播放

        // The page is shown through its own fragment, swapped into the container with replace.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mKsTubePage.getFragment())
                .commitAllowingStateLoss();

        mKsTubePage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
            }
        });

        mKsTubePage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                // The failing item's toString is the only detail shown to the user, in a long
                // toast.
                String s = contentItem.toString();
                Toast.makeText(KSTube.this, s, Toast.LENGTH_LONG).show();
            }
        });
    }
}
