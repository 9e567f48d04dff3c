/*
 * Gives RecyclerView list items a view-id based binding helper. Each setter looks up a child view
 * through a per-holder cache, then either applies one property or hands the view to the
 * XswGlideUtil singleton for image loading. Each setter returns the holder so calls can be
 * chained. The cache, root view and context are public fields that the base constructor leaves
 * unset, so a subclass must assign all three before any setter or getTag is called.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.glide.XswGlideUtil;

public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to found child, filled lazily by getView so each id is searched for in
     * the item tree once.
     */
    public SparseArray<View> mViews;
    public View mConvertView;
    public Context mContext;

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // A lookup that found nothing stores null, so a missing id is searched again on every call
        // rather than remembered.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's declared type decides T, so asking for a TextView at an
        // ImageView id fails with ClassCastException at the caller's assignment, not here.
        return (T) view;
    }

    /**
     * A String argument picks this overload over the CharSequence one; both end in
     * TextView.setText.
     */
    public BaseRecycleViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
    /**
     * Adds to the existing text instead of replacing it, so calling it again on a recycled item
     * keeps the earlier text unless setText clears it first.
     */
    public BaseRecycleViewHolder appendText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.append(text);
        return this;
    }
    /**
     * Only ever checks the button; unchecking is left to its RadioGroup or to another call.
     */
    public BaseRecycleViewHolder setRadioCheck(int viewId) {
        RadioButton view = getView(viewId);
        view.setChecked(true);
        return this;
    }
    public BaseRecycleViewHolder setRadioGroupCheck(int viewId,int checked) {
        RadioGroup view = getView(viewId);
        // checked is the id of the child RadioButton to select, not a boolean.
        view.check(checked);
        return this;
    }
    public BaseRecycleViewHolder setToggleCheck(int viewId,boolean isCheck) {
        ToggleButton view = getView(viewId);
        view.setChecked(isCheck);
        return this;
    }

    public BaseRecycleViewHolder setVisible(int viewId,boolean isVisible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also give up their layout space; INVISIBLE is never used
        // here.
        view.setVisibility(isVisible?View.VISIBLE:View.GONE);
        return this;
    }

    public BaseRecycleViewHolder setImageResource(int viewId,int resId) {
        ImageView mImageView = getView(viewId);
        mImageView.setImageResource(resId);
        return this;
    }
    /**
     * 加载圆形头像
     */
    public BaseRecycleViewHolder setCircleHeadImageUrl(int viewId, String imageUrl) {
        ImageView mImageView = getView(viewId);
        // Uses the holder's mContext rather than the view's own context for the load.
        XswGlideUtil.getInstance().loadCircleHeadImage(mContext, imageUrl, mImageView);
        return this;
    }
    /**
     * 加载圆形头像
     */
    public BaseRecycleViewHolder setCircleHeadDrawable(int viewId, int drawableId) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadCircleDrawableImage(mContext, drawableId, mImageView);
        return this;
    }

    /**
     * 加载圆形头像
     */
    public BaseRecycleViewHolder setCircleHeadImageUrl(ImageView mImageView, String imageUrl) {
        // Takes the ImageView directly, so the view-id cache is bypassed.
        XswGlideUtil.getInstance().loadCircleHeadImage(mContext, imageUrl, mImageView);
        return this;
    }

    public BaseRecycleViewHolder setHeadImageUrl(int viewId, String imageUrl) {
        ImageView mImageView = getView(viewId);
        // Unlike setImageUrl, passes icon_xsw_nopic as the placeholder to the loader.
        XswGlideUtil.getInstance().loadImageWithPlaceholder(mContext, imageUrl, R.mipmap.icon_xsw_nopic,mImageView);
        return this;
    }

    public BaseRecycleViewHolder setSpanString(int viewId,SpannableString value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }
    public BaseRecycleViewHolder setText(int viewId,CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
    public BaseRecycleViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }
    public BaseRecycleViewHolder setButtonColor(int viewId, int textColor) {
        Button view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }
    public BaseRecycleViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
    public BaseRecycleViewHolder setLinearLayoutBackgroundColor(int viewId, int color) {
        LinearLayout view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }
    public BaseRecycleViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }
    public BaseRecycleViewHolder setImage(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        // Sets the resource as the background, not the image content, so it stays behind any
        // drawable set through setImageResource or the URL loaders.
        view.setBackgroundResource(imageRes);
        return this;
    }
    public BaseRecycleViewHolder setImageUrl(int viewId, String imageUrl) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadImage(mContext,imageUrl,mImageView);
        return this;
    }

    public BaseRecycleViewHolder setImageUrl(ImageView mImageView, String imageUrl) {
        XswGlideUtil.getInstance().loadImage(mContext,imageUrl,mImageView);
        return this;
    }


    public BaseRecycleViewHolder setCenterCropImageUrl(int viewId, String imageUrl) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadCenterCropImage(mContext, imageUrl, mImageView);
        return this;
    }
    public BaseRecycleViewHolder setImageFile(int viewId, String filePath) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadLocalFile(mContext, filePath, mImageView);
        return this;
    }

    public BaseRecycleViewHolder setImageUri(int viewId, Uri uri) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadUri(mContext, uri,mImageView);
        return this;
    }

    public BaseRecycleViewHolder setBitmap(int viewId, Bitmap bitmap) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadBitmap(mContext,bitmap,mImageView);
        return this;
    }

    public BaseRecycleViewHolder setImageCircleUrl(int viewId, String imageUrl) {
        ImageView mImageView = getView(viewId);
        XswGlideUtil.getInstance().loadCircleImage(mContext,imageUrl,mImageView);
        return this;
    }
    public void setTag(int viewId,int tag) {
        View mImageView = getView(viewId);
        // Stores the number as its decimal string, so 5 becomes "5" and getTag can hand it back
        // through toString.
        mImageView.setTag(tag+"");
    }

    public String getTag(int viewId) {
        // Precondition: a tag must already be set on the view, since toString is called on it
        // directly.
        return getView(viewId).getTag().toString();
    }
}
