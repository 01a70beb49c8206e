/*
 * Settings screen that shows sales totals, lists voucher packages, offers a form for adding one,
 * and edits router connection values, a security code and the app theme. onCreate binds every
 * view, then calls refreshPackages before updateSummary, because the summary reads the same
 * packages list that refreshPackages fills and the adapter displays. Stored router and security
 * values are read straight from the SharedPreferences behind prefManager. Each button click goes
 * to a SettingsClickListener that is told apart only by an integer code. One background task is
 * queued on a single-thread executor, which is shut down in onDestroy.
 */
package com.bravirio.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bravirio.app.support.BackgroundTask;
import com.bravirio.app.support.CurrencyFormatter;
import com.bravirio.app.support.PackageAdapter;
import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.ProfileSelectListener;
import com.bravirio.app.support.RevenueSummary;
import com.bravirio.app.support.SettingsClickListener;
import com.bravirio.app.support.ThemeHelper;
import com.bravirio.app.support.VoucherDbHelper;
import com.bravirio.app.support.VoucherType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SettingsActivity extends AppCompatActivity {
    /**
     * Shown in the port field when no "router_port" value has been stored yet.
     */
    private static final int DEFAULT_VALUE_PORT = 8728;

    public PrefManager prefManager;
    public VoucherDbHelper dbHelper;
    
    public TextView ownerTotalMoneyView;
    public TextView salesSummaryView;
    public TextView salesByProfileView;

    /**
     * A single list instance that is passed to packageAdapter and read by updateSummary.
     * refreshPackages refills it in place instead of replacing it, so the adapter and the summary
     * always see the same entries.
     */
    public final ArrayList<VoucherType> packages = new ArrayList<>();
    public PackageAdapter packageAdapter;

    public RecyclerView activePackagesList;

    public Spinner mikrotikProfileSpinner;
    public ImageButton refreshProfilesButton;
    public TextInputEditText packagePriceInput;
    public TextInputEditText packageTimeLimitInput;
    public TextInputEditText packagePrefixInput;
    public TextInputEditText packageQuotaInput;
    public MaterialButton addPackageButton;
    
    public MaterialButton autoDetectIpButton;
    public TextInputEditText routerIpInput;
    public TextInputEditText routerPortInput;
    public TextInputEditText dnsNameInput;
    public TextInputEditText routerUserInput;
    public TextInputEditText routerPassInput;
    public MaterialButton testConnectionButton;
    public TextView testResultView;
    public TextInputEditText secretCodeInput;
    public MaterialButton clearHistoryButton;
    public MaterialButton saveAndLockButton;

    /**
     * Stores the choice under "app_theme" and then recreates the activity. apply() updates the
     * in-memory preferences at once, so the onCreate that runs again during recreate() already
     * sees the new value.
     */
    public final void applyTheme(String theme) {
        ((SharedPreferences) prefManager.target).edit().putString("app_theme", theme).apply();
        Toast.makeText(this, "Tema diubah!", Toast.LENGTH_SHORT).show();
        recreate();
    }

    /**
     * Clears the list and reloads it from prefManager, then hands it back to the adapter and
     * redraws every row. Call it before updateSummary whenever packages change, or the totals will
     * use stale entries.
     */
    public final void refreshPackages() {
        packages.clear();
        packages.addAll(prefManager.loadPackages());
        packageAdapter.items = packages;
        packageAdapter.notifyDataSetChanged();
    }


    public final void updateSummary() {
        RevenueSummary summary = dbHelper.getRevenueSummary();
        // Summary values are narrowed to int for display.
        int totalRevenue = summary.totalRevenue.intValue();
        // "%,d" groups digits by the default locale, for example 150000 becomes "150,000" in an
        // English locale. That string is what CurrencyFormatter receives.
        String revenueStr = CurrencyFormatter.format(String.format("%,d", totalRevenue));
        ownerTotalMoneyView.setText("Rp " + revenueStr);

        int totalVouchersSold = summary.totalSold.intValue();
        // Remaining quota is the sum over the loaded packages, for example quotas 10 and 5 show
        // "Total Sisa Kuota: 15 Lembar". With no packages it stays 0.
        int remainingQuota = 0;
        for (VoucherType vt : packages) {
            remainingQuota += vt.getQuota();
        }

        salesSummaryView.setText("Total Terjual: " + totalVouchersSold + " Lembar \u2022 Total Sisa Kuota: " + remainingQuota + " Lembar");

        if (!packages.isEmpty()) {
            StringBuilder profileStats = new StringBuilder();
            for (VoucherType vt : packages) {
                int soldCount = vt.getSoldCount();
                // Revenue per package is price times sold count in int arithmetic, for example
                // 5000 × 3 = 15000. It is derived from the package data, not from the database
                // summary above.
                int profileRevenue = vt.getPrice() * soldCount;
                String profileRevenueStr = CurrencyFormatter.format(String.format("%,d", profileRevenue));
                String priceStr = CurrencyFormatter.format(String.format("%,d", vt.getPrice()));
                profileStats.append("\u2022 " + vt.getName() + " (Rp " + priceStr + "): Terjual " + vt.getSoldCount() + " Lbr (Rp " + profileRevenueStr + ") \u2022 Sisa: " + vt.getQuota() + " Lbr\n");
            }
            // trim removes the newline left after the last entry.
            salesByProfileView.setText(profileStats.toString().trim());
        } else {
            salesByProfileView.setText("Belum ada paket dikonfigurasi.");
        }
    }

    public final ArrayList<String> profileNames = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // prefManager must exist before anything here reads prefManager.target.
        // ThemeHelper.applyTheme runs ahead of super.onCreate and setContentView, so it acts
        // before any view is inflated.
        prefManager = new PrefManager(this, 22);
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        dbHelper = new VoucherDbHelper(this, "vouchermaster.db", null, 1);

        // --- Setup Toolbar ---
        Toolbar toolbar = findViewById(R.id.toolbarSettings);
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, 0));

        // --- Sales Summary ---
        ownerTotalMoneyView = findViewById(R.id.tvOwnerTotalMoney);
        salesSummaryView = findViewById(R.id.tvOwnerSalesSummaryText);
        salesByProfileView = findViewById(R.id.tvOwnerSalesByProfile);

        // --- Packages ---
        activePackagesList = findViewById(R.id.rvActivePackages);
        activePackagesList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the shared packages list plus two ProfileSelectListener callbacks,
        // distinguished by codes 0 and 1.
        packageAdapter =
                new PackageAdapter(packages, new ProfileSelectListener(this, 0), new ProfileSelectListener(this, 1));
        activePackagesList.setAdapter(packageAdapter);

        // --- Add Package Form ---
        packageNameInput = findViewById(R.id.etPkgName);
        mikrotikProfileSpinner = findViewById(R.id.spinnerMikrotikProfile);
        refreshProfilesButton = findViewById(R.id.btnRefreshMikrotikProfiles);
        packagePriceInput = findViewById(R.id.etPkgPrice);
        packageTimeLimitInput = findViewById(R.id.etPkgTimeLimit);
        packagePrefixInput = findViewById(R.id.etPkgPrefix);
        packageQuotaInput = findViewById(R.id.etPkgQuota);
        addPackageButton = findViewById(R.id.btnAddPackage);

        // --- MikroTik Setup ---
        autoDetectIpButton = findViewById(R.id.btnAutoDetectIp);
        routerIpInput = findViewById(R.id.etRouterIp);
        routerPortInput = findViewById(R.id.etRouterPort);
        dnsNameInput = findViewById(R.id.etDnsName);
        routerUserInput = findViewById(R.id.etRouterUser);
        routerPassInput = findViewById(R.id.etRouterPass);
        testConnectionButton = findViewById(R.id.btnTestConnection);
        testResultView = findViewById(R.id.tvTestResult);

        // --- Security ---
        secretCodeInput = findViewById(R.id.etSecretCode);
        clearHistoryButton = findViewById(R.id.btnClearAllHistory);
        saveAndLockButton = findViewById(R.id.btnSaveAndLock);

        // --- Apply Initial Data ---
        refreshPackages();
        updateSummary();

        routerIpInput.setText(prefManager.getRouterIp());
        // The port is stored as an int and converted to text for the field. It falls back to
        // DEFAULT_VALUE_PORT when the key is absent.
        routerPortInput.setText(String.valueOf(((SharedPreferences) prefManager.target).getInt("router_port", DEFAULT_VALUE_PORT)));
        dnsNameInput.setText(prefManager.getDnsName());
        
        String user = ((SharedPreferences) prefManager.target).getString("router_user", "admin");
        // Each string read falls back to the same default again if the lookup returns null, so
        // setText never receives null.
        routerUserInput.setText(user != null ? user : "admin");
        
        String pass = ((SharedPreferences) prefManager.target).getString("router_pass", "");
        routerPassInput.setText(pass != null ? pass : "");
        
        String secCode = ((SharedPreferences) prefManager.target).getString("secret_code", "##9988##");
        secretCodeInput.setText(secCode != null ? secCode : "##9988##");

        // --- Click Listeners ---
        executor.execute(new BackgroundTask(8, this));
        refreshProfilesButton.setOnClickListener(new SettingsClickListener(this, 6));
        addPackageButton.setOnClickListener(new SettingsClickListener(this, 9));
        autoDetectIpButton.setOnClickListener(new SettingsClickListener(this, 10));
        testConnectionButton.setOnClickListener(new SettingsClickListener(this, 11));
        
        // Theme Buttons
        findViewById(R.id.btnThemeBlue).setOnClickListener(new SettingsClickListener(this, 12));
        findViewById(R.id.btnThemeGreen).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.btnThemePurple).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.btnThemeOrange).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.btnThemeRed).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.btnThemeDark).setOnClickListener(new SettingsClickListener(this, 5));
        
        clearHistoryButton.setOnClickListener(new SettingsClickListener(this, 7));
        
        saveAndLockButton.setOnClickListener(new SettingsClickListener(this, 8));
    }

    /**
     * Assigned in onCreate together with the other add-package form fields.
     */
    public TextInputEditText packageNameInput;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The worker thread ends with the activity; tasks already queued still run.
        executor.shutdown();
    }
}
