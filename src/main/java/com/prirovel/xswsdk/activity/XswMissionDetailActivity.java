/*
 * Shows one mission's details and steps, and lets the user apply for it, carry out its steps and
 * submit their results. onCreate binds the views; init then builds the step list with a header
 * view and loads the mission by taskId, adding recordId when it is non-zero. Each successful load
 * stores the entity in missionEntity, and initData redraws the header, the steps and the apply
 * button from it. The apply button applies when the status is 0 or 3 and submits when it is 4;
 * each of these, like the change button, ends by reloading the detail. Screenshot steps go through
 * the picker (request 200) and a file upload whose URL is written into the step at editPosition,
 * collect-info steps copy typed text into their step, and submitRewardData sends those contents.
 */
package com.prirovel.xswsdk.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.adapter.base.ItemViewDelegate;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.MultiItemTypeAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.entity.BindWechatOrNotEntity;
import com.prirovel.xswsdk.entity.UploadFileDir;
import com.prirovel.xswsdk.entity.XswMissionEntity;
import com.prirovel.xswsdk.entity.XswMissionStepEntity;
import com.prirovel.xswsdk.entity.XswMissionSubmitEntity;
import com.prirovel.xswsdk.entity.XswPromotionEntity;
import com.prirovel.xswsdk.glide.XswGlideUtil;
import com.prirovel.xswsdk.mediapicker.PickerConfig;
import com.prirovel.xswsdk.mediapicker.XswPickerActivity;
import com.prirovel.xswsdk.mediapicker.entity.XswMedia;
import com.prirovel.xswsdk.mediapicker.utils.XswPhotoUtil;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.COSUtils;
import com.prirovel.xswsdk.utils.ImageResizeUtils;
import com.prirovel.xswsdk.utils.MissionUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.utils.SharePreferenceUtil;
import com.prirovel.xswsdk.utils.ShowPermissionTipUtil;
import com.prirovel.xswsdk.utils.XswButtonClickUtils;
import com.prirovel.xswsdk.utils.XswClickableSpanUtil;
import com.prirovel.xswsdk.utils.XswDensityUtil;
import com.prirovel.xswsdk.utils.XswScreenUtil;
import com.prirovel.xswsdk.utils.XswToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 任务详情
 */
