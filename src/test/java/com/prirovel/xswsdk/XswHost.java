/*
 * Shared base for the mission-screen tests, run under Robolectric against a stub server. setUp
 * starts the server, clears a static click guard, and writes the host's channel, secret key and
 * token into XSWManager's static fields. It also clears any cached user, so open must fetch it
 * again. The helpers build the main activity and wait for its pages, find fragments by type, read
 * RecyclerView rows, and drive the detail screen and the image picker. Waiting uses Stub.await on
 * a condition, since the screens fill in only after the stub server answers; slowClick sleeps so
 * that each click gets past the double-click guard.
 */
package com.prirovel.xswsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirovel.xswsdk.activity.XswActivity;
import com.prirovel.xswsdk.activity.XswMissionDetailActivity;
import com.prirovel.xswsdk.fragment.XswMissionListFragment;
import com.prirovel.xswsdk.fragment.XswMissionLobbyFragment;
import com.prirovel.xswsdk.fragment.XswMyAppliedMissionFragment;
import com.prirovel.xswsdk.fragment.XswMyMissionListFragment;
import com.prirovel.xswsdk.mediapicker.XswPickerActivity;
import com.talbebex.talbebex.Stub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/** Test base: the stub server, the host's XSWManager set-up, and helpers for the SDK's screens. */
public abstract class XswHost {
    StubServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = Stub.start();
        // the SDK's double-click guard keeps the last click for the process: no test inherits it
        java.lang.reflect.Field lastView = com.prirovel.xswsdk.utils.XswButtonClickUtils.class.getDeclaredField("lastViewId");
        lastView.setAccessible(true);
        // setInt(null, 0) writes the static field, so each test starts with a zeroed last-click
        // id.
        lastView.setInt(null, 0);
        // XSWManager keeps the context and credentials in statics, so each test writes them anew.
        XSWManager.mContext = RuntimeEnvironment.getApplication();
        XSWManager.curChannelId = "1001";
        XSWManager.curSecretKey = "xsw-secret-1001";
        XSWManager.curToken = "tok-alice";
        // With the user cleared, open() waits for a fresh fetch instead of passing on a user left
        // from an earlier test.
        XSWManager.userInfoEntity = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(RecyclerView list, int position, int id) {
        // Reads the text of one view inside a bound row. The row must already be laid out, or
        // findViewHolderForAdapterPosition returns null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(Fragment listFragment) {
        // List fragments keep their RecyclerView under recycler_view; callers pass the inner
        // fragment held under refresh_fragment.
        return listFragment.getView().findViewById(R.id.recycler_view);
    }

    static void awaitRows(RecyclerView list, int count) {
        // Done once the adapter holds exactly count items and, for a non-empty list, the last one
        // has a view holder, so text can read every row. For count 0 only the adapter size is
        // checked.
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null));
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        // Only the manager's direct fragments are searched, in its order; nested ones need their
        // parent's child manager.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                found.add((T) f);
            }
        }
        return found;
    }

    XswActivity open() {
        XswActivity activity = Robolectric.buildActivity(XswActivity.class).setup().get();
        // The activity fetches the user as it starts; waiting for userInfoEntity lets later
        // screens rely on it.
        Stub.await(() -> XSWManager.userInfoEntity != null);
        // the pages are laid out on the next frames
        Stub.await(() -> {
            // Each poll advances the main looper by 20 ms and succeeds once exactly one
            // XswMyAppliedMissionFragment is attached.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return find(activity.getSupportFragmentManager(), XswMyAppliedMissionFragment.class).size() == 1;
        });
        // A final idle runs anything the last frame posted before the caller acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    XswMissionDetailActivity detail(long taskId) {
        // Clearing the user makes open() wait for the fetch again, so the detail screen built next
        // starts with a user in place.
        XSWManager.userInfoEntity = null;
        open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XswMissionDetailActivity.class).putExtra("taskId", taskId);
        XswMissionDetailActivity detail = Robolectric.buildActivity(XswMissionDetailActivity.class, intent).setup().get();
        // The visible bottom bar is the sign that the detail has loaded.
        Stub.await(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A click after the SDK's double-click guard (500 ms) has passed. */
    static void slowClick(View view) {
        try {
            // 600 ms is above the 500 ms guard, with some margin; this is a real sleep, so each
            // use adds to the test's run time.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    static void awaitApplyText(XswMissionDetailActivity detail, String text) {
        Stub.await(() -> text.contentEquals(((TextView) detail.findViewById(R.id.apply_btn)).getText()));
    }

    /** Picks the run's screenshot in the SDK's picker and uploads it for the screenshot step. */
    static void uploadScreenshot(XswMissionDetailActivity detail, RecyclerView steps) {
        // Row 5 is the screenshot step; its upload button starts the picker for a result.
        slowClick(steps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.upload_pic_btn));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        XswPickerActivity picker = Robolectric.buildActivity(XswPickerActivity.class, pick.intent).setup().get();
        RecyclerView images = picker.findViewById(R.id.recycler_view);
        awaitRows(images, 1);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image_view).performClick();
        picker.findViewById(R.id.submit_btn).performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed back to the detail screen by hand, under the original request.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload is done once that row shows its selected image.
        Stub.await(() -> steps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.selected_image_view).getVisibility() == View.VISIBLE);
    }

    /** The missions of one "my missions" tab (showStatus 3 doing, 2 in review, 1 passed, 0 failed). */
    List<com.prirovel.xswsdk.entity.XswMissionEntity> myMissions(int tab) {
        XswActivity activity = open();
        activity.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XswMyAppliedMissionFragment mine = find(activity.getSupportFragmentManager(), XswMyAppliedMissionFragment.class).get(0);
        Stub.await(() -> find(mine.getChildFragmentManager(), XswMyMissionListFragment.class).size() == 4);
        // The four tabs are held in reverse of showStatus, so index is 3 - tab: tab 3 is index 0
        // and tab 0 is index 3.
        XswMyMissionListFragment list = find(mine.getChildFragmentManager(), XswMyMissionListFragment.class).get(3 - tab);
        RecyclerView rows = rows(list.getChildFragmentManager().findFragmentById(R.id.refresh_fragment));
        // Waits until the server's missions have filled the adapter's data, not until rows are
        // laid out.
        Stub.await(() -> rows.getAdapter() != null && ((com.prirovel.xswsdk.adapter.recyclerViewAdapter.BaseRecyclerViewAdapter) rows.getAdapter()).getData().size() > 0);
        return ((com.prirovel.xswsdk.adapter.recyclerViewAdapter.BaseRecyclerViewAdapter<com.prirovel.xswsdk.entity.XswMissionEntity>) rows.getAdapter()).getData();
    }
}
