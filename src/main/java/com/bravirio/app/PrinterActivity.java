/*
 * Lets the user choose the receipt printer from the phone's already paired Bluetooth devices and
 * send a test print to it. onCreate wires three controls to PrinterClickListener instances that
 * differ only by code. showPrinterPicker writes the chosen device straight into the
 * SharedPreferences behind prefManager. A single background thread is owned by the screen and shut
 * down in onDestroy.
 */
package com.bravirio.app;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.bravirio.app.support.ThemeHelper;
import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.PrinterClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bluetooth printer screen: pick one of the paired printers, or print a test receipt on the
 * chosen one.
 */
public final class PrinterActivity extends AppCompatActivity {
    public PrefManager prefManager;
    public MaterialButton btnTestPrint;
    /**
     * One worker thread, so work queued from this screen runs in submission order and off the UI
     * thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prefManager = new PrefManager(this, 22);
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);

        Toolbar toolbar = findViewById(R.id.toolbarPrinter);
        // Code 0 handles toolbar navigation, 1 the test print button and 2 the select printer
        // button.
        toolbar.setNavigationOnClickListener(new PrinterClickListener(this, 0));
        btnTestPrint = findViewById(R.id.btnTestPrint);
        btnTestPrint.setOnClickListener(new PrinterClickListener(this, 1));
        findViewById(R.id.btnSelectPrinter).setOnClickListener(new PrinterClickListener(this, 2));
    }

    /**
     * Lists the paired devices; the pick is saved as printer_mac and printer_name.
     */
    public final void showPrinterPicker() {
        // From API 31, reading paired device names and addresses needs the BLUETOOTH_CONNECT
        // runtime permission. Without it the method only asks, using request code 1, and returns
        // without opening the picker.
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            return;
        }
        // getDefaultAdapter gives null on a device without Bluetooth, and that case falls into the
        // same toast as having no paired printers.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The bonded set is copied into a list so the dialog's item index maps to the same device
        // in the click handler.
        List<BluetoothDevice> devices = adapter == null ? new ArrayList<>() : new ArrayList<>(adapter.getBondedDevices());
        if (devices.isEmpty()) {
            Toast.makeText(this, "Belum ada printer Bluetooth yang dipasangkan", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry shows the device name with its MAC address on the next line.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this).setTitle("Pilih Printer").setItems(names, (dialog, which) -> {
            // which is the tapped item's index, which lines up with devices because names was
            // filled in the same order.
            BluetoothDevice device = devices.get(which);
            // A device with no name is saved and shown as an empty string.
            String name = device.getName() == null ? "" : device.getName();
            ((SharedPreferences) prefManager.target).edit().putString("printer_mac", device.getAddress())
                    .putString("printer_name", name).apply();
            // apply() writes the preferences in the background, so the toast does not wait for the
            // disk.
            Toast.makeText(this, "Printer dipilih: " + name, Toast.LENGTH_SHORT).show();
        }).show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The worker thread ends with the activity; tasks already queued still run.
        executor.shutdown();
    }
}
