/*
 * Builds the home tab from a list of daily-task records and a set of entry buttons. The entry
 * buttons open activities, push fragments or show a confirming dialog first. The banner ad and the
 * first record load wait for onLazyInitView. A tapped record plays a reward video at the touch
 * point kept in adx/ady. A reward result is sent as a DayTask claim, and after each answered claim
 * the records are reloaded and MainActivity refreshes.
 */
package com.talbebex.talbebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.App;
import com.talbebex.talbebex.JiaoYi;
import com.talbebex.talbebex.KSActivity;
import com.talbebex.talbebex.KSTube;
import com.talbebex.talbebex.MainActivity;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.SelfOrder;
import com.talbebex.talbebex.SomeAppActivity;
import com.talbebex.talbebex.Trap;
import com.talbebex.talbebex.XGame;
import com.talbebex.talbebex.adapter.MainRecordAdapter;
import com.talbebex.talbebex.model.MainRecordBean;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.util.VideoAdUtil;
import com.talbebex.talbebex.view.MianZeDialog;
import com.talbebex.talbebex.view.TeamDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The home tab: the home banner ad, the entries to the markets, games, shop and video pages, and
 * the daily tasks (GetMainRecord). Tapping a task plays the daily-task reward video, with the touch
 * position MainRecordAdapter records in adx/ady, and claims the reward (DayTask).
 */
public class HomeFragment extends BaseFragment {
    /**
     * Public because MainRecordAdapter, which receives this fragment, writes the last touch
     * position here; playDayTask reads it. Both stay 0 until the adapter records a touch.
     */
    public float adx, ady;
    /**
     * This is the same list instance the adapter holds. loadRecords updates it in place with clear
     * and addAll and never replaces it, so the adapter keeps seeing the data.
     */
    private final List<MainRecordBean> records = new ArrayList<>();
    private MainRecordAdapter adapter;
    /**
     * Host view for ads: the banner and the task video both draw into it.
     */
    private FrameLayout fl;

    /**
     * Gives the fragment an empty arguments bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        fl = view.findViewById(R.id.fl);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter gets the fragment itself, not the activity, so it can reach adx and ady.
        adapter = new MainRecordAdapter(this, R.layout.item_mainrecord, records);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // position indexes records directly because records is the adapter's own data
                // list.
                playDayTask(records.get(position));
            }
        });
        // Plain activities go through open(); SuoPCFragment and GetBall are instead pushed with
        // start() onto the fragment stack.
        view.findViewById(R.id.entry_jiaoyi).setOnClickListener(open(JiaoYi.class));
        view.findViewById(R.id.entry_shop).setOnClickListener(open(SelfOrder.class));
        view.findViewById(R.id.entry_xgame).setOnClickListener(open(XGame.class));
        view.findViewById(R.id.entry_ks).setOnClickListener(open(KSActivity.class));
        view.findViewById(R.id.entry_tube).setOnClickListener(open(KSTube.class));
        view.findViewById(R.id.entry_app).setOnClickListener(open(SomeAppActivity.class));
        view.findViewById(R.id.entry_suo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(SuoPCFragment.newInstance());
            }
        });
        view.findViewById(R.id.entry_trap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trap opens only from the confirm button; cancel just dismisses the notice.
                final TeamDialog notice = new TeamDialog(_mActivity);
                notice.setOnClickBottomListener(new TeamDialog.OnClickBottomListener() {
                    @Override
                    public void onConfirmClick() {
                        notice.dismiss();
                        startActivity(new Intent(_mActivity, Trap.class));
                    }

                    @Override
                    public void onCancelClick() {
                        notice.dismiss();
                    }
                });
                notice.show();
            }
        });
        view.findViewById(R.id.entry_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a confirm handler is set here; GetBall starts after the notice is
                // confirmed.
                final MianZeDialog notice = new MianZeDialog(_mActivity);
                notice.setOnClickBottomListener(new MianZeDialog.OnClickBottomListener() {
                    @Override
                    public void onConfirmClick() {
                        notice.dismiss();
                        start(GetBall.newInstance());
                    }
                });
                notice.show();
            }
        });
        return view;
    }

    /**
     * Builds a click listener that starts the given activity class; the class is captured by the
     * returned listener.
     */
    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, screen));
            }
        };
    }

    /**
     * Runs when SupportFragment first makes the fragment visible, so the banner and the first
     * record load happen then rather than in onCreateView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The banner's callback value is not used.
        new VideoAdUtil("首页banner", _mActivity, fl) {
            @Override
            protected void onback(String value) {
            }
        }.start();
        loadRecords();
    }

    /**
     * Sends the stored logincode and replaces the whole list with the reply, a JSON array of
     * MainRecordBean.
     */
    private void loadRecords() {
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetMainRecord")
                .addParams("loginCode", SharedPreferencesUtils.getStringValue("logincode"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                List<MainRecordBean> list = App.getGson().fromJson(response, new TypeToken<List<MainRecordBean>>() {
                }.getType());
                records.clear();
                records.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void playDayTask(final MainRecordBean record) {
        // Uses the last recorded touch point; if no touch has been recorded yet, both coordinates
        // are 0.
        new VideoAdUtil("每日任务", _mActivity, fl, adx, ady, 0) {
            @Override
            protected void onback(String value) {
                // "uuid|number" when the video rewarded; "error" otherwise
                if (value.contains("|")) {
                    // split takes a regex, so the bar is escaped; an unescaped "|" would split
                    // between every character. For "ab12|5", result[0] is "ab12" and result[1] is
                    // "5".
                    claim(record, value.split("\\|"));
                }
            }
        }.start();
    }

    /**
     * Sends the record's lx together with the uuid in result[0] and the number in result[1], as
     * parsed from the video result.
     */
    private void claim(MainRecordBean record, String[] result) {
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "DayTask")
                .addParams("loginCode", SharedPreferencesUtils.getStringValue("logincode"))
                .addParams("lx", record.lx).addParams("uuid", result[0]).addParams("number", result[1])
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Same comma convention as elsewhere: the part after the first comma is toasted,
                // and a reply without a comma is shown whole.
                String[] s = response.split(",");
                Toast.makeText(_mActivity, s.length > 1 ? s[1] : response, Toast.LENGTH_SHORT).show();
                // Runs whatever the status, so the list and MainActivity are refreshed after every
                // answered claim. The cast requires the host activity to be MainActivity.
                loadRecords();
                ((MainActivity) _mActivity).Refresh();
            }
        });
    }
}
