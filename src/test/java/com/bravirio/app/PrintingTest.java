package com.bravirio.app;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.app.support.VoucherDbHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private static final String MAC = "00:11:22:AA:BB:CC";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Robolectric hands out this one socket for every RFCOMM connection of the test.
    private BluetoothSocket socket;

    @Before
    public void pairPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("RPP02N");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
            }
        });
    }

    private String printedText() {
        return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void choosesAPairedPrinterAndPrintsTheTestReceipt() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(main.get().executor);
        main.get().bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        main.get().btnSettingsSelectPrinter.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PrinterActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();

        PrinterActivity printer = Robolectric.buildActivity(PrinterActivity.class, intent).setup().get();
        printer.btnTestPrint.performClick();
        assertEquals("Pilih printer Bluetooth terlebih dahulu", ShadowToast.getTextOfLatestToast());
        printer.findViewById(R.id.btnSelectPrinter).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("RPP02N\n" + MAC, picker.getListView().getItemAtPosition(0));
        picker.getListView().performItemClick(null, 0, 0);
        assertEquals(MAC, TestSupport.prefs().getString("printer_mac", ""));
        assertEquals("RPP02N", TestSupport.prefs().getString("printer_name", ""));

        printer.btnTestPrint.performClick();
        assertFalse(printer.btnTestPrint.isEnabled());
        TestSupport.settle(printer.executor);
        String text = printedText();
        assertTrue(text, text.startsWith("\u001B@\u001Ba\u0001\u001BE\u0001HOTSPOT WARKOP\n\u001BE\u0000CS: 0812-XXXX-XXXX\n"
                + "--------------------------------\nTEST PRINT BERHASIL\n"));
        assertTrue(text, text.endsWith("--------------------------------\nSelamat Menikmati Internet!\n\u001Ba\u0000\u001Bd\u0004"));
        assertEquals("Test print berhasil dikirim ke printer.", ShadowToast.getTextOfLatestToast());
        assertTrue(printer.btnTestPrint.isEnabled());
        SettingsActivityTest.back(printer.findViewById(R.id.toolbarPrinter));
        assertTrue(printer.isFinishing());

        main.restart().resume();
        TestSupport.settle(main.get().executor);
        main.get().bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        assertEquals("Printer: RPP02N", main.get().tvSettingsPrinterName.getText().toString());
    }

    @Test
    public void settingsTabTestPrintUsesTheShopNameOrReportsAFailedConnection() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        TestSupport.prefs().edit().putString("printer_mac", MAC).putString("warung_name", "Warung Bravi").commit();
        MainActivity main = TestSupport.startMain();
        main.btnSettingsTestPrint.performClick();
        TestSupport.settle(main.executor);

        assertTrue(printedText(), printedText().startsWith("\u001B@\u001Ba\u0001\u001BE\u0001WARUNG BRAVI\n"));
        assertEquals("Test print berhasil dikirim ke printer.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.btnSettingsTestPrint.isEnabled());

        socket.close();
        main.btnSettingsTestPrint.performClick();
        TestSupport.settle(main.executor);
        assertEquals("Gagal terhubung ke printer. Pastikan printer menyala.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.btnSettingsTestPrint.isEnabled());
    }

    @Test
    public void printsAVoucherFromHistoryAndMarksItPrinted() throws Exception {
        TestSupport.startRouter();
        TestSupport.prefs().edit().putString("printer_mac", MAC).putString("shop_name", "Warkop Bravi").commit();
        VoucherDbHelper db = new VoucherDbHelper(RuntimeEnvironment.getApplication(), "vouchermaster.db", null, 1);
        db.getWritableDatabase().execSQL("INSERT INTO vouchers (code, password, profile, price, time_limit, data_limit, comment)"
                + " VALUES ('2abcde', '2abcde', '3000', 2000, '3h', '', 'VM-010125-1000')");

        TestSupport.activated();
        MainActivity main = TestSupport.startMain();
        main.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);
        main.findViewById(R.id.btnPrintHistory).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        View item = ((RecyclerView) history.findViewById(R.id.rvHistory)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2abcde", ((TextView) item.findViewById(R.id.tvHistoryCode)).getText().toString());
        item.findViewById(R.id.btnHistoryAction).performClick();
        TestSupport.settle(history.executor);

        String text = printedText();
        for (String line : new String[]{"WARKOP BRAVI\n", "Paket : 3000\n", "Harga : Rp 2.000\n", "Durasi: 3h\n",
                "KODE VOUCHER\n\u001Ba\u0001\u001D!\u00112abcde\n\u001D!\u0000", "Selamat Menikmati Internet!\n"}) {
            assertTrue(line, text.contains(line));
        }
        int qr = text.indexOf("\u001Dv0\u0000");
        assertEquals("\u0014\u0000\u00A0\u0000", text.substring(qr + 4, qr + 8));
        byte[] bytes = printed.toByteArray();
        int[] pixels = new int[160 * 160];
        for (int i = 0; i < pixels.length; i++) {
            boolean black = (bytes[qr + 8 + i / 8] & (0x80 >> (i % 8))) != 0;
            pixels[i] = black ? 0xFF000000 : 0xFFFFFFFF;
        }
        assertEquals("http://hotspot.net/login?username=2abcde&password=2abcde", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(160, 160, pixels)))).getText());
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT is_printed FROM vouchers", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        assertEquals("Voucher 2abcde berhasil dicetak!", ShadowToast.getTextOfLatestToast());

        socket.close();
        item.findViewById(R.id.btnHistoryAction).performClick();
        TestSupport.settle(history.executor);
        assertEquals("Gagal mencetak. Periksa printer.", ShadowToast.getTextOfLatestToast());
    }
}
