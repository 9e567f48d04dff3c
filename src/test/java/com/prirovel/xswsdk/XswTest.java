/*
 * Robolectric tests that drive the task SDK the way its host does and check both the screens and
 * what the SDK sent to the StubServer held in `server`. Each test opens an SDK activity, waits for
 * its asynchronous loads with Stub.await and the awaiting helpers inherited from XswHost, taps
 * views, and then reads the records and stored objects under server.xsw. The tall "h3000dp"
 * qualifier gives RecyclerView room to lay out every row the tests touch, because
 * findViewHolderForAdapterPosition returns null for rows that are not laid out. The detail tests
 * use step rows at fixed positions: row 0 reward name, 1 an open button, 3 copyable text, 5 an
 * image, 6 a text field.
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/** The task SDK as its host opens it: set up XSWManager, then XswActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class XswTest extends XswHost {
    @Test
    public void openingTheSdkLoadsTheUserAndListsMissionsPerTab() {
        // Once open() returns, the user the SDK loaded is kept in the static
        // XSWManager.userInfoEntity, and the unit the prices use comes from XSWManager.getUnit().
        XswActivity activity = open();
        assertEquals(880001, XSWManager.userInfoEntity.getUserIdCode());
        assertEquals("元", XSWManager.getUnit());
        // The lobby is the activity's first XswMissionLobbyFragment, and it hosts one
        // XswMissionListFragment per tab in its child manager.
        XswMissionLobbyFragment lobby = find(activity.getSupportFragmentManager(), XswMissionLobbyFragment.class).get(0);
        List<XswMissionListFragment> tabs = find(lobby.getChildFragmentManager(), XswMissionListFragment.class);
        assertEquals(2, tabs.size());
        // Each tab keeps its list inside a child fragment at R.id.refresh_fragment, and rows()
        // takes that fragment's RecyclerView.
        RecyclerView recommended = rows(tabs.get(0).getChildFragmentManager().findFragmentById(R.id.refresh_fragment));
        RecyclerView byPrice = rows(tabs.get(1).getChildFragmentManager().findFragmentById(R.id.refresh_fragment));
        // The lists fill asynchronously, so the test waits for 3 rows in each tab before it reads
        // any row.
        awaitRows(recommended, 3);
        awaitRows(byPrice, 3);
        assertEquals("下载星球浏览器并注册", text(recommended, 0, R.id.title_tv));
        // The price is shown with a leading "+" and the unit checked above.
        assertEquals("+2.5元", text(recommended, 0, R.id.price_tv));
        assertEquals("星球消消乐试玩到第5关", text(byPrice, 0, R.id.title_tv));

        // Position 1 in the recommended order is task 102, so the started detail intent carries
        // taskId 102 as a long extra.
        recommended.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(XswMissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getLongExtra("taskId", 0));
    }

    @Test
    public void aWrongTokenOrSignGetsTheErrorDialogThatClosesTheSdk() {
        // A wrong secret key makes the stub server refuse the signed request with the
        // invalid-login error, which reaches the user as the dialog below.
        XSWManager.curSecretKey = "wrong";
        XswActivity activity = Robolectric.buildActivity(XswActivity.class).setup().get();
        // The dialog counts as ready only once it is showing and its content is inflated, which is
        // when ok_tv can be found.
        Stub.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效或签名错误", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // The error dialog offers one button, so cancel is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_tv).getVisibility());
        dialog.findViewById(R.id.ok_tv).performClick();
        // OK restarts XswActivity with "finish" set to true, and an activity built from that
        // intent finishes right away. The user entity is cleared along the way.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("finish", false));
        assertTrue(Robolectric.buildActivity(XswActivity.class, back).create().get().isFinishing());
        assertEquals(null, XSWManager.userInfoEntity);
    }




    @Test
    public void applyingRecordsTheApplicationAndTheDetailShowsItsNewStatus() {
        XswMissionDetailActivity detail = detail(101);
        awaitApplyText(detail, "我要报名");
        RecyclerView steps = detail.findViewById(R.id.recycler_view);
        // The step list has 7 rows. Row 1 is numbered "1" and row 3 holds the code text.
        awaitRows(steps, 7);
        assertEquals("1", text(steps, 1, R.id.num_tv));
        assertEquals("XQ2026", text(steps, 3, R.id.item_text_view));
        // steps can't be done before applying
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.open_btn).performClick();
        // The SDK's toast uses a custom view, so the text is read from its toast_text view and not
        // from the toast's plain text.
        assertEquals("请先报名任务", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        detail.findViewById(R.id.apply_btn).performClick();
        // Applying switches the button to the submit label with the task's 2-hour window, and the
        // server's newest record shows the apply with taskStatus 4.
        awaitApplyText(detail, "提交任务（2小时内提交）");
        JsonObject applied = server.xsw.records.get(server.xsw.records.size() - 1);
        assertEquals(101, applied.get("taskId").getAsInt());
        assertEquals(4, applied.get("taskStatus").getAsInt());

        // change_btn swaps in another task, whose first row names a different reward and which is
        // again not applied.
        slowClick(detail.findViewById(R.id.change_btn));
        Stub.await(() -> "关注星球公众号".contentEquals(((TextView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reward_name_tv)).getText()));
        awaitApplyText(detail, "我要报名");
    }

    @Test
    public void screenshotAndInfoAreUploadedAndSubmittedForReview() throws IOException {
        // A few bytes that begin with the PNG signature, saved under DCIM/Screenshots, give the
        // media picker a screenshot to offer.
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");
        shots.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(shots, "registered.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        XswMissionDetailActivity detail = detail(101);
        detail.findViewById(R.id.apply_btn).performClick();
        awaitApplyText(detail, "提交任务（2小时内提交）");
        RecyclerView steps = detail.findViewById(R.id.recycler_view);
        awaitRows(steps, 7);

        // a step left empty is refused before anything is sent
        slowClick(detail.findViewById(R.id.apply_btn));
        // The refusal arrives as the SDK's custom toast, read through its toast_text view.
        assertEquals("请完成所有步骤后再提交", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        uploadScreenshot(detail, steps);
        // deleted, the step is empty again; a second upload fills it
        slowClick(steps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.delete_btn));
        // Deleting the image shows the upload button again, and that is what the test waits for.
        Stub.await(() -> steps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.upload_pic_btn).getVisibility() == View.VISIBLE);
        // Emptying the stored objects first means the size check counts only the second upload.
        server.xsw.objects.clear();
        uploadScreenshot(detail, steps);
        assertEquals(1, server.xsw.objects.size());
        String stored = server.xsw.objects.keySet().iterator().next();
        // Uploads are stored under a key that holds the user's id code 880001.
        assertTrue(stored.startsWith("/TASKSUBMIT/880001/"));

        // Row 6 is the free-text step. It is focused before its text is set, as a user typing into
        // it would do.
        EditText info = steps.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.info_edit_text);
        info.requestFocus();
        info.setText("13800000001");
        slowClick(detail.findViewById(R.id.apply_btn));
        // Submitting moves the task to review, and the newest record carries taskStatus 5 with the
        // answers keyed by step position: "5" holds the bucket host joined to the stored key, and
        // "6" holds the typed text.
        awaitApplyText(detail, "审核中（24小时内审核）");
        JsonObject record = server.xsw.records.get(server.xsw.records.size() - 1);
        assertEquals(5, record.get("taskStatus").getAsInt());
        assertEquals("https://xsw-1250000000.cos.ap-guangzhou.myqcloud.com" + stored, record.getAsJsonObject("submitted").get("5").getAsString());
        assertEquals("13800000001", record.getAsJsonObject("submitted").get("6").getAsString());
        // The first of the member's missions from myMissions(2) must have status 5, which the list
        // shows as "pending review".
        assertEquals("待审核", myMissions(2).get(0).getTaskStatus() == 5 ? "待审核" : "");
    }



    @Test
    public void appliedStepsCopyTheirTextAndPreviewTheirImage() {
        // Task 102 is applied first and has a 1-hour window. Task 101 is then opened while it is
        // still not applied.
        XswMissionDetailActivity detail = detail(102);
        slowClick(detail.findViewById(R.id.apply_btn));
        awaitApplyText(detail, "提交任务（1小时内提交）");
        detail.finish();
        detail = detail(101);
        RecyclerView steps = detail.findViewById(R.id.recycler_view);
        awaitRows(steps, 7);
        steps.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Before task 101 is applied, copying leaves the clipboard without a primary clip.
        slowClick(steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.copy_btn));
        assertEquals(null, ((android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        slowClick(detail.findViewById(R.id.apply_btn));
        awaitApplyText(detail, "提交任务（2小时内提交）");
        // After applying, the same copy button puts the step's text on the clipboard.
        slowClick(steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.copy_btn));
        assertEquals("XQ2026", ((android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the step image starts the preview activity with an "imageUrls" list whose first
        // entry is the task's image URL.
        slowClick(steps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_image_view));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://images.example/demo/101.png", preview.getStringArrayListExtra("imageUrls").get(0));
        // Building the preview from the intent checks that the activity can set itself up from
        // those extras.
        Robolectric.buildActivity(com.prirovel.xswsdk.activity.XswPreviewImagesActivity.class, preview).setup();
        // The open button starts an activity whose data is the step's download link.
        slowClick(steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.open_btn));
        assertEquals("http://download.example/browser", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
