/* Stand-in for the Kuaishou content SDK (com.kwad.sdk, not served): its pages hand a Fragment that shows a placeholder feed. */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A content page: its fragment shows a placeholder and tells the listeners it was entered. */
public class KsContentPage {
    private final String name;
    PageListener pageListener;
    VideoListener videoListener;

    KsContentPage(String name) {
        this.name = name;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    public static class PageFragment extends Fragment {
        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The fragment shows only the page name as text, unlike the Kuaishou SDK, which plays
            // a video feed.
            TextView view = new TextView(inflater.getContext());
            view.setText(page == null ? "" : page.name);
            view.setTextColor(Color.WHITE);
            view.setTextSize(22);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Every resume reports an enter and a play start, item id being the page name; the
            // other page and video callbacks never fire, unlike the SDK.
            ContentItem item = new ContentItem();
            item.id = page == null ? "" : page.name;
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageEnter(item);
            }
            if (page != null && page.videoListener != null) {
                page.videoListener.onVideoPlayStart(item);
            }
        }
    }

    public static class ContentItem {
        public String id;

        @Override
        public String toString() {
            return "ContentItem{" + id + "}";
        }
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public interface KsShareListener {
        void onClickShareButton(String shareInfo);
    }
}
