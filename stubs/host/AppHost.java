package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.MainActivity;
import com.bravirio.app.R;
import com.bravirio.app.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import routeros.RouterStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that runs the app: MainActivity under Robolectric, with the RouterOS
 * stand-in on 127.0.0.1 and router_ip/router_port pointing at it (the tests' TestSupport) before
 * the activity starts. It activates through the app's own dialog, generates one voucher and
 * writes PNGs of the voucher, history and settings tabs to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestSupport.settle(activity.executor);
        AlertDialog activation = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.firstEditText(activation.getWindow().getDecorView()).setText("VM-WRK-01");
        activation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(activity.executor);
        activity.btnGenerateOne.performClick();
        TestSupport.settle(activity.executor);

        File dir = new File("target/screens");
        dir.mkdirs();
        shoot(activity, new File(dir, "voucher.png"));
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);
        shoot(activity, new File(dir, "history.png"));
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        shoot(activity, new File(dir, "settings.png"));
        router.stop();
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
