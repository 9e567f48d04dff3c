/*
 * The host's part for a run of the app (Android is the host, Robolectric stands in for it): starts
 * the launcher activity Welcome, lets it go on as a device would, and for each screen it reaches
 * prints the activity's name and visible texts and writes a PNG under target/screens/. Run by
 * stubs/start.sh with -Dserver pointing at the stub server and -Dlogin=name:password; with
 * -Dopen=xsw or -Dopen=obrevio it opens that SDK as its host would instead.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaria.sdk.OBREVIO;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.activity.XswActivity;
import com.talbebex.talbebex.LoginActivity;
import com.talbebex.talbebex.MainActivity;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private int shots;

    @Test
    public void run() throws IOException {
        Activity activity;
        if ("xsw".equals(System.getProperty("open"))) {
            // the host app's part for the task SDK, as in README
            XSWManager.mContext = RuntimeEnvironment.getApplication();
            XSWManager.curChannelId = "1001";
            XSWManager.curSecretKey = "xsw-secret-1001";
            XSWManager.curToken = "tok-alice";
            activity = Robolectric.buildActivity(XswActivity.class).setup().get();
            settle(1500);
            show("XswActivity 任务大厅", activity.getWindow().getDecorView(), 0);
            activity.findViewById(com.prirovel.xswsdk.R.id.mine_tab).performClick();
            show("XswActivity 我的任务", activity.getWindow().getDecorView(), 1000);
            return;
        }
        if ("obrevio".equals(System.getProperty("open"))) {
            // the host app's part for OBREVIO, as in README
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OBREVIO.init("1001", "key-1001", "md5-1001");
            OBREVIO.show(host, "oaid-demo");
            Intent shown = shadowOf(host).getNextStartedActivity();
            activity = Robolectric.buildActivity(classOf(shown), shown).setup().get();
            show("XyxActivity", activity.getWindow().getDecorView(), 500);
            activity.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            show("XyxActivity dialog", exit.getWindow().getDecorView(), 0);
            return;
        }
        activity = Robolectric.buildActivity(Welcome.class).setup().get();
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), 1500);
        Dialog seen = null;
        for (int step = 0; step < 100 && activity != null; step++) {
            settle(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView(), 0);
                View agree = dialog.findViewById(R.id.positive);
                if (agree != null) {
                    agree.performClick();
                    show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), 0);
                    act(activity);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
                show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), 1000);
                Dialog asking = ShadowDialog.getLatestDialog();
                if (asking == null || !asking.isShowing()) {
                    act(activity);
                }
            } else if (activity.isFinishing()) {
                activity = null;
            }
        }
    }

    /** What the person does on a screen: logs in with -Dlogin=name:password, opens the "My" tab. */
    private void act(Activity activity) throws IOException {
        String login = System.getProperty("login", "");
        if (activity instanceof LoginActivity && login.contains(":")) {
            ((EditText) activity.findViewById(R.id.txtUserName)).setText(login.split(":")[0]);
            ((EditText) activity.findViewById(R.id.txtPassword)).setText(login.split(":")[1]);
            activity.findViewById(R.id.btnLogin).performClick();
        } else if (activity instanceof MainActivity) {
            ((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
            show("MainActivity 我的", activity.getWindow().getDecorView(), 1000);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the network run for about ms milliseconds. */
    private static void settle(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void show(String name, View root, long settleFirst) throws IOException {
        settle(settleFirst);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
