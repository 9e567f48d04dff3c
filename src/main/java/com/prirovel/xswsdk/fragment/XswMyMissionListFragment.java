/*
 * Shows one page-by-page list of the user's missions, filtered by the status given to
 * setTaskStatus, inside a child refresh-list fragment. onActivityCreated calls init, which finds
 * that child fragment and gives it an adapter. The adapter binds each mission's icon, title,
 * remark, rejection reason, reward price, a time line and a button set that depends on the status.
 * init also registers a load callback that forwards to getRewardList. getRewardList builds the
 * page query from the child's pageNum and pageSize plus taskStatus, then replaces or appends rows.
 * Giving up a mission is confirmed in a dialog, posts the record id and removes the row, and an OK
 * result from the detail screen reloads from page one.
 */
package com.prirovel.xswsdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.activity.XswMissionDetailActivity;
import com.prirovel.xswsdk.adapter.ImageRecyclerAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;
import com.prirovel.xswsdk.entity.XswMissionEntity;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MissionUtils;
import com.prirovel.xswsdk.utils.MyRequestArrayCallback;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XswMyMissionListFragment extends Fragment {

    /**
     * Inflated once and handed back on every later onCreateView, so the same view tree is reused
     * instead of being inflated again.
     */
    private View view;
    /**
     * List filter, sent as showStatus and read while binding. It stays 0 unless setTaskStatus is
     * called, so it must be set before the first load and bind for the right tab to be requested.
     */
    private int taskStatus;
    private RefreshRecycleViewFragment recycleViewFragment;
    private RecyclerViewAdapter<XswMissionEntity> recyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the cached view even if a different
        // container is passed.
        if (view == null) {
            view = inflater.inflate(R.layout.xsw_my_mission_list_fragment, container, false);
        }
        return view;
    }

    /**
     * Only stores the value; no reload or rebind happens until the next load or bind reads it.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Must run once the fragment's view exists, because the child fragment is looked up by id
     * through getChildFragmentManager; onActivityCreated provides that order.
     */
    private void init() {

        recycleViewFragment = (RefreshRecycleViewFragment) getChildFragmentManager().findFragmentById(R.id.refresh_fragment);
        // Pull-to-refresh is switched off, so reloads come only through the load callback and the
        // detail-screen result.
        recycleViewFragment.setRefreshEnable(false);
        (recyclerViewAdapter = new RecyclerViewAdapter<XswMissionEntity>(getContext(), R.layout.xsw_my_mission_item) {
            @Override
            protected void convert(RecycleViewHolder holder, XswMissionEntity xswMissionEntity, int position, List<Object> payloads) {

                // An empty payload list means a full bind. With partial payloads only the status
                // switch below runs, and the icon, texts, reason block and click listeners keep
                // what the last full bind set.
                if (payloads.isEmpty()) {
                    //订单图标
                    holder.setImageResource(R.id.item_image_view, MissionUtils.getMissionHeadImage(xswMissionEntity.getTaskType()));
                    //订单标题
                    holder.setText(R.id.title_tv, xswMissionEntity.getProjectName());
                    //任务状态描述
                    if (XswStringUtil.notEmpty(xswMissionEntity.getTaskStatusRemark())) {
                        holder.setVisible(R.id.tip_tv, true);
                        holder.setText(R.id.tip_tv, xswMissionEntity.getTaskStatusRemark());
                        // Example: on tab 0 or 3 a non-empty remark is drawn in red; on any other
                        // tab, such as 1, it is light green.
                        if (taskStatus == 0 || taskStatus == 3) {
                            holder.setTextColor(R.id.tip_tv, getResources().getColor(R.color.xsw_red));
                        } else {
                            holder.setTextColor(R.id.tip_tv, getResources().getColor(R.color.xsw_light_green));
                        }
                    } else {
                        holder.setVisible(R.id.tip_tv, false);
                    }


                    RecyclerView view = holder.getView(R.id.reason_recycler_view);
                    //处理拒绝原因
                    if (taskStatus == 0 && (XswStringUtil.notEmpty(xswMissionEntity.getTipMsg()) || XswStringUtil.notEmpty(xswMissionEntity.getTipImages()))) {
                        holder.setVisible(R.id.reason_layout, true);
                        if (XswStringUtil.notEmpty(xswMissionEntity.getTipMsg())) {
                            holder.setVisible(R.id.reason_tv, true);
                            holder.setText(R.id.reason_tv, xswMissionEntity.getTipMsg());
                        } else {
                            holder.setVisible(R.id.reason_tv, false);
                        }

                        if (XswStringUtil.notEmpty(xswMissionEntity.getTipImages())) {
                            view.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<>();
                            // Example: "a.jpg,b.jpg," gives two entries, because String.split
                            // drops trailing empty strings.
                            String[] urls = xswMissionEntity.getTipImages().split(",");
                            for (String url : urls) {
                                list.add(url);
                            }
                            // A fresh six-column grid and adapter are set on every full bind so a
                            // recycled row shows this entity's images; seven images wrap onto a
                            // second row.
                            view.setLayoutManager(new GridLayoutManager(getContext(), 6));
                            view.setAdapter(new ImageRecyclerAdapter(getContext(), list));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        holder.setVisible(R.id.reason_layout, false);
                    }

                    //订单费用
                    holder.setText(R.id.price_tv, "+" + XSWManager.getRatePrice(xswMissionEntity.getRewardPrice()) + XSWManager.getUnit());
                    //评价按钮
                    holder.getView(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    //放弃任务按钮
                    holder.getView(R.id.give_up_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured at bind time is what giveUpReward later
                            // removes on success.
                            giveUpReward(position, xswMissionEntity);
                        }
                    });

                    //整个任务布局
                    holder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entity status 3 on tab 0 opens the detail screen with only taskId.
                            // Every other case also sends recordId and waits for a result with
                            // request code 435, which onActivityResult matches to reload.
                            Intent intent = new Intent(getContext(), XswMissionDetailActivity.class);
                            intent.putExtra("taskId", xswMissionEntity.getTaskId());
                            if (xswMissionEntity.getTaskStatus() == 3 && taskStatus == 0) {
                                startActivity(intent);
                            } else {
                                intent.putExtra("recordId", xswMissionEntity.getRecordId());
                                startActivityForResult(intent, 435);
                            }
                        }
                    });

                }


                // Inside the switch, entityStatus is the entity's own status and taskStatus the
                // list tab's status, as case 4 reads it.
                int entityStatus = xswMissionEntity.getTaskStatus();


                // Placeholder used whenever the relevant time string is empty.
                String defaultTime = "--";

                // Each branch picks the time label format and sets every button's visibility, so a
                // recycled row does not keep buttons from its previous item.
                switch (entityStatus) {

                    // Statuses 0 and 3 show the authed time with time_type5, and only the reply
                    // button in the visible bar.
                    case 0:
                    case 3:
                        holder.setText(R.id.time_tv, getString(R.string.time_type5, XswStringUtil.notEmpty(xswMissionEntity.getAuthedTime()) ? xswMissionEntity.getAuthedTime() : defaultTime));
                        holder.setVisible(R.id.btn_layout, true);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.reply_btn, true);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Status 1 shows the authed time with time_type3; the bar is visible but every
                    // button in it is hidden.
                    case 1:
                        holder.setText(R.id.time_tv, getString(R.string.time_type3, XswStringUtil.notEmpty(xswMissionEntity.getAuthedTime()) ? xswMissionEntity.getAuthedTime() : defaultTime));
                        holder.setVisible(R.id.btn_layout, true);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.reply_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Statuses 2 and -1 always pass the placeholder to time_type4 and never read
                    // an entity time; the bar is hidden.
                    case 2:
                    case -1:
                        holder.setText(R.id.time_tv, getString(R.string.time_type4, defaultTime));
                        holder.setVisible(R.id.btn_layout, false);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.reply_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Status 4 shows give-up. On tab 3 the apply time goes through time_type1; on
                    // any other tab the authed time goes through time_type5.
                    case 4:
                        holder.setVisible(R.id.reply_btn, false);
                        if (taskStatus == 3) {
                            holder.setText(R.id.time_tv, getString(R.string.time_type1, XswStringUtil.notEmpty(xswMissionEntity.getApplyTime()) ? xswMissionEntity.getApplyTime() : defaultTime));
                            holder.setVisible(R.id.btn_layout, true);
                            holder.setVisible(R.id.report_btn, false);
                            holder.setVisible(R.id.give_up_btn, true);
                            holder.setVisible(R.id.comment_btn, false);
                            holder.setVisible(R.id.allready_comment_btn, false);
                        } else {
                            holder.setText(R.id.time_tv, getString(R.string.time_type5, XswStringUtil.notEmpty(xswMissionEntity.getAuthedTime()) ? xswMissionEntity.getAuthedTime() : defaultTime));
                            holder.setVisible(R.id.btn_layout, true);
                            holder.setVisible(R.id.report_btn, false);
                            holder.setVisible(R.id.give_up_btn, true);
                            holder.setVisible(R.id.comment_btn, false);
                            holder.setVisible(R.id.allready_comment_btn, false);
                        }
                        break;
                    // Status 5 shows the submit time with time_type2 and hides the bar.
                    case 5:
                        holder.setText(R.id.time_tv, getString(R.string.time_type2, XswStringUtil.notEmpty(xswMissionEntity.getSubmitTime()) ? xswMissionEntity.getSubmitTime() : defaultTime));
                        holder.setVisible(R.id.btn_layout, false);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.reply_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Status 6 shows the authed time with time_type6 and hides the bar.
                    case 6:
                        holder.setText(R.id.time_tv, getString(R.string.time_type6, XswStringUtil.notEmpty(xswMissionEntity.getAuthedTime()) ? xswMissionEntity.getAuthedTime() : defaultTime));
                        holder.setVisible(R.id.btn_layout, false);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.reply_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Status 7 matches statuses 0 and 3: time_type5 with the authed time, and
                    // reply visible.
                    case 7:
                        holder.setText(R.id.time_tv, getString(R.string.time_type5, XswStringUtil.notEmpty(xswMissionEntity.getAuthedTime()) ? xswMissionEntity.getAuthedTime() : defaultTime));
                        holder.setVisible(R.id.btn_layout, true);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.reply_btn, true);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                    // Any other status hides the bar and all buttons.
                    default:
                        holder.setVisible(R.id.btn_layout, false);
                        holder.setVisible(R.id.report_btn, false);
                        holder.setVisible(R.id.give_up_btn, false);
                        holder.setVisible(R.id.comment_btn, false);
                        holder.setVisible(R.id.reply_btn, false);
                        holder.setVisible(R.id.allready_comment_btn, false);
                        break;
                }

                //隐藏举报按钮
                holder.setVisible(R.id.report_btn, false);

            }

            @Override
            protected void convertEmptyView(RecycleViewHolder holder) {
                super.convertEmptyView(holder);
                holder.setText(R.id.empty_tv, "");
            }
        }).setEmptyLayoutId(R.layout.xsw_empty_layout);

        // The child fragment owns paging, list storage and loading state; this class only hands it
        // the adapter and data.
        recycleViewFragment.setAdapter(recyclerViewAdapter);
        // Passes the colour resource id, not a resolved colour value.
        recycleViewFragment.setBackgroundColor(R.color.CF6);
        // The child calls back with isRefresh whenever it wants a page; the flag decides
        // reset-and-replace versus append in getRewardList.
        recycleViewFragment.setCallback(new RefreshRecycleViewFragment.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isRefresh) {
                getRewardList(isRefresh);
            }
        });

    }

    /**
     * 放弃任务
     */
    private void giveUpReward(int position, XswMissionEntity xswMissionEntity) {
        // Nothing is sent until the user confirms; cancel leaves the list untouched.
        XswCommonTipDialog dialog = new XswCommonTipDialog(getContext(), new XswCommonTipDialog.CommonDialogCallback() {
            @Override
            public void enter() {

                Map<String, String> params = new HashMap<>();
                // The record id is turned into a string by concatenation, since the request map
                // takes only strings.
                params.put("recordId", xswMissionEntity.getRecordId() + "");

                OkHttpUtils.request(getContext(), XswDefine.URL_REWARD_DO_GIVEUP, params, Object.class, new MyRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        // The row leaves only after the server reports success, using the position
                        // captured when the row was bound.
                        recycleViewFragment.getAdapter().remove(position);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });

        // Title and content are set before show so the dialog opens with both texts filled in.
        dialog.setTitle(getString(R.string.tip_title));
        dialog.setContent(getString(R.string.giveup_reward_tip));
        dialog.show();

    }

    /**
     * 举报
     */
    private void showReportDialog(@NonNull XswMissionEntity xswMissionEntity) {
    }

    /**
     * 获取我的奖励列表
     */
    public void getRewardList(final Boolean isRefresh) {

        // A refresh resets paging to page one. A load that is not a refresh reuses whatever
        // pageNum the child currently holds. The Boolean is unboxed here.
        if (isRefresh) {
            recycleViewFragment.pageNum = 1;
        }
        // Example: pageNum 2, pageSize 10 and taskStatus 0 give
        // "?pageNum=2&pageSize=10&showStatus=0", appended to the URL. The params map is null
        // because everything travels in the query string.
        StringBuffer sBuffer = new StringBuffer().append("?pageNum=").append(recycleViewFragment.pageNum)
                .append("&").append("pageSize=").append(recycleViewFragment.pageSize).append("&")
                .append("showStatus=").append(taskStatus);
        OkHttpUtils.requestArray(getContext(), XswDefine.URL_GET_MY_JOIN_REWARD + sBuffer, null, XswMissionEntity.class, new MyRequestArrayCallback<XswMissionEntity>() {
            @Override
            public void onSuccess(List<XswMissionEntity> resultList, String msg) {
                if (isRefresh) {
                    // A refresh clears old rows before adding the new page; other loads append to
                    // the existing list.
                    recycleViewFragment.addAllBeforeClean(resultList);
                } else {
                    recycleViewFragment.addAll(resultList);
                }

            }

            @Override
            public void onFailure(String msg, String imgUrl) {
                // The base handling runs first, then loading is stopped so the child's indicator
                // does not stay on after a failed request.
                super.onFailure(msg, imgUrl);
                recycleViewFragment.stopLoading();
            }

            @Override
            public void onTipWarn(String errorMsg, XswMissionEntity data, String msg) {
                super.onTipWarn(errorMsg, data, msg);
                // A warning response also ends the loading state, the same way as a failure.
                recycleViewFragment.stopLoading();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because the child fragment must already be
        // attached for findFragmentById to find it.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen opened with code 435 and finishing with RESULT_OK
        // reloads the list from page one; cancelled returns keep the current rows.
        if (requestCode == 435 && resultCode == Activity.RESULT_OK) {
            getRewardList(true);
        }
    }
}
