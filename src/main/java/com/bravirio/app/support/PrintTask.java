package com.bravirio.app.support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.bravirio.app.MainActivity;
import com.bravirio.app.PrinterActivity;

import java.util.List;

import org.json.JSONArray;

/**
 * mode picks the job and what first and second hold: 2 sends the router's profile names
 * (List, licence key) to the licence server; 3 shows the router status (ConnectionResult,
 * MainActivity); 4 reports MainActivity's test print (PrintResult, MainActivity); 5 runs
 * PrinterActivity's test print (printer MAC, PrinterActivity) off the UI thread.
 */
public final class PrintTask implements Runnable {
    public final Object first;
    public final int mode;
    public final Object second;

    public PrintTask(Object first, int mode, Object second) {
        this.first = first;
        this.mode = mode;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                DeviceBinder.send("https://data-store.example/warungs/" + second + "/routerProfiles.json", "PUT",
                        new JSONArray((List<?>) first).toString());
                break;
            case 3: {
                ConnectionResult result = (ConnectionResult) first;
                MainActivity activity = (MainActivity) second;
                String board = result.getRouterModel();
                String text = !result.getSuccess() ? "Offline" : StringUtils.isBlank(board) ? "Online" : "Online (" + board + ")";
                activity.tvToolbarStatusText.setText(text);
                activity.ivToolbarStatusDot.setColorFilter(Color.parseColor(result.getSuccess() ? "#22C55E" : "#EF4444"));
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) second;
                report(activity, (PrintResult) first, activity.btnSettingsTestPrint);
                break;
            }
            default: {
                PrinterActivity activity = (PrinterActivity) second;
                PrintResult result = RouterSyncTask.testPrint((String) first, activity.prefManager);
                activity.runOnUiThread(() -> report(activity, result, activity.btnTestPrint));
                break;
            }
        }
    }

    /**
     * Shows a test print's message, or that the printer could not be reached, and enables the
     * test button again.
     */
    private static void report(Context context, PrintResult result, View button) {
        String message = result.message != null ? result.message : "Gagal terhubung ke printer. Pastikan printer menyala.";
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        button.setEnabled(true);
    }
}
