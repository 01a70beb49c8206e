package host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.MainActivity;
import com.bravirio.app.R;
import com.bravirio.app.support.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import routeros.RouterStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that runs the app: MainActivity under Robolectric, with the RouterOS
 * stand-in on 127.0.0.1 and router_ip/router_port pointing at it before the activity starts. It
 * activates through the app's own dialog, generates one voucher and writes PNGs of the voucher,
 * history and settings tabs to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        RouterStandIn router = new RouterStandIn("admin", "");
        router.addProfile("3000");
        int port = router.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("VoucherMasterPrefs", 0).edit()
                .putString("router_ip", "127.0.0.1").putInt("router_port", port).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle(activity);
        AlertDialog activation = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(activation.getWindow().getDecorView()).setText("VM-WRK-01");
        activation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
        activity.btnGenerateOne.performClick();
        settle(activity);

        File dir = new File("target/screens");
        dir.mkdirs();
        shoot(activity, new File(dir, "voucher.png"));
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);
        shoot(activity, new File(dir, "history.png"));
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        shoot(activity, new File(dir, "settings.png"));
        router.stop();
    }

    // Lets the background work and what it posts back to the UI thread finish.
    private static void settle(MainActivity activity) throws Exception {
        for (int i = 0; i < 3; i++) {
            activity.executor.submit(() -> null).get();
            DeviceInfo.executor.submit(() -> null).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void shoot(MainActivity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
