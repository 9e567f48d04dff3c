/*
 * On create, it walks the public DCIM and Pictures directories recursively on the calling thread.
 * It keeps png, jpg and jpeg files no larger than the size limit and shows them in a three-column
 * grid. Tapping an image toggles it in a selection list shared by all rows, shown by half opacity,
 * until the count limit is reached. Submit returns the selection, which may be empty, under
 * PickerConfig's result code and key, then closes the activity.
 */
package com.prirovel.xswsdk.mediapicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.activity.XswBaseAppCompatActivity;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.mediapicker.entity.XswMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出相册与截图目录中的图片（不超过max_pic_size），点选至max_select_count张后返回
 */
public class XswPickerActivity extends XswBaseAppCompatActivity {
    /**
     * XswMedia does not override equals, so remove matches by identity. This works because the
     * listeners hold the same instances that the grid shows.
     */
    private final ArrayList<XswMedia> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_picker_activity);
        setTitleAndGoBackEnable("选择图片", true);
        // Defaults to one image and PickerConfig's 5 MiB limit when the extras are absent.
        final int maxCount = getIntent().getIntExtra("max_select_count", 1);
        long maxSize = getIntent().getLongExtra("max_pic_size", PickerConfig.DEFAULT_PIC_MAX_SIZE);
        List<XswMedia> images = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), maxSize, images);
        }
        RecyclerView grid = findViewById(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RecyclerViewAdapter<XswMedia>(this, R.layout.xsw_image_item, images) {
            @Override
            protected void convert(RecycleViewHolder holder, final XswMedia item, int position, List<Object> payloads) {
                holder.setImageUrl(R.id.item_image_view, item.path);
                holder.getView(R.id.item_image_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap deselects the image and restores full opacity. Once
                        // maxCount items are chosen, taps on other images do nothing until one is
                        // deselected.
                        if (selected.remove(item)) {
                            v.setAlpha(1f);
                        } else if (selected.size() < maxCount) {
                            selected.add(item);
                            v.setAlpha(0.5f);
                        }
                    }
                });
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(PickerConfig.RESULT_CODE, new Intent().putParcelableArrayListExtra(PickerConfig.EXTRA_RESULT, selected));
                finish();
            }
        });
    }

    private static void collect(File dir, long maxSize, List<XswMedia> images) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, which is then skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lower-cased so that IMG.JPG also matches. Under the default 5 MiB limit, a 6 MB jpeg
            // is skipped.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, maxSize, images);
            } else if ((name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) && f.length() <= maxSize) {
                images.add(new XswMedia(f.getPath(), Uri.fromFile(f)));
            }
        }
    }
}
