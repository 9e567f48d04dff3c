/*
 * Shows a weekly ranking board: once the host activity is created, it requests the list for the
 * current type and stores the response in rankingListEntity. initData then fills the RecyclerView
 * and the user's own rank, and for the "last" period it also sets the reward button state. The
 * submit button either closes the host through ClickCallback or, for "last", opens the account
 * dialog when a reward can be claimed. Confirming the dialog posts the claim and requests the list
 * again, so the button shows the status the server now reports. Call setType before
 * onActivityCreated, because the request reads type at that point.
 */
package com.prirovel.xswsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.dialog.XswEditAliPayAccountDialog;
import com.prirovel.xswsdk.entity.RankingListEntity;
import com.prirovel.xswsdk.entity.RankingUserEntity;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.utils.XswClickableSpanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜大厅
 */

public class XswRankingListFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ClickCallback clickCallback;
    /**
     * Period key sent as the ?type= query parameter and compared again in initData and onClick;
     * only "last" enables reward claiming, and any other value makes the submit button close the
     * host.
     */
    private String type = "this";
    /**
     * Latest server response; it is null until the first request succeeds, which is why initData,
     * onClick and showEditAliPayDialog check it first.
     */
    private RankingListEntity rankingListEntity = null;

    private TextView rolesTv, remarkTv, getRewardBtn, myRankingTv;
    private RelativeLayout submitBtn;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter<RankingUserEntity> recyclerViewAdapter;

    /**
     * Notified when the submit button is pressed on a board whose type is not "last"; if no
     * callback is set, the click does nothing.
     */
    public interface ClickCallback {
        void close();
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused when the fragment's view is recreated, so
        // initView looks up the same layout again and builds a fresh adapter on it each time.
        if (null == view) {
            view = inflater.inflate(R.layout.xsw_ranking_list_fragment, container, false);
        }
        initView();
        return view;
    }

    public void setType(String type){
        this.type = type;
    }

    private void initView() {
        rolesTv = view.findViewById(R.id.roles_tv);
        remarkTv = view.findViewById(R.id.remark_tv);
        getRewardBtn = view.findViewById(R.id.get_reward_btn);
        emptyView = view.findViewById(R.id.empty_layout);
        myRankingTv = view.findViewById(R.id.my_ranking_tv);
        submitBtn = view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewAdapter = new RecyclerViewAdapter<RankingUserEntity>(getContext(), R.layout.ranking_item) {
            @Override
            protected void convert(RecycleViewHolder holder, RankingUserEntity entity, int position, List<Object> payloads) {
                // Rank comes from adapter position, so the list must arrive in ranking order:
                // positions 0–2 show medal images and hide the number text, and later rows show
                // position + 1, e.g. position 3 displays "4".
                if (position < 3) {
                    holder.setVisible(R.id.num_image_layout, true);
                    holder.setVisible(R.id.num_tv, false);
                    if (position == 0) {
                        holder.setImageResource(R.id.num_image_view, R.mipmap.icon_ranking_num1);
                    } else if (position == 1) {
                        holder.setImageResource(R.id.num_image_view, R.mipmap.icon_ranking_num2);
                    } else {
                        holder.setImageResource(R.id.num_image_view, R.mipmap.icon_ranking_num3);
                    }
                } else {
                    holder.setVisible(R.id.num_image_layout, false);
                    holder.setVisible(R.id.num_tv, true);
                    holder.setText(R.id.num_tv, (position + 1) + "");
                }
                holder.setText(R.id.user_id_tv, entity.getUserIdCode());
                holder.setText(R.id.mission_count_tv, entity.getCompleteNum() + "");
                // stripTrailingZeros plus toPlainString trims the amount, so 12.50 shows as "12.5"
                // and 10.00 as "10" instead of "1E+1", before the yuan suffix is added.
                holder.setText(R.id.price_tv, entity.getAmount().stripTrailingZeros().toPlainString() + "元");
            }
        };
        recyclerView.setAdapter(recyclerViewAdapter);

        //排行说明
        rolesTv.setText(XswClickableSpanUtil.getSpan(getContext(),
                "1. 活动时间：\n" +
                        "按自然周刷新，每周一期。\n" +
                        "2. 奖励规则：\n" +
                        "在一周内，累计完成任务数前13名将会上榜，以审核通过的时间为准。\n" +
                        "3. 奖励领取：\n" +
                        "当期榜单结束后，逾期未领取的作废奖励，", R.color.C3));
        // The rules text is built from three spans so that the middle sentence, telling winners to
        // claim and fill in their payout details, is drawn in red while the rest keeps the normal
        // colour.
        rolesTv.append(XswClickableSpanUtil.getSpan(getContext(),
                "请获奖用户及时点击领取奖励按钮，填写正确的支付宝收款信息", R.color.xsw_red));
        rolesTv.append(XswClickableSpanUtil.getSpan(getContext(),
                "，审核通过后将会直接发放奖励至支付宝。\n" +
                        "4. 本次活动最终解释权归平台所有。", R.color.C3));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetching here runs after onCreateView has bound every view field, so initData can use
        // them when the response arrives.
        getRankingList();
    }

    //获取排行
    private void getRankingList() {
        // Only onSuccess is overridden; a successful response replaces the stored entity and
        // redraws everything through initData.
        OkHttpUtils.request(getContext(), XswDefine.URL_GET_RANKING_LIST + "?type=" + type, null, RankingListEntity.class, new MyRequestCallback<RankingListEntity>() {
            @Override
            public void onSuccess(RankingListEntity entity, String msg) {
                rankingListEntity = entity;
                initData();
            }
        });
    }

    private void initData() {
        if (null == rankingListEntity)
            return;
        // The remark is hidden on every refresh and shown again only for status 2 with a non-empty
        // remark, so text from an earlier response does not linger.
        remarkTv.setVisibility(View.GONE);
        // addAllBeforeClean replaces the adapter contents rather than appending; the empty layout
        // appears when the list has zero entries, and getList() must not be null here.
        recyclerViewAdapter.addAllBeforeClean(rankingListEntity.getList());
        emptyView.setVisibility(rankingListEntity.getList().size() > 0 ? View.GONE : View.VISIBLE);
        // An empty sort value means the user has no rank this period, so the text reads "not on
        // the board" instead of a number.
        if (XswStringUtil.notEmpty(rankingListEntity.getSort())) {
            myRankingTv.setText("我的排名：" + rankingListEntity.getSort());
        } else {
            myRankingTv.setText("我的排名：未上榜");
        }
        // Reward states apply only to the previous period; for other types the button text and
        // background keep whatever the layout defines.
        if (type.equals("last")) {
            // recordId > 0 means the user has a reward record, and getStatus picks the label: 0
            // pending dispatch, 1 dispatched, 2 voided (claim again, showing the server remark),
            // -1 unclaimed. Only 2 and -1 get the active background, matching the cases onClick
            // accepts; any other status leaves the button unchanged.
            if (rankingListEntity.getRecordId() > 0){
                switch (rankingListEntity.getGetStatus()) {
                    case 0://未发货
                        getRewardBtn.setText("24小时内发货");
                        submitBtn.setBackgroundResource(R.mipmap.icon_ranking_unable_bg);
                        break;
                    case 1://已发货
                        getRewardBtn.setText("已发放奖励");
                        submitBtn.setBackgroundResource(R.mipmap.icon_ranking_unable_bg);
                        break;
                    case 2://已作废
                        getRewardBtn.setText("重新领取");
                        if (XswStringUtil.notEmpty(rankingListEntity.getRemark())) {
                            remarkTv.setText(rankingListEntity.getRemark());
                            remarkTv.setVisibility(View.VISIBLE);
                        }
                        submitBtn.setBackgroundResource(R.mipmap.icon_apply_ranking_bg);
                        break;
                    case -1://待领取
                        getRewardBtn.setText("领取奖励");
                        submitBtn.setBackgroundResource(R.mipmap.icon_apply_ranking_bg);
                        break;
                }
            }else {
                getRewardBtn.setText("未上榜");
                submitBtn.setBackgroundResource(R.mipmap.icon_ranking_unable_bg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {//领取奖励
            if (type.equals("last")) {
                if (null == rankingListEntity)
                    return;
                // For "last", the dialog opens only when a record exists and its status is -1 or
                // 2, the same cases initData draws as claimable; a status of 0 or 1 makes the tap
                // do nothing.
                if (rankingListEntity.getRecordId() > 0 &&
                        (rankingListEntity.getGetStatus() == -1 || rankingListEntity.getGetStatus() == 2)) {
                    showEditAliPayDialog();
                }
            } else {
                if (null != clickCallback) {
                    clickCallback.close();
                }
            }
        }
    }

    /**
     * 支付宝收款信息弹窗
     */
    private void showEditAliPayDialog() {
        if (null == rankingListEntity)
            return;
        // Whatever name and account the user confirms are passed straight to submitToGetReward.
        XswEditAliPayAccountDialog editAliPayAccountDialog = new XswEditAliPayAccountDialog(getContext(), new XswEditAliPayAccountDialog.DialogCallback() {
            @Override
            public void enter(String alipayName, String alipayAccount) {
                submitToGetReward(alipayName, alipayAccount);
            }
        });
        // Saved details are prefilled only when both the name and the account are non-empty;
        // otherwise the dialog opens with its own defaults.
        if (XswStringUtil.notEmpty(rankingListEntity.getRealName()) && XswStringUtil.notEmpty(rankingListEntity.getAlipayAccount()))
            editAliPayAccountDialog.setNameAndAccount(rankingListEntity.getRealName(), rankingListEntity.getAlipayAccount());
        editAliPayAccountDialog.show();
    }

    private void submitToGetReward(String realName, String alipayAccount) {
        Map<String, String> map = new HashMap<>();
        map.put("realName", realName);
        map.put("alipayAccount", alipayAccount);
        // rankingListEntity is non-null here because this method is reached only through the
        // dialog, which showEditAliPayDialog opens after its null check.
        map.put("recordId", rankingListEntity.getRecordId() + "");
        OkHttpUtils.request(getContext(), XswDefine.URL_GET_RANKING_REWARD, map, Object.class, new MyRequestCallback<Object>() {
            @Override
            public void onSuccess(Object object, String msg) {
                // Reloading the list after a successful claim lets initData redraw the button from
                // the record's new status.
                getRankingList();
            }
        });
    }
}
