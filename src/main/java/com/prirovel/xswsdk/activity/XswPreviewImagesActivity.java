/*
 * Pages through the images in the imageUrls extra and opens at the position given by the index
 * extra.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.adapter.ViewPagerHolder;
import com.prirovel.xswsdk.adapter.viewpager.CommonViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：imageUrls中的图片左右翻看，从index开始
 */
public class XswPreviewImagesActivity extends XswBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_preview_images_activity);
        final List<String> urls = getIntent().getStringArrayListExtra("imageUrls");
        setTitleAndGoBackEnable("查看图片", true);
        ViewPager pager = findViewById(R.id.viewpager);
        // A missing extra becomes an empty list, so the pager simply shows nothing.
        pager.setAdapter(new CommonViewPagerAdapter<String>(this, R.layout.xsw_image_item, urls == null ? new ArrayList<String>() : urls) {
            @Override
            public void convert(ViewPagerHolder holder, String url, int pos) {
                holder.setImageUrl(R.id.item_image_view, url);
            }
        });
        // Set after the adapter so the position exists. ViewPager clamps out-of-range values, so
        // index 5 with three images opens the last one.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
