/*
 * Searches tasks by keyword. Each tap on the search button requests one page of up to 100 tasks
 * from the task-list path, sorted with order type 1, and hands the reply's list to the adapter.
 * Each row shows a task with its reward converted to the user's unit, its counts and a type label
 * and icon, and opens the detail screen for that task id.
 */
package com.prirovel.xswsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.entity.XswMissionEntity;
import com.prirovel.xswsdk.entity.XswMissionListEntity;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MissionUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:</p>
 * <p> 搜索任务：任务列表接口按标题关键字查询</p>
 */

public class XswSearchActivity extends XswBaseAppCompatActivity {
    private RecyclerViewAdapter<XswMissionEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_search_activity);
        setTitleAndGoBackEnable("搜索任务", true);
        final EditText keyword = findViewById(R.id.search_edit_text);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter<XswMissionEntity>(this, R.layout.xsw_mission_item) {
            @Override
            protected void convert(RecycleViewHolder holder, final XswMissionEntity mission, int position, List<Object> payloads) {
                holder.setText(R.id.title_tv, mission.getTaskTitle());
                // The reward goes through XSWManager's rate. For example, a reward of 1.5 with
                // ratio 10 and unit 元 gives 15.00, shown as "+15.0元". Before the user info loads,
                // the ratio is 1 and the unit 元, so the same reward shows "+1.5元".
                holder.setText(R.id.price_tv, "+" + XSWManager.getRatePrice(mission.getRewardPrice()) + XSWManager.getUnit());
                // The label and the icon both come from MissionUtils, chosen by the task's type.
                holder.setText(R.id.reward_type_tv, MissionUtils.getMissionTypeLabel(mContext, mission.getTaskType()));
                holder.setImageResource(R.id.item_image_view, MissionUtils.getMissionHeadImage(mission.getTaskType()));
                holder.setText(R.id.project_name_tv, mission.getProjectName());
                // Both counts are joined as they are, for example "已赚：3 | 剩余：7".
                holder.setText(R.id.count_tv, "已赚：" + mission.getCompletedNum() + " | 剩余：" + mission.getRemainNum());
                holder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mission is final and captured per row, so each row opens its own task
                        // id.
                        startActivity(new Intent(XswSearchActivity.this, XswMissionDetailActivity.class).putExtra("taskId", mission.getTaskId()));
                    }
                });
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Only page 1 with size 100 is requested and there is no further paging, so a
                // search shows at most 100 tasks.
                params.put("pageSize", "100");
                params.put("pageNum", "1");
                params.put("orderType", "1");
                // The keyword is trimmed, and an empty box still sends an empty keyword.
                params.put("keyword", keyword.getText().toString().trim());
                OkHttpUtils.postJsonRequest(XswSearchActivity.this, XswDefine.URL_GET_REWARD_LIST, params, XswMissionListEntity.class, new MyRequestCallback<XswMissionListEntity>() {
                    @Override
                    public void onSuccess(XswMissionListEntity entity, String msg) {
                        adapter.addAllBeforeClean(entity.getList());
                    }
                });
            }
        });
    }
}
