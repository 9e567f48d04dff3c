/*
 * Shows a list of image URLs, loading each one through the resize URL helper. Tapping an image
 * opens the preview screen with the whole URL list and the tapped position.
 */
package com.prirovel.xswsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.activity.XswPreviewImagesActivity;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.utils.ImageResizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerViewAdapter<String> {

    public ImageRecyclerAdapter(Context context, List<String> imgList) {
        super(context);

        mLayoutId = R.layout.xsw_image_item;
        // The given list is assigned directly as the adapter's data, so the caller's list is the
        // one this adapter shows.
        mDatas = imgList;
    }

    @Override
    protected void convert(RecycleViewHolder holder, final String imgUrl, final int position, List<Object> payloads) {
        holder.setImageUrl(R.id.item_image_view, ImageResizeUtils.getImageResizeUrl(imgUrl));

        holder.getView(R.id.item_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XswPreviewImagesActivity.class);
                // mDatas is cast to ArrayList for the extra, so the list passed to the constructor
                // must be an ArrayList or the tap throws ClassCastException.
                intent.putExtra("imageUrls", (ArrayList<String>) mDatas);
                // position is the value this row was bound with, passed so the preview opens on
                // the tapped image.
                intent.putExtra("index",position);
                mContext.startActivity(intent);
            }
        });
    }
}