public class XswMissionDetailActivity extends XswBaseAppCompatActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Step list adapter. Its data list is the set of step objects that screenshot uploads and
     * typed text write into and that submitRewardData later reads.
     */
    private RewardStepAdapter recyclerViewAdapter;

    private ImageView headImageView;
    private TextView priceTv;
    private TextView unitTv;
    private TextView idTv;
    private TextView redidTv;
    private TextView auditTimeTv;
    private TextView tipTv;
    private TextView countTv;
    private ImageView remarkImageView;
    private TextView missionExplainTv;
    private TextView rewardNameTV;
    private LinearLayout errTipLayout;
    private TextView tipMsgTv;
    private RecyclerView errRecyclerView;
    /**
     * Grid adapter for the tip images, rebuilt by showErrImages on each load. Its click handler
     * reads the whole list from here to open the preview.
     */
    private RecyclerViewAdapter<String> errImageAdapter;

    private Button changeBtn;
    private Button applyBtn;

    private LinearLayout bottomLayout;
    //项目名称
    private TextView projectNameTv;
    //任务类型
    private TextView missionTypeTv;

    /**
     * Last loaded mission. It is null until the first detail request succeeds, and onClick checks
     * for that before acting on either button.
     */
    private XswMissionEntity missionEntity = null;
    private XswPromotionEntity promotionEntity;
    /**
     * Mission id to load. It comes from the intent extra (0 if absent) and is replaced by the next
     * mission id when the change button is pressed.
     */
    private long taskId = 0;
    /**
     * Record id sent with the detail request, but only when it is non-zero. It is reset to 0 after
     * a change or a successful apply.
     */
    private long recordId = 0;
    private TextView rewardTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsw_mission_detail);
        setTitleAndGoBackEnable("任务详情", true);
        // Only the presence of the preview extra is checked, not its value.
        if (getIntent().hasExtra("preview")) {
            isPreview = true;
        } else {
            isPreview = false;
        }
        initView();
        init();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        changeBtn = findViewById(R.id.change_btn);
        applyBtn = findViewById(R.id.apply_btn);
        bottomLayout = findViewById(R.id.bottom_layout);
        changeBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
    }

    private void init() {
        // Half the screen width left after 70dp of margins. For example, on a 1080px screen where
        // 70dp is 210px, (1080 - 210) / 2 = 435px. The screenshot and image-text rows apply this
        // width to their images.
        imageWidth = (XswScreenUtil.screenWidth() - XswDensityUtil.dip2px(this, 70)) / 2;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new RewardStepAdapter(this);
        // The header is inflated against the list without being attached and is then given to the
        // adapter. Every header view below is therefore looked up inside headView rather than
        // through the activity.
        View headView = LayoutInflater.from(this).inflate(R.layout.xsw_mission_detail_head_layout, recyclerView, false);

        headImageView = headView.findViewById(R.id.head_image_view);
        priceTv = headView.findViewById(R.id.price_tv);
        unitTv = headView.findViewById(R.id.unit_tv);
        unitTv.setText(XSWManager.getUnit());
        idTv = headView.findViewById(R.id.id_tv);
        auditTimeTv = headView.findViewById(R.id.audit_time_tv);
        tipTv = headView.findViewById(R.id.tip_tv);
        countTv = headView.findViewById(R.id.count_tv);
        redidTv = headView.findViewById(R.id.redid_tv);
        remarkImageView = headView.findViewById(R.id.remark_image_view);
        missionExplainTv = headView.findViewById(R.id.mission_explain_tv);
        rewardNameTV = headView.findViewById(R.id.reward_name_tv);

        recyclerViewAdapter.setHeadView(headView);
        recyclerView.setAdapter(recyclerViewAdapter);

        errTipLayout = headView.findViewById(R.id.err_tip_layout);
        tipMsgTv = headView.findViewById(R.id.tip_msg_tv);
        errRecyclerView = headView.findViewById(R.id.err_recycler_view);

        projectNameTv = headView.findViewById(R.id.project_name_tv);
        missionTypeTv = headView.findViewById(R.id.mission_type_tv);

        // Both ids default to 0 when the extra is missing. getDetail appends taskId to the request
        // URL and skips recordId when it is 0.
        taskId = getIntent().getLongExtra("taskId", 0);
        recordId = getIntent().getLongExtra("recordId", 0);
        getDetail();
    }

    /**
     * Loads the mission detail. It runs on first open, after apply, submit or change, and when
     * request 356 returns. Each call replaces missionEntity and redraws the whole page.
     */
    private void getDetail() {
        Map<String, String> map = new HashMap<>();
        if (recordId != 0) {
            map.put("recordId", recordId + "");
        }
        // The progress dialog opens in beforeRequest and closes in afterRequest, so it covers the
        // whole request. onSuccess stores the entity before initData runs, because initData and
        // every row delegate read missionEntity.
        OkHttpUtils.request(this, XswDefine.URL_GET_REWARD_DETAIL + taskId + "", map, XswMissionEntity.class, new MyRequestCallback<XswMissionEntity>() {
            @Override
            public void onSuccess(XswMissionEntity entity, String msg) {
                missionEntity = entity;
                initData();
            }

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                showProgressDialog();
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                hideProgressDialog();
            }
        });
    }

    /**
     * Fills the header and the bottom button from missionEntity, so it must run only after a load
     * has succeeded. The bottom layout becomes visible at that point.
     */
    private void initData() {
        bottomLayout.setVisibility(View.VISIBLE);
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Maps the values 0 to 5 to per-person or per-day limit labels. Any other value matches no
        // case and leaves the text the view already holds.
        switch (missionEntity.getRedid()) {
            case 5:
                redidTv.setText("每日3次");
                break;
            case 4:
                redidTv.setText("每日2次");
                break;
            case 3:
                redidTv.setText("每日1次");
                break;
            case 2:
                redidTv.setText("每人3次");
                break;
            case 1:
                redidTv.setText("每人2次");
                break;
            case 0:
                redidTv.setText("仅限一次");
                break;
        }
        // The remark icon and its text are shown or hidden together, depending on whether the
        // remark is non-empty.
        if (XswStringUtil.notEmpty(missionEntity.getRemark())) {
            missionExplainTv.setText(missionEntity.getRemark());
            remarkImageView.setVisibility(View.VISIBLE);
            missionExplainTv.setVisibility(View.VISIBLE);
        } else {
            missionExplainTv.setText("");
            remarkImageView.setVisibility(View.GONE);
            missionExplainTv.setVisibility(View.GONE);
        }

        // The tip block is shown when either the message or the image list is non-empty. Each part
        // inside it is then shown or hidden on its own.
        if (XswStringUtil.notEmpty(missionEntity.getTipMsg()) || XswStringUtil.notEmpty(missionEntity.getTipImages())) {
            errTipLayout.setVisibility(View.VISIBLE);
            if (XswStringUtil.notEmpty(missionEntity.getTipMsg())) {
                tipMsgTv.setVisibility(View.VISIBLE);
                tipMsgTv.setText(missionEntity.getTipMsg());
            } else {
                tipMsgTv.setVisibility(View.GONE);
                tipMsgTv.setText("");
            }
            if (XswStringUtil.notEmpty(missionEntity.getTipImages())) {
                errRecyclerView.setVisibility(View.VISIBLE);
                showErrImages();
            } else {
                errRecyclerView.setVisibility(View.GONE);
            }
        } else {
            errTipLayout.setVisibility(View.GONE);
        }
        // Gives the step list to the step adapter, where each row picks its layout through the
        // delegate that matches its stepType.
        recyclerViewAdapter.addAllBeforeClean(missionEntity.getTaskStepList());

        rewardNameTV.setText(missionEntity.getTaskTitle());
        projectNameTv.setText(missionEntity.getProjectName());
        // The price is passed through XSWManager.getRatePrice before display. The unit label was
        // set once in init.
        priceTv.setText(XSWManager.getRatePrice(missionEntity.getRewardPrice()) + "");
        idTv.setText("ID:" + missionEntity.getTaskId());
        missionTypeTv.setText(MissionUtils.getMissionTypeLabel(this, missionEntity.getTaskType()));
        headImageView.setImageResource(MissionUtils.getMissionHeadImage(missionEntity.getTaskType()));
        countTv.setText("");
        // The count line is built from three spans: the label and the remaining part use the C2
        // color, and the completed number uses xsw_red.
        countTv.append(XswClickableSpanUtil.getSpan(this, "已赚：", R.color.C2));
        countTv.append(XswClickableSpanUtil.getSpan(this, missionEntity.getCompletedNum() + "", R.color.xsw_red));
        countTv.append(XswClickableSpanUtil.getSpan(this, " | 剩余：" + missionEntity.getRemainNum(), R.color.C2));
        auditTimeTv.setText(getString(R.string.audit_time_tip, missionEntity.getAuthTimeLimitStr()));

        // The tip line is reward_tip1, then the commit time limit plus "内" in red, then
        // reward_tip2.
        tipTv.setText(getString(R.string.reward_tip1));
        tipTv.append(XswClickableSpanUtil.getSpan(this, missionEntity.getCommitTimeLimitStr() + "内", R.color.xsw_red));
        tipTv.append(getString(R.string.reward_tip2));
        // The task status decides the button's look, text and enabled state. Only status 4 and the
        // branch shared by 3 and 0 leave it enabled, and onClick maps these to submit and apply. A
        // status outside the listed cases leaves the button as it was.
        switch (missionEntity.getTaskStatus()) {
            case 6:
                applyBtn.setTextSize(15);
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                applyBtn.setText(getString(R.string.reward_apply_status5));
                applyBtn.setEnabled(false);
                break;
            case 5:
                applyBtn.setTextSize(15);
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                applyBtn.setText(getString(R.string.reward_apply_status4, missionEntity.getAuthTimeLimitStr()));
                applyBtn.setEnabled(false);
                break;
            case 4:
                applyBtn.setTextSize(15);
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_yellow_btn_bg);
                applyBtn.setText(getString(R.string.reward_apply_status3, missionEntity.getCommitTimeLimitStr()));
                applyBtn.setEnabled(true);
                break;
            // Case 3 has no break, so it falls through into case 0 and gets the same apply label
            // and enabled button.
            case 3:

            case 0:
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_yellow_btn_bg);
                applyBtn.setText(getString(R.string.i_want_to_apply));
                applyBtn.setEnabled(true);
                break;
            case 2:
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                applyBtn.setText(getString(R.string.reward_apply_status2));
                applyBtn.setEnabled(false);
                break;
            case 1:
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                applyBtn.setText(getString(R.string.reward_apply_status1));
                applyBtn.setEnabled(false);
                break;
            // Status -1 shows the remark text from the server as the button label.
            case -1:
                applyBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                applyBtn.setText(missionEntity.getTaskStatusRemark());
                applyBtn.setEnabled(false);
                break;
        }

    }

    /**
     * Builds a six-column grid from the comma-separated tip image list.
     */
    private void showErrImages() {
        if (XswStringUtil.empty(missionEntity.getTipImages())) {
            return;
        }
        List<String> imageList = new ArrayList<>();
        // String.split drops trailing empty strings. For example, "a,b," gives two entries, while
        // ",,," gives none and is caught by the size check below. A middle gap, as in "a,,b",
        // stays as an empty entry.
        String[] images = missionEntity.getTipImages().split(",");
        for (String image : images) {
            imageList.add(image);
        }
        if (imageList.size() <= 0) {
            errRecyclerView.setVisibility(View.GONE);
            return;
        }
        // Each cell is a sixth of the screen width left after 90dp. For example, on a 1080px
        // screen where 90dp is 270px, (1080 - 270) / 6 = 135px, used for both width and height.
        int width = (XswScreenUtil.screenWidth() - XswDensityUtil.dip2px(this, 90)) / 6;
        errImageAdapter = new RecyclerViewAdapter<String>(this, R.layout.xsw_evidence_image_item, imageList) {
            @Override
            protected void convert(RecycleViewHolder holder, final String item, final int position, List<Object> payloadList) {
                RelativeLayout relativeLayout = holder.getView(R.id.item_layout);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                lp.width = width;
                lp.height = width;
                holder.setImageUrl(R.id.item_image_view, item);
                holder.getView(R.id.item_image_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(XswMissionDetailActivity.this, XswPreviewImagesActivity.class);
                        // Passes the full image list and the tapped position, so the preview can
                        // open on that image and still page through the rest.
                        intent.putExtra("imageUrls", (ArrayList<String>) errImageAdapter.getData());
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                });
            }
        };
        errRecyclerView.setVisibility(View.VISIBLE);
        errRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        errRecyclerView.setAdapter(errImageAdapter);
    }

    /**
     * 奖励步骤列表
     */
    private class RewardStepAdapter extends MultiItemTypeAdapter<XswMissionStepEntity> {
        /**
         * Registers one delegate for each step type from 1 to 7. Each delegate's isForViewType
         * matches a single stepType value, so a step with any other type matches none of them.
         */
        public RewardStepAdapter(Context context) {
            super(context);
            addItemViewDelegate(new WebsiteItemDelegate());
            addItemViewDelegate(new QRCodeItemDelegate());
            addItemViewDelegate(new ImageTextItemDelegate());
            addItemViewDelegate(new TextInfoItemDelegate());
            addItemViewDelegate(new CopyDataItemDelegate());
            addItemViewDelegate(new ScreenShotItemDelegate());
            addItemViewDelegate(new CollectInfoItemDelegate());
        }
    }

    //1：网址 活动引导 网址类型数据展示
    private class WebsiteItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_website_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 1;
        }

        /**
         * Numbers the row from its position plus one and shows the note and URL. Its open button
         * launches the URL in a viewer.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_title_text_view, item.getStepNote());
            holder.setText(R.id.item_text_view, item.getStepContent());
            holder.getView(R.id.open_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    // This check recurs in every step action: outside status 4, a toast is shown
                    // instead of the action.
                    if (missionEntity.getTaskStatus() != 4) {
                        XswToastUtil.showCenterToast(getString(R.string.cannot_do_reward));
                        return;
                    }
                    try {
                        String url = item.getStepContent();
                        if (!url.startsWith("http")) {
                            url = "http://" + url;
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //2：二维码 活动引导 二维码类型数据展示（二维码链接）
    private class QRCodeItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_qr_code_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 2;
        }

        /**
         * Shows the QR image from the step content. The save button downloads that image once
         * storage permissions are held.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_title_text_view, item.getStepNote());
            holder.setImageUrl(R.id.qr_code_image_view, item.getStepContent());
            holder.getView(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    if (missionEntity.getTaskStatus() != 4) {
                        XswToastUtil.showCenterToast(getString(R.string.cannot_do_reward));
                        return;
                    }
                    // The step is remembered so that onPermissionsGranted can finish the download
                    // after the permission dialog, since the dialog result arrives in a separate
                    // callback.
                    curMissionStepEntity = item;
                    // With both storage permissions the download starts at once. Otherwise they
                    // are requested under DOWNLOAD_CODE with a rationale text.
                    if (EasyPermissions.hasPermissions(XswMissionDetailActivity.this, downPerms)) {
                        XswGlideUtil.getInstance().downLoadImage(XswMissionDetailActivity.this, item.getStepContent());
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(XswMissionDetailActivity.this, DOWNLOAD_CODE, downPerms)
                                .setRationale(getString(R.string.permission_text4))
                                .build());
                    }
                }
            });
        }

    }

    //3：图文 活动引导 图文类型数据展示（图文链接）
    private class ImageTextItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_image_text_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 3;
        }

        /**
         * Shows the note and a resized image at imageWidth. A tap previews the original step
         * content URL rather than the resized one.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_text_view, item.getStepNote());
            ImageView imageView = holder.getView(R.id.item_image_view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = imageWidth;
            imageView.setLayoutParams(lp);
            // The thumbnail loads the URL returned by ImageResizeUtils, not the raw step content.
            holder.setImageUrl(imageView, ImageResizeUtils.getImageResizeUrl(item.getStepContent()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    Intent intent = new Intent(XswMissionDetailActivity.this, XswPreviewImagesActivity.class);
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(item.getStepContent());
                    intent.putExtra("imageUrls", (ArrayList<String>) imageUrls);
                    startActivity(intent);
                }
            });
        }
    }

    //4：文本信息展示 活动引导 纯文本类型数据展示
    private class TextInfoItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_text_info_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 4;
        }

        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            // This step type only shows its number and note and has no action.
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_text_view, item.getStepNote());
        }
    }

    //5：文本复制 活动引导 纯文本类型数据展示（可复制）
    private class CopyDataItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_copy_data_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 5;
        }

        /**
         * Shows the step content with a copy button that puts the content on the clipboard.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_text_view, item.getStepContent());
            holder.setText(R.id.item_title_text_view, item.getStepNote());
            holder.getView(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    if (missionEntity.getTaskStatus() != 4) {
                        XswToastUtil.showCenterToast(getString(R.string.cannot_do_reward));
                        return;
                    }

                    // The clipboard receives the step content as plain text, not the note shown as
                    // the title.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", item.getStepContent());//label,文本内容
                    clipboard.setPrimaryClip(clip);//添加到粘贴板

                    Toast.makeText(XswMissionDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //6：截图 活动引导 上传截图
    private class ScreenShotItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_screen_shot_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 6;
        }

        /**
         * Binds the example image and the upload button, then the submitted-image part, based on
         * whether submitContent is set.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, final int position, List<Object> payloads) {
            // A full bind runs when no payload is given. The payload refreshes sent after an
            // upload or delete skip this block, so only the submitted-image part below is redrawn.
            if (payloads.isEmpty()) {
                holder.setText(R.id.num_tv, (position + 1) + "");
                holder.setText(R.id.item_text_view, item.getStepNote());
                ImageView imageView = holder.getView(R.id.item_image_view);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.width = imageWidth;
                imageView.setLayoutParams(lp);
                ImageView imageView2 = holder.getView(R.id.selected_image_view);
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
                rp.width = imageWidth;
                imageView2.setLayoutParams(rp);
                XswGlideUtil.getInstance().loadImage(XswMissionDetailActivity.this, ImageResizeUtils.getImageResizeUrl(item.getStepContent()), imageView);
                holder.getView(R.id.item_image_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        Intent intent = new Intent(XswMissionDetailActivity.this, XswPreviewImagesActivity.class);
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add(item.getStepContent());
                        intent.putExtra("imageUrls", (ArrayList<String>) imageUrls);
                        startActivity(intent);
                    }
                });

                holder.getView(R.id.upload_pic_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XswButtonClickUtils.isFastDoubleClick(view.getId())) {
                            return;
                        }
                        if (missionEntity.getTaskStatus() != 4) {
                            XswToastUtil.showCenterToast(getString(R.string.cannot_do_reward));
                            return;
                        }
                        // The row's position is stored in the shared editPosition, because the
                        // picker result arrives later in onActivityResult and uploadPic writes the
                        // URL into the step at that index.
                        editPosition = position;
                        selectPic();
                    }
                });
            }
            // When an image has been submitted, it replaces the upload button and its tip. The
            // delete button appears only at status 4, so a finished or reviewed task cannot be
            // changed here.
            if (XswStringUtil.notEmpty(item.getSubmitContent())) {
                holder.setVisible(R.id.selected_image_view, true);
                if (missionEntity.getTaskStatus() == 4) {
                    holder.setVisible(R.id.delete_btn, true);
                } else {
                    holder.setVisible(R.id.delete_btn, false);
                }
                holder.setVisible(R.id.upload_pic_btn, false);
                holder.setVisible(R.id.image_tip_tv, false);
                holder.setImageUrl(R.id.selected_image_view, ImageResizeUtils.getImageResizeUrl(item.getSubmitContent()));

                holder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        // Clearing submitContent and refreshing the row with a payload puts it
                        // back into upload state. A later submit then rejects it as incomplete.
                        editPosition = position;
                        XswMissionStepEntity item = recyclerViewAdapter.getData().get(editPosition);
                        item.setSubmitContent("");
                        recyclerViewAdapter.setItemWithOutNotify(editPosition, item);
                        recyclerViewAdapter.setNotifyItemChanged(editPosition, 12345);
                    }
                });

                holder.getView(R.id.selected_image_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        Intent intent = new Intent(XswMissionDetailActivity.this, XswPreviewImagesActivity.class);
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add(item.getSubmitContent());
                        intent.putExtra("imageUrls", (ArrayList<String>) imageUrls);
                        startActivity(intent);
                    }
                });


            } else {
                holder.setVisible(R.id.selected_image_view, false);
                holder.setVisible(R.id.delete_btn, false);
                holder.setVisible(R.id.upload_pic_btn, true);
                holder.setVisible(R.id.image_tip_tv, true);
                // Handlers are removed here because the recycled row view may still carry the
                // delete and preview handlers set for an earlier step that had an image.
                holder.getView(R.id.delete_btn).setOnClickListener(null);
                holder.getView(R.id.selected_image_view).setOnClickListener(null);
            }
        }
    }

    //7：信息收集 活动引导 信息收集点
    private class CollectInfoItemDelegate implements ItemViewDelegate<XswMissionStepEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.mission_detail_step_collect_info_item;
        }

        @Override
        public boolean isForViewType(XswMissionStepEntity item, int position) {
            return item.getStepType() == 7;
        }

        /**
         * Fills the edit field from submitContent and copies user edits back into the same step
         * object, which submitRewardData reads.
         */
        @Override
        public void convert(RecycleViewHolder holder, final XswMissionStepEntity item, int position, List<Object> payloads) {
            holder.setText(R.id.num_tv, (position + 1) + "");
            holder.setText(R.id.item_text_view, item.getStepNote());
            final EditText tv = holder.getView(R.id.info_edit_text);
            // A null or empty submitContent shows an empty field.
            tv.setText(!XswStringUtil.empty(item.getSubmitContent()) ? item.getSubmitContent() : "");
            // Status 5 disables the field entirely. Other statuses except 4 leave it enabled but
            // refuse focus through the listener below.
            if (missionEntity.getTaskStatus() == 5) {
                tv.setEnabled(false);
            } else {
                tv.setEnabled(true);
            }
            // The watcher writes each change into the step. It is attached on focus gain and
            // removed on focus loss, so only text typed while the field has focus is copied into
            // the item.
            final TextWatcher mTextWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    item.setSubmitContent(s.toString());
                }
            };
            tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Outside status 4, gaining focus shows a toast and drops focus again, so the
                    // watcher is never attached.
                    if (missionEntity.getTaskStatus() != 4 && hasFocus) {
                        XswToastUtil.showCenterToast(getString(R.string.cannot_do_reward));
                        tv.clearFocus();
                        return;
                    }
                    if (hasFocus) {
                        tv.addTextChangedListener(mTextWatcher);
                    } else {
                        tv.removeTextChangedListener(mTextWatcher);
                    }
                }
            });

        }
    }

    /**
     * Width in pixels for the step images. It is replaced in init by the value derived from the
     * screen width before any row is bound.
     */
    private int imageWidth = 100;
    /**
     * Index of the screenshot step being edited. It is shared between the upload tap, the picker
     * result and the upload callback, so it refers to the step last tapped.
     */
    private int editPosition = 0;

    /**
     * Handles the change and apply buttons. Double taps and presses before the first load are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (XswButtonClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (missionEntity == null) {
            return;
        }
        // Switches to the next mission. recordId is reset so the new request carries no record of
        // the old mission.
        if (v.getId() == R.id.change_btn) {
            taskId = missionEntity.getNextTaskId();
            recordId = 0;
            getDetail();
        } else if (v.getId() == R.id.apply_btn) {
            // Status 0 and 3 apply for the mission; status 4 submits the step results. Other
            // statuses do nothing here, and initData disables the button for most of them.
            if (missionEntity.getTaskStatus() == 0 || missionEntity.getTaskStatus() == 3) {
                applyReward();
            } else if (missionEntity.getTaskStatus() == 4) {
                submitRewardData();
            }
        }
    }

    /**
     * Builds a submission with the record, task and user ids, adds every screenshot (type 6) and
     * collect-info (type 7) step in list order, and posts it as JSON.
     */
    private void submitRewardData() {
        XswMissionSubmitEntity submitEntity = new XswMissionSubmitEntity();
        submitEntity.setRecordId(missionEntity.getRecordId());
        submitEntity.setTaskId(missionEntity.getTaskId());
        submitEntity.setSdkChannelId(XSWManager.userInfoEntity.getSdkChannelId());
        submitEntity.setSdkUserId(XSWManager.userInfoEntity.getSdkUserId());
        submitEntity.setUserIdCode(XSWManager.userInfoEntity.getUserIdCode());
        for (XswMissionStepEntity item : recyclerViewAdapter.getData()) {
            if (item.getStepType() == 6 || item.getStepType() == 7) {
                // The first required step with empty content stops the whole submission with a
                // toast, before any request is sent.
                if (XswStringUtil.empty(item.getSubmitContent())) {
                    XswToastUtil.showCenterToast(getString(R.string.complete_to_submit));
                    return;
                } else {
                    submitEntity.getList().add(item);
                }
            }
        }
        OkHttpUtils.postJsonRequest(this, XswDefine.URL_SUBMIT_COMPLETE_REWARD, submitEntity, Object.class, new MyRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, String msg) {
                XswToastUtil.showCenterToast("提交成功");
                // RESULT_OK tells the caller that a submission took place, and the refresh flag in
                // shared preferences marks the data as stale. The reload then shows the new
                // status.
                setResult(RESULT_OK);
                SharePreferenceUtil.getInstance(XswMissionDetailActivity.this).setNeedRefresh(true);
                getDetail();
            }

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                showProgressDialog();
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                hideProgressDialog();
            }
        });
    }

    private boolean isPreview = false;

    /**
     * Applies for the current mission and, on success, reloads the detail so the button reflects
     * the new status.
     */
    private void applyReward() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", missionEntity.getTaskId() + "");
        // The URL carries the taskId field, while the form carries the loaded mission's own id.
        OkHttpUtils.request(this, XswDefine.URL_APPLY_REWARD + taskId, map, BindWechatOrNotEntity.class, new MyRequestCallback<BindWechatOrNotEntity>() {
            @Override
            public void onSuccess(BindWechatOrNotEntity result, String msg) {
                // recordId is cleared so the reload fetches the mission by taskId alone and picks
                // up the record created by this apply.
                recordId = 0;
                SharePreferenceUtil.getInstance(XswMissionDetailActivity.this).setNeedRefresh(true);
                getDetail();
            }

            @Override
            public void onTipWarn(String tipMsg, BindWechatOrNotEntity result, String msg) {
                if (result != null) {
                    if (result.getBindWechat() != 0) {
                        super.onTipWarn(tipMsg, result, msg);
                    }
                } else {
                    super.onTipWarn(tipMsg, result, msg);
                }
            }

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                showProgressDialog();
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                hideProgressDialog();
            }
        });
    }

    /**
     * Request code that ties the storage permission callbacks to the QR download.
     */
    private final int DOWNLOAD_CODE = 1568;
    private String[] downPerms = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * QR step waiting for storage permission. The grant callback downloads its image, and it stays
     * null until a save is first tried.
     */
    private XswMissionStepEntity curMissionStepEntity = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == DOWNLOAD_CODE) {
            // If a permission is permanently denied, a dialog pointing to settings is shown;
            // otherwise a plain denial tip is shown.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                ShowPermissionTipUtil.getInstance().showSettingDlg(this, getString(R.string.permission_text3));
            } else {
                ShowPermissionTipUtil.getInstance().setShowPermissionDenied(this);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == DOWNLOAD_CODE) {
            // Without a remembered QR step there is nothing to download.
            if (curMissionStepEntity == null) {
                return;
            }
            XswGlideUtil.getInstance().downLoadImage(XswMissionDetailActivity.this, curMissionStepEntity.getStepContent());
        }
    }


    /**
     * Opens the picker for a single image with the default size limit. The result returns to
     * onActivityResult under request code 200.
     */
    private void selectPic() {
        Intent intent = new Intent(this, XswPickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_pic_size", PickerConfig.DEFAULT_PIC_MAX_SIZE);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Uploads the picked image and, on success, stores its URL in the step at editPosition.
     */
    private void uploadPic(XswMedia item) {
        final File file;
        // Uses the smaller copy when the picker made one; otherwise a file is saved from the media
        // uri.
        if (XswStringUtil.notEmpty(item.littleSizePath)) {
            file = new File(item.littleSizePath);
        } else {
            file = XswPhotoUtil.saveSignImageBox(this, item.uri);
        }

        // The dialog opened here is closed in both the success and fail callbacks.
        showProgressDialog();
        COSUtils.uploadFile(this, UploadFileDir.rewardStep, file, new COSUtils.UploadSingleFileCallBack() {
            @Override
            public void success(String url) {
                hideProgressDialog();
                // The step is looked up again by editPosition when the upload finishes, and the
                // row is refreshed with a payload so only its submitted-image part is redrawn.
                XswMissionStepEntity item = recyclerViewAdapter.getData().get(editPosition);
                item.setSubmitContent(url);
                recyclerViewAdapter.setItemWithOutNotify(editPosition, item);
                recyclerViewAdapter.setNotifyItemChanged(editPosition, 12345);
            }

            @Override
            public void fail() {
                XswToastUtil.showShortToast(getString(R.string.upload_image_fail));
                hideProgressDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // RESULT_CODE is the result code the picker returns for a completed selection; any
                // other code, including a cancel, leaves the step unchanged. The check on
                // EXTRA_RESULT keeps a result without a list from being read.
                if (resultCode == PickerConfig.RESULT_CODE) {
                    if (!data.hasExtra(PickerConfig.EXTRA_RESULT)) {
                        return;
                    }
                    // An empty selection stops here; otherwise only the first picked item is
                    // uploaded, matching the single-image limit set in selectPic.
                    ArrayList<XswMedia> select = data.getParcelableArrayListExtra(PickerConfig.EXTRA_RESULT);
                    if (select.size() <= 0) {
                        return;
                    }
                    Log.i("select", "select.size" + select.size());
                    uploadPic(select.get(0));
                }
                break;
            // A result for request code 356 reloads the detail, whatever its result code.
            case 356:
                getDetail();
                break;
            default:
                break;
        }
    }
}
