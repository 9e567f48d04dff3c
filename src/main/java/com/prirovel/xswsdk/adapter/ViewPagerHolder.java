/*
 * Builds one pager page from a layout and offers setters that find a child view by id and apply
 * text, images, colours, visibility, checks or tags to it. The constructor inflates the layout,
 * adds it to the parent and tags the page view with the holder. get reuses that holder through the
 * tag when given an existing page, and it only updates the position.
 */
package com.prirovel.xswsdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.glide.XswGlideUtil;

public class ViewPagerHolder {

    /** This holder's page. */
    private View mConvertView;

    private SparseArray<View> mViews;
    private int position;
    /** The context this holder uses for image loading. */
    private Context context;

    public ViewPagerHolder(Context holderContext, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.mViews = new SparseArray<>();
        context = holderContext;
        // Inflated with attachToRoot false and then added explicitly, so the layout keeps its own
        // layout params and is attached exactly once.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get relies on to recover this holder from the page view later.
        mConvertView.setTag(this);
        parent.addView(mConvertView);
    }

    public static ViewPagerHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewPagerHolder(context, parent, layoutId, position);
        } else {
            // A non-null convertView must be a page built by this class, otherwise the tag is not
            // a ViewPagerHolder and the cast fails.
            ViewPagerHolder holder = (ViewPagerHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * The returned type is unchecked, so the caller's target type must match the view declared in
     * the layout, or the setters below throw ClassCastException.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            return (T) view;
        }
        return (T) view;
    }

    public void setRadioCheck(int resId) {
        RadioButton radioButton = getView(resId);
        radioButton.setChecked(true);
    }

    public void setRadioGroupCheck(int resId, int resRadio) {
        RadioGroup radioGroup = getView(resId);
        radioGroup.check(resRadio);
    }

    public void setVisible(int resId, boolean visible) {
        View view = getView(resId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int resId, int resImage) {
        ImageView image = getView(resId);
        image.setImageResource(resImage);
    }

    public void setHeadImageUrl(int resId, String path) {
        ImageView image = getView(resId);
        // The icon_xsw_nopic resource is passed as the placeholder for this load.
        XswGlideUtil.getInstance().loadImageWithPlaceholder(context, path, R.mipmap.icon_xsw_nopic, image);
    }

    public void setText(int resId, CharSequence text) {
        TextView textView = getView(resId);
        textView.setText(text);
    }

    public void appendText(int resId, CharSequence text) {
        TextView textView = getView(resId);
        textView.append(text);
    }

    public void setTextColor(int resId, int resInt) {
        TextView textView = getView(resId);
        textView.setTextColor(resInt);
    }

    public void setBackgroundRes(int resId, int drawableResId) {
        View view = getView(resId);
        view.setBackgroundResource(drawableResId);
    }

    public void setLinearLayoutBackgroundColor(int resId, int color) {
        LinearLayout layout = getView(resId);
        layout.setBackgroundColor(color);
    }

    public void setBackgroundColor(int resId, int color) {
        View view = getView(resId);
        view.setBackgroundColor(color);
    }

    public void setImage(int resId, int resInt) {
        ImageView image = getView(resId);
        // Sets the view's background, not its image content, unlike setImageResource.
        image.setBackgroundResource(resInt);
    }

    public void setImageUrl(int resId, String imgUrl) {
        ImageView imageView = getView(resId);
        XswGlideUtil.getInstance().loadImage(context, imgUrl, imageView);
    }

    public void setImageCircleUrl(int resId, String imgUrl) {
        ImageView imageView = getView(resId);
        XswGlideUtil.getInstance().loadCircleImage(context, imgUrl, imageView);
    }

    public void setTag(int resId, int resInt) {
        View view = getView(resId);
        // The int is stored as a String, which is the form getTag later returns.
        view.setTag(resInt + "");
    }

    public String getTag(int resId) {
        View view = getView(resId);
        // The view must already carry a tag, for example from setTag, or toString is called on
        // null and throws.
        return view.getTag().toString();
    }

    public View getConvertView() {
        return mConvertView;
    }
}
