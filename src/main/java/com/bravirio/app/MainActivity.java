/*
 * Runs the cashier's main screen, with three tab views for generating vouchers, browsing voucher
 * history and settings, plus a blocking overlay and a license activation dialog. onCreate binds
 * every view and attaches listeners, then loads the packages and checks the router; onResume does
 * both again and restarts the periodic refresh, which onPause stops. packageList feeds both the
 * quota bars and the package spinner by index, while voucherList is the source that filterVouchers
 * narrows into filteredVouchers for the history list, using priceFilter and the search text.
 * Router checks run on this activity's single-thread executor, and license checks run on
 * DeviceInfo's executor.
 */
package com.bravirio.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.bravirio.app.support.ActivationClickListener;
import com.bravirio.app.support.AlertDialogBuilder;
import com.bravirio.app.support.AlertDialogParams;
import com.bravirio.app.support.Assertions;
import com.bravirio.app.support.ThemeHelper;
import com.bravirio.app.support.ClickListener;
import com.bravirio.app.support.CurrencyFormatter;
import com.bravirio.app.support.DeviceInfo;
import com.bravirio.app.support.GeneratedVoucher;
import com.bravirio.app.support.LicenseCallback;
import com.bravirio.app.support.LicenseCheckTask;
import com.bravirio.app.support.LicenseStatus;
import com.bravirio.app.support.MainActivityHandler;
import com.bravirio.app.support.PeriodicRefresh;
import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.QuotaBarAdapter;
import com.bravirio.app.support.RouterSyncTask;
import com.bravirio.app.support.SearchTextWatcher;
import com.bravirio.app.support.SpinnerSelectionListener;
import com.bravirio.app.support.StringLineIterator;
import com.bravirio.app.support.StringUtils;
import com.bravirio.app.support.VoucherDbHelper;
import com.bravirio.app.support.VoucherHistoryAdapter;
import com.bravirio.app.support.VoucherType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.CharsKt;

// HALAMAN UTAMA KASIR
public final class MainActivity extends AppCompatActivity {
    public VoucherDbHelper dbHelper;
    public PrefManager prefManager;
    /**
     * A single worker thread, so tasks submitted with execute run one at a time in submission
     * order.
     */
    public final ExecutorService executor;
    public final SecureRandom random;
    public TextView tvAppSubtitle;
    public LinearLayout layoutOnlineStatus;
    public ImageView ivToolbarStatusDot;
    public TextView tvToolbarStatusText;
    public BottomNavigationView bottomNavigation;
    public View tabVoucher;
    public View tabHistory;
    public View tabSettings;
    public TextView tvSettingsWarungName;
    public TextView tvSettingsLicenseKey;
    public TextView tvSettingsStatusBadge;
    public TextView tvSettingsDeviceId;
    public TextView tvSettingsPrinterName;
    public MaterialButton btnSettingsSelectPrinter;
    public MaterialButton btnSettingsTestPrint;
    public CardView cardSettingsTheme;
    public TextView tvSettingsCurrentTheme;
    public TextView tvSettingsRouterStatus;
    public TextView tvSettingsRouterIp;
    public MaterialButton btnSettingsCheckRouter;
    public View layoutBlockedOverlay;
    public TextView tvBlockedTitle;
    public TextView tvBlockedReason;
    public TextView tvBlockedDetails;
    public MaterialButton btnRecheckLicense;
    public MaterialButton btnEnterNewLicense;
    public RecyclerView rvQuotaBars;
    public TextView tvEmptyQuotaBars;
    public Spinner spinnerPackages;
    public TextView tvSelectedPkgInfo;
    public MaterialButton btnGenerateOne;
    public TextView tvQuotaWarning;
    /**
     * Shares its index order with the spinner entries built in refreshPackages, so a spinner
     * position is also an index into this list.
     */
    public final ArrayList<VoucherType> packageList;
    public QuotaBarAdapter quotaBarAdapter;
    public View cardLastVoucher;
    public ImageView ivBigQr;
    public TextView tvBigCode;
    public TextView tvBigDetails;
    public MaterialButton btnCopyCode;
    public MaterialButton btnShareWa;
    public GeneratedVoucher lastVoucher;
    /**
     * The full voucher history that filterVouchers reads from; filterVouchers copies it and never
     * modifies it.
     */
    public final ArrayList<GeneratedVoucher> voucherList;
    public EditText etSearchVoucher;
    public MaterialButton btnSearch;
    public MaterialButton btnFilterAll;
    public MaterialButton btnFilter2000;
    public MaterialButton btnFilter3000;
    public TextView tvTotalRevenue;
    public TextView tvTotalCount;
    public TextView tvEmptyHistory;
    public RecyclerView rvHistoryVouchers;
    public VoucherHistoryAdapter voucherHistoryAdapter;
    /**
     * The same list instance is handed to the history adapter, so filterVouchers clears and
     * refills it in place rather than replacing it.
     */
    public final ArrayList<GeneratedVoucher> filteredVouchers;
    /**
     * Zero shows vouchers of every price, and a positive value keeps only vouchers whose price
     * equals it exactly; filterVouchers also treats a negative value as no filter, because it
     * tests for greater than zero.
     */
    public int priceFilter;
    public static final int FILTER_ALL = 0;
    public final ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Bound to the main looper, so the periodic refresh posted to it runs on the UI thread.
     */
    public final Handler handler;
    /**
     * Posted in onResume and removed in onPause, so it only runs while the screen is in the
     * foreground.
     */
    public final PeriodicRefresh refreshRunnable;

