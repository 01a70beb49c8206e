/*
 * Builds the sales history screen. onCreate applies the theme, opens the voucher database and
 * shows every sale in a vertical list through a VoucherHistoryAdapter, together with the saved DNS
 * name. A row's print action goes to a single-thread executor that belongs to this activity, so
 * print jobs run off the UI thread, one at a time, in the order they were tapped. onDestroy shuts
 * that executor down.
 */
package com.bravirio.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.app.support.ThemeHelper;
import com.bravirio.app.support.GeneratedVoucher;
import com.bravirio.app.support.ItemAction;
import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.VoucherDbHelper;
import com.bravirio.app.support.VoucherHistoryAdapter;
import com.bravirio.app.support.VoucherWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * The sold vouchers, newest first; a row prints its voucher on the saved Bluetooth printer.
 */
public final class HistoryActivity extends AppCompatActivity {
    /**
     * Created in onCreate with mode 22, the same value the other screens and listeners pass.
     */
    public PrefManager prefManager;
    public VoucherDbHelper dbHelper;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prefManager = new PrefManager(this, 22);
        // The theme is applied before super.onCreate and setContentView, so the layout below is
        // inflated with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        dbHelper = new VoucherDbHelper(this, "vouchermaster.db", null, 1);

        // VoucherWorker kind 1 prints off the UI thread, then kind 2 marks the row printed.
        ItemAction print = item -> {
            // The printer MAC is fetched when a row's action fires, not when the screen opens.
            executor.execute(new VoucherWorker(prefManager.getPrinterMac(), (GeneratedVoucher) item, this, 1));
            return Unit.INSTANCE;
        };
        RecyclerView list = findViewById(R.id.rvHistory);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The same print action fills both action slots of the adapter, so either row action
        // queues a print. The sales are read once, here.
        list.setAdapter(new VoucherHistoryAdapter(dbHelper.getAllSales(), prefManager.getDnsName(), print, print));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The worker thread ends with the activity; tasks already queued still run.
        executor.shutdown();
    }
}