    public MainActivity() {
        super();
        this.executor = Executors.newSingleThreadExecutor();
        this.random = new SecureRandom();
        this.packageList = new ArrayList<>();
        this.voucherList = new ArrayList<>();
        this.filteredVouchers = new ArrayList<>();

        // Register the activity result callback; this must happen before the activity is started
        MainActivityHandler resultCallback = new MainActivityHandler(this, 4);
        this.activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);

        // Created in the constructor because onPause and onResume use it before any other setup
        // could run.
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new PeriodicRefresh(5, this);
    }

    /**
     * Shows the activation dialog when no key is stored; otherwise it shows the cached warung name
     * straight away and sends the trimmed key, together with the device id and model, to a
     * background license check. allowOfflineFallback is only passed on to LicenseCallback, which
     * receives the result either directly (when the trimmed key is blank) or from
     * LicenseCheckTask.
     */
    public final void verifyLicense(boolean allowOfflineFallback) {
        // This is DeviceInfo's shared executor, not the activity field, so shutting down the field
        // in onDestroy does not stop a license check that is already queued.
        ExecutorService executor = DeviceInfo.executor;
        SharedPreferences prefs = this.getSharedPreferences("VoucherMasterPrefs", 0);
        String storedKey = prefs.getString("warung_license_key", "");
        // A missing preference comes back as the "" default, and the null check maps null to "" as
        // well, so both count as blank here.
        boolean missingKey = StringUtils.isBlank(storedKey == null ? "" : storedKey);
        if (missingKey) {
            this.showActivationDialog();
        } else {
            String cachedName = prefManager.getWarungName();
            if (!StringUtils.isBlank(cachedName)) {
                // The cached name goes into the subtitle before the network check, so the toolbar
                // shows it even if the check is slow or fails.
                tvAppSubtitle.setText(cachedName.concat(" \u2022 Kasir"));
            }

            LicenseCallback callback = new LicenseCallback(this, allowOfflineFallback);
            // This local variable shadows the field of the same name; the key is read again
            // through its target preferences and trimmed, and the same object is handed to
            // LicenseCheckTask.
            PrefManager prefManager = new PrefManager(this, 22);
            PrefManager prefs1 = prefManager;
            SharedPreferences saved = (SharedPreferences) prefs1.target;
            String savedKey = saved.getString("warung_license_key", "");
            String licenseKey = StringUtils.trim(savedKey == null ? "" : savedKey).toString();
            // Whitespace around the key is removed before this second blank test, and a blank
            // result is reported straight to the callback as NOT_ACTIVATED without starting a
            // background task.
            if (StringUtils.isBlank(licenseKey)) {
                callback.onStatus(LicenseStatus.NOT_ACTIVATED, "Aplikasi kasir belum diaktivasi dengan kode lisensi warung.");
            } else {
                // The device id and model are read on the calling thread and passed into the task
                // as plain values.
                String androidId = DeviceInfo.getDeviceId(this);
                String model = DeviceInfo.getDeviceModel();
                executor.execute(new LicenseCheckTask(licenseKey, callback, prefManager, androidId, model));
            }
        }
    }

    /**
     * Shows "Cek..." in the toolbar at once, then queues a RouterSyncTask with the stored router
     * IP on the activity's executor; any status change after that comes from the task.
     */
    public final void refreshStatus() {
        String ip = prefManager.getRouterIp();
        tvToolbarStatusText.setText("Cek...");
        RouterSyncTask task = new RouterSyncTask(ip, this, 0);
        executor.execute(task);
    }

    /**
     * Puts the code on the system clipboard as plain text labelled "Voucher Code" and confirms it
     * with a short toast that quotes the code.
     */
    public final void copyVoucherCode(String code) {
        ClipboardManager manager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Voucher Code", code);
        manager.setPrimaryClip(clip);
        Toast.makeText(this, "Kode voucher '" + code + "' disalin!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds filteredVouchers from a snapshot of voucherList, applying the price filter first
     * and then a code search. For example, with prices 2000, 3000 and 2000, priceFilter set to
     * 2000 and query "AB", only the two 2000 vouchers whose code contains "AB" remain. A blank
     * query skips the code search. The empty-history message is shown only when nothing is left.
     */
    public final void filterVouchers(String query) {
        filteredVouchers.clear();
        ArrayList<GeneratedVoucher> source = this.voucherList;
        int size = source.size();
        List list;
        // The snapshot is empty, a singleton or a full copy depending on the size, so the
        // filtering below never touches voucherList itself.
        if (size == 0) {
            list = Collections.emptyList();
        } else if (size == 1) {
            list = Collections.singletonList(source.get(0));
        } else {
            list = new ArrayList<>(source);
        }

        if (priceFilter > 0) {
            ArrayList byPrice = new ArrayList<>();
            for (Object item : list) {
                if (((GeneratedVoucher) item).getPrice() == priceFilter) {
                    byPrice.add(item);
                }
            }
            list = byPrice;
        }

        if (StringUtils.isBlank(query)) {
            filteredVouchers.addAll(list);
        } else {
            ArrayList byCode = new ArrayList<>();
            for (Object item : list) {
                if (StringUtils.contains(((GeneratedVoucher) item).getCode(), query)) {
                    byCode.add(item);
                }
            }
            filteredVouchers.addAll(byCode);
        }

        // Reassigns the same list instance the adapter already holds, then forces a full redraw,
        // because the contents were replaced wholesale.
        voucherHistoryAdapter.items = filteredVouchers;
        voucherHistoryAdapter.notifyDataSetChanged();
        if (filteredVouchers.isEmpty()) {
            tvEmptyHistory.setVisibility(View.VISIBLE);
        } else {
            tvEmptyHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads packages from PrefManager into packageList, which the quota bar adapter shares, and
     * rebuilds the spinner labels. It then restores the earlier selection when that index still
     * exists, and finishes by updating the info text and generate button for whatever is selected.
     */
    public final void refreshPackages() {
        // Read before the adapter is replaced, because setting a new adapter resets the spinner's
        // selection.
        int selectedIdx = spinnerPackages.getSelectedItemPosition();
        packageList.clear();
        packageList.addAll(prefManager.loadPackages());
        quotaBarAdapter.items = packageList;
        quotaBarAdapter.notifyDataSetChanged();
        boolean empty = packageList.isEmpty();
        if (empty) {
            tvEmptyQuotaBars.setVisibility(View.VISIBLE);
        } else {
            tvEmptyQuotaBars.setVisibility(View.GONE);
        }

        ArrayList<String> formatted = new ArrayList<>(packageList.size());
        for (VoucherType type : packageList) {
            boolean hasLimit = !StringUtils.isBlank(type.getTimeLimit());
            String durStr = hasLimit ? " (" + type.getTimeLimit() + ")" : "";
            // "%,d" groups thousands with the default locale's separator, so 2000 becomes "2,000"
            // where the separator is a comma, before CurrencyFormatter processes it.
            String priceStr = CurrencyFormatter.format(String.format("%,d", type.getPrice()));
            // A label looks like "Name (limit) - Rp 2,000"; the bracketed part is left out when
            // the time limit is blank.
            formatted.add(type.getName() + durStr + " - Rp " + priceStr);
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, formatted);
        spinnerPackages.setAdapter(adapter);

        // Example: if item 3 was selected and the reloaded list has only two packages, selection
        // falls back to 0; with no packages nothing is selected.
        if (selectedIdx >= 0 && selectedIdx < packageList.size()) {
            spinnerPackages.setSelection(selectedIdx);
        } else if (!packageList.isEmpty()) {
            spinnerPackages.setSelection(0);
        }

        // Read back from the spinner rather than computed, so an empty list gives the spinner's
        // invalid position (-1) and updatePackageInfo shows its no-package state.
        int currentSelection = spinnerPackages.getSelectedItemPosition();
        updatePackageInfo(currentSelection);
    }

    /**
     * Stores the filter, highlights the button that matches it with the theme accent colour and
     * white text, greys out the other two, and then re-runs filterVouchers with the trimmed search
     * text, so the price filter and the search always apply together.
     */
    public final void setPriceFilter(int priceValue) {
        priceFilter = priceValue;
        int accentColor = ThemeHelper.getAccentColor(this);
        int whiteColor = Color.WHITE;
        int grayColor = Color.parseColor("#94A3B8");

        // Only 0, 2000 and 3000 change the button colours; any other value is still stored and
        // applied as a filter, but the highlight stays as it was.
        if (priceValue == FILTER_ALL) {
            btnFilterAll.setBackgroundColor(accentColor);
            btnFilterAll.setTextColor(whiteColor);
            btnFilter2000.setBackgroundColor(Color.TRANSPARENT);
            btnFilter2000.setTextColor(grayColor);
            btnFilter3000.setBackgroundColor(Color.TRANSPARENT);
            btnFilter3000.setTextColor(grayColor);
        } else if (priceValue == 2000) {
            btnFilterAll.setBackgroundColor(Color.TRANSPARENT);
            btnFilterAll.setTextColor(grayColor);
            btnFilter2000.setBackgroundColor(accentColor);
            btnFilter2000.setTextColor(whiteColor);
            btnFilter3000.setBackgroundColor(Color.TRANSPARENT);
            btnFilter3000.setTextColor(grayColor);
        } else if (priceValue == 3000) {
            btnFilterAll.setBackgroundColor(Color.TRANSPARENT);
            btnFilterAll.setTextColor(grayColor);
            btnFilter2000.setBackgroundColor(Color.TRANSPARENT);
            btnFilter2000.setTextColor(grayColor);
            btnFilter3000.setBackgroundColor(accentColor);
            btnFilter3000.setTextColor(whiteColor);
        }

        Editable text = etSearchVoucher.getText();
        // A null Editable becomes "" before trimming, so filterVouchers always receives a non-null
        // query.
        String query = text != null ? text.toString() : null;

        String trimmedQuery = StringUtils.trim(query != null ? query : "").toString();

        filterVouchers(trimmedQuery);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // below pick up that theme.
        prefManager = new PrefManager(this, 22);
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Opens the voucher database file at schema version 1, passing a null cursor factory.
        this.dbHelper = new VoucherDbHelper(this, "vouchermaster.db", null, 1);

        // Initialize Views
        tvAppSubtitle = findViewById(R.id.tvAppSubtitle);
        layoutOnlineStatus = findViewById(R.id.layoutOnlineStatus);
        ivToolbarStatusDot = findViewById(R.id.ivToolbarStatusDot);
        tvToolbarStatusText = findViewById(R.id.tvToolbarStatusText);
        bottomNavigation = findViewById(R.id.bottomNavigation);

        // Window insets listener for the bottom navigation
        Assertions inset = new Assertions(10);
        // The bottom navigation gets its own insets listener, separate from the rest of the
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(bottomNavigation, inset);

        tabVoucher = findViewById(R.id.tabVoucher);
        tabHistory = findViewById(R.id.tabHistory);
        tabSettings = findViewById(R.id.tabSettings);

        tvSettingsWarungName = findViewById(R.id.tvSettingsWarungName);
        tvSettingsLicenseKey = findViewById(R.id.tvSettingsLicenseKey);
        tvSettingsStatusBadge = findViewById(R.id.tvSettingsStatusBadge);
        tvSettingsDeviceId = findViewById(R.id.tvSettingsDeviceId);
        tvSettingsPrinterName = findViewById(R.id.tvSettingsPrinterName);
        btnSettingsSelectPrinter = findViewById(R.id.btnSettingsSelectPrinter);
        btnSettingsTestPrint = findViewById(R.id.btnSettingsTestPrint);
        cardSettingsTheme = findViewById(R.id.cardSettingsTheme);
        tvSettingsCurrentTheme = findViewById(R.id.tvSettingsCurrentTheme);
        tvSettingsRouterStatus = findViewById(R.id.tvSettingsRouterStatus);
        tvSettingsRouterIp = findViewById(R.id.tvSettingsRouterIp);
        btnSettingsCheckRouter = findViewById(R.id.btnSettingsCheckRouter);

        layoutOnlineStatus.setOnClickListener(new ClickListener(this, 1));

        layoutBlockedOverlay = findViewById(R.id.layoutBlockedOverlay);
        tvBlockedTitle = findViewById(R.id.tvBlockedTitle);
        tvBlockedReason = findViewById(R.id.tvBlockedReason);
        tvBlockedDetails = findViewById(R.id.tvBlockedDetails);
        btnRecheckLicense = findViewById(R.id.btnRecheckLicense);
        btnEnterNewLicense = findViewById(R.id.btnEnterNewLicense);

        btnRecheckLicense.setOnClickListener(new ClickListener(this, 2));

        btnEnterNewLicense.setOnClickListener(new ClickListener(this, 3));

        bottomNavigation.setOnItemSelectedListener(
                new MainActivityHandler(this, 0));

        // Init Quota Overview (RecyclerView)
        CardView cardQuota = findViewById(R.id.cardQuotaOverview);
        // The quota card is tinted with the same accent colour that setPriceFilter uses for the
        // active filter button.
        cardQuota.setCardBackgroundColor(ThemeHelper.getAccentColor(this));
        rvQuotaBars = findViewById(R.id.rvQuotaBars);
        tvEmptyQuotaBars = findViewById(R.id.tvEmptyQuotaBars);
        spinnerPackages = findViewById(R.id.spinnerPackages);
        tvSelectedPkgInfo = findViewById(R.id.tvSelectedPkgInfo);
        btnGenerateOne = findViewById(R.id.btnGenerateOne);
        tvQuotaWarning = findViewById(R.id.tvQuotaWarning);

        rvQuotaBars.setLayoutManager(new LinearLayoutManager(this));
        quotaBarAdapter = new QuotaBarAdapter();
        // The adapter holds packageList itself, so refreshPackages only needs to refill that list
        // and notify the adapter.
        quotaBarAdapter.items = packageList;
        rvQuotaBars.setAdapter(quotaBarAdapter);

        spinnerPackages.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));

        // Single Voucher Generation
        btnGenerateOne.setOnClickListener(new ClickListener(this, 11));

        cardLastVoucher = findViewById(R.id.cardLastVoucher);
        ivBigQr = findViewById(R.id.ivBigQr);
        tvBigCode = findViewById(R.id.tvBigCode);
        tvBigDetails = findViewById(R.id.tvBigDetails);
        btnCopyCode = findViewById(R.id.btnCopyCode);
        btnShareWa = findViewById(R.id.btnShareWa);

        btnCopyCode.setOnClickListener(new ClickListener(this, 12));

        ivBigQr.setOnClickListener(new ClickListener(this, 13));

        tvBigCode.setOnClickListener(new ClickListener(this, 14));

        btnShareWa.setOnClickListener(new ClickListener(this, 15));

        // Init History Search and Category Filter
        etSearchVoucher = findViewById(R.id.etSearchVoucher);
        btnSearch = findViewById(R.id.btnSearch);
        btnFilterAll = findViewById(R.id.btnFilterAll);
        btnFilter2000 = findViewById(R.id.btnFilter2000);
        btnFilter3000 = findViewById(R.id.btnFilter3000);
        tvTotalRevenue = findViewById(R.id.tvTotalRevenue);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvEmptyHistory = findViewById(R.id.tvEmptyHistory);
        rvHistoryVouchers = findViewById(R.id.rvHistoryVouchers);

        btnFilterAll.setOnClickListener(new ClickListener(this, 4));
        btnFilter2000.setOnClickListener(new ClickListener(this, 5));
        btnFilter3000.setOnClickListener(new ClickListener(this, 6));
        findViewById(R.id.btnPrintHistory).setOnClickListener(new ClickListener(this, 16));

        // Init RecyclerView adapter
        rvHistoryVouchers.setLayoutManager(new LinearLayoutManager(this));
        // The DNS host is read once here and passed to the history adapter as a string, so a host
        // changed later is not reflected in that string.
        String activeDnsHost = prefManager.getDnsName();

        MainActivityHandler printFunc = new MainActivityHandler(this, 1);
        MainActivityHandler clickFunc = new MainActivityHandler(this, 2);
        // The adapter starts out holding filteredVouchers, the same list that filterVouchers
        // refills.
        voucherHistoryAdapter = new VoucherHistoryAdapter(filteredVouchers, activeDnsHost, printFunc, clickFunc);
        rvHistoryVouchers.setAdapter(voucherHistoryAdapter);

        btnSearch.setOnClickListener(new ClickListener(this, 8));

        etSearchVoucher.addTextChangedListener(new SearchTextWatcher(this, 1));

        // Init Settings & Printer configuration
        btnSettingsSelectPrinter.setOnClickListener(new ClickListener(this, 0));

        btnSettingsTestPrint.setOnClickListener(new ClickListener(this, 7));

        cardSettingsTheme.setOnClickListener(new ClickListener(this, 9));

        btnSettingsCheckRouter.setOnClickListener(new ClickListener(this, 10));

        // Loads packages and starts the router check as soon as the views are bound; onResume runs
        // both again.
        refreshPackages();
        refreshStatus();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the callback stops the refresh chain while the activity is not visible.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing before posting ensures that resuming again never leaves two refresh chains
        // running at once.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
        refreshPackages();
        refreshStatus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The worker thread ends with the activity; tasks already queued still run.
        executor.shutdown();
    }

    public final void shareVoucher(GeneratedVoucher voucher) {
        String priceStr = CurrencyFormatter.format(String.format("%,d", voucher.getPrice()));
        String activeDnsHost = prefManager.getDnsName();

        String formattedText = "\n            *VOUCHER HOTSPOT*\n            Kode: *" + voucher.getCode() + "*\n            Durasi: " +
                voucher.getTimeLimit() + "\n            Harga: Rp " + priceStr + "\n            \n            Login otomatis klik:\n            http://" +
                activeDnsHost +
                "/login?username=" + voucher.getCode() + "&password=" + voucher.getPassword() + "\n        ";

        // Split into lines, strip the common indentation and drop a blank first/last line
        StringLineIterator sequence = new StringLineIterator(formattedText);
        List lines;
        // Collects the lines into a list, handling the zero-line and one-line cases separately
        // from the general one.
        if (!sequence.hasNext()) {
            lines = Collections.emptyList();
        } else {
            Object first = sequence.next();
            if (!sequence.hasNext()) {
                lines = Collections.singletonList(first);
            } else {
                ArrayList allLines = new ArrayList<>();
                allLines.add(first);
                while (sequence.hasNext()) {
                    allLines.add(sequence.next());
                }
                lines = allLines;
            }
        }

        // Blank lines are left out of the indentation measure, so the empty spacer line and the
        // leading and trailing whitespace lines cannot force the minimum down to zero.
        ArrayList<String> nonBlankLines = new ArrayList<>();
        for (Object obj : lines) {
            if (!StringUtils.isBlank((String) obj)) {
                nonBlankLines.add((String) obj);
            }
        }

        ArrayList<Integer> indentSizes = new ArrayList<>(nonBlankLines.size());
        for (String line : nonBlankLines) {
            int indent = 0;
            while (indent < line.length() && CharsKt.isWhitespace(line.charAt(indent))) {
                indent++;
            }
            indentSizes.add(indent);
        }

        Integer minIndentObj = null;
        for (Integer indent : indentSizes) {
            // Keeps the smallest indent; if every line is blank, minIndentObj stays null and
            // minIndent becomes 0.
            if (minIndentObj == null || minIndentObj.compareTo(indent) > 0) {
                minIndentObj = indent;
            }
        }
        int minIndent = minIndentObj != null ? minIndentObj.intValue() : 0;

        // With the template above, the first line is empty and the last holds only spaces, so both
        // are dropped, and the other lines lose their shared 12-space indent; for example, "
        // *VOUCHER HOTSPOT*" becomes "*VOUCHER HOTSPOT*".
        int lastIndex = lines.size() - 1;
        ArrayList<String> shiftedList = new ArrayList<>();
        int index = 0;
        for (Object obj : lines) {
            String it = (String) obj;
            if ((index != 0 && index != lastIndex) || !StringUtils.isBlank(it)) {
                // Math.min guards shorter lines, such as the whitespace-only spacer line, which
                // becomes "" instead of throwing.
                shiftedList.add(it.substring(Math.min(minIndent, it.length())));
            }
            index++;
        }

        String message = String.join("\n", shiftedList);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setPackage("com.whatsapp");

        // If starting the WhatsApp-targeted intent throws, for example because no app handles that
        // package, the same text is offered through a chooser without a package restriction.
        try {
            this.startActivity(intent);
        } catch (Exception e) {
            Intent fallback = new Intent(Intent.ACTION_SEND);
            fallback.setType("text/plain");
            fallback.putExtra(Intent.EXTRA_TEXT, message);
            this.startActivity(Intent.createChooser(fallback, "Kirim Kode Voucher"));
        }
    }

    /**
     * Builds a dialog with a single-line EditText for the license key; the Aktivasi button hands
     * that EditText to ActivationClickListener, and no listener is set for the Batal button.
     */
    public final void showActivationDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        AlertDialogParams params = (AlertDialogParams) builder.params;
        params.title = "Aktivasi Lisensi Warung";
        String message = "Masukkan Kode Lisensi yang diberikan oleh Pemilik Server untuk mengaktifkan aplikasi di HP ini:";
        params.message = message;

        EditText input = new EditText(this);
        input.setHint("Contoh: VM-WRK-01");
        input.setSingleLine(true);
        float density = this.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels for the side padding, for example 40 px at density 2.0; the top
        // padding of 8 is in raw pixels, not dp.
        int padding = (int) (20.0f * density);

        LinearLayout layout = new LinearLayout(this);
        layout.setPadding(padding, 8, padding, 0);
        layout.addView(input);
        params.view = layout;

        ActivationClickListener listener = new ActivationClickListener(input, this, 0);
        params.positiveButtonText = "Aktivasi";
        params.positiveButtonListener = listener;
        params.negativeButtonText = "Batal";

        builder.create().show();
    }

    /**
     * For a valid position, shows the package's remaining quota, duration (or "Unlimited" when the
     * limit is blank) and price. It enables the generate button only when the quota is above zero.
     * An out-of-range position, including -1 from an empty spinner, shows the no-package state
     * with the button disabled.
     */
    public final void updatePackageInfo(int position) {
        if (position >= 0 && position < packageList.size()) {
            VoucherType type = packageList.get(position);
            String priceStr = CurrencyFormatter.format(String.format("%,d", type.getPrice()));
            String timeLimit = type.getTimeLimit();
            boolean hasLimit = !StringUtils.isBlank(timeLimit);
            String durStr = hasLimit ? type.getTimeLimit() : "Unlimited";

            String infoText = "Sisa Jatah: " + type.getQuota() + " Lembar \u2022 " + durStr + " \u2022 Rp " + priceStr;
            tvSelectedPkgInfo.setText(infoText);

            int currQuota = type.getQuota();
            // A quota of zero or below disables generation and shows a red warning that names the
            // package; for example, a package with quota 0 gets the "KUOTA PAKET INI HABIS" button
            // text.
            if (currQuota <= 0) {
                btnGenerateOne.setEnabled(false);
                btnGenerateOne.setText("KUOTA PAKET INI HABIS");
                tvQuotaWarning.setText("\u26a0\ufe0f Kuota '" + type.getName() + "' habis! Silakan pilih paket lain.");
                tvQuotaWarning.setTextColor(Color.parseColor("#C62828"));
            } else {
                btnGenerateOne.setEnabled(true);
                String buttonText = "\u26a1 BUAT 1 VOUCHER (" + type.getName() + ")";
                btnGenerateOne.setText(buttonText);
                tvQuotaWarning.setText("1 klik langsung membuat 1 voucher untuk pembeli");
                tvQuotaWarning.setTextColor(Color.parseColor("#555555"));
            }
            // Returning here keeps the fall-through no-package block from overwriting the texts
            // just set.
            return;
        }

        tvSelectedPkgInfo.setText("Belum ada paket yang dipilih");
        btnGenerateOne.setEnabled(false);
        btnGenerateOne.setText("TIDAK ADA PAKET");
        tvQuotaWarning.setText("Hubungi pemilik server untuk menambahkan paket.");
        tvQuotaWarning.setTextColor(Color.parseColor("#C62828"));
    }
}
