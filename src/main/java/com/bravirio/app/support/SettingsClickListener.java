/*
 * Handles the settings screen's buttons through one listener class: each instance carries an
 * action code, and onClick switches on it. The branches change the theme, start a profile sync or
 * connection test on the activity's executor, confirm a history reset, save the router settings,
 * add a voucher package, or fill in the Wi-Fi gateway address. All state read and written lives on
 * the SettingsActivity: its input fields, its prefManager, its package list and its adapter. Each
 * view or helper is null-checked just before use, and a missing one is reported through
 * ContextCompatUtils.failMissingView followed by throw null.
 */
package com.bravirio.app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bravirio.app.SettingsActivity;

import java.util.ArrayList;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * Owning screen; every action reads its views or fields, and actions 0 and 8 finish it.
     */
    public final SettingsActivity activity;
    /**
     * Selects the branch in onClick; values outside 0 to 11, including negatives, fall to the
     * default branch and apply the blue theme.
     */
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // RESULT_OK tells the caller the settings may have changed.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            case 1:
                // Actions 1 to 5 and the default branch only pass a theme name to
                // activity.applyTheme; how the theme is stored and shown is up to the activity.
                this.activity.applyTheme("green");
                break;
            case 2:
                this.activity.applyTheme("purple");
                break;
            case 3:
                this.activity.applyTheme("orange");
                break;
            case 4:
                this.activity.applyTheme("red");
                break;
            case 5:
                this.activity.applyTheme("dark");
                break;
            case 6:
                Toast.makeText(this.activity, "Menyinkronkan profil MikroTik...", Toast.LENGTH_SHORT).show();
                // The toast is shown first, then BackgroundTask with action 8 is handed to the
                // activity's executor; this listener does nothing with its outcome.
                this.activity.executor.execute(new BackgroundTask(8, this.activity));
                break;
            case 7: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                AlertDialogParams params = builder.params;
                params.title = "Reset Seluruh Riwayat";
                params.message = "Apakah Anda yakin ingin menghapus semua catatan riwayat omset dari HP ini? Gunakan ini saat tutup buku / serah terima setoran selesai.";
                // Only the positive button carries a listener, SettingsDialogListener with action
                // 1, so the reset runs only after the user confirms; the negative button gets a
                // label and no listener.
                SettingsDialogListener resetListener = new SettingsDialogListener(this.activity, 1);
                params.positiveButtonText = "Hapus";
                params.positiveButtonListener = resetListener;
                params.negativeButtonText = "Batal";
                builder.create().show();
                break;
            }
            case 8: {
                AppCompatEditText ipInput = this.activity.routerIpInput;
                if (ipInput == null) {
                    ContextCompatUtils.failMissingView("etRouterIp");
                    // throw null raises NullPointerException here in case failMissingView returns;
                    // every null check in this class ends the same way.
                    throw null;
                }
                // Each text field follows one pattern: start from a default, then replace it with
                // the trimmed text whenever getText() is non-null. The default is therefore used
                // only when getText() returns null, and an empty box stores an empty string rather
                // than the default.
                String routerIp = "10.10.10.1";
                Editable ipText = ipInput.getText();
                if (ipText != null) {
                    String ipString = ipText.toString();
                    if (ipString != null) {
                        String trimmedIp = StringUtils.trim(ipString).toString();
                        if (trimmedIp != null) {
                            routerIp = trimmedIp;
                        }
                    }
                }
                AppCompatEditText portInput = this.activity.routerPortInput;
                if (portInput == null) {
                    ContextCompatUtils.failMissingView("etRouterPort");
                    throw null;
                }
                // The port keeps 8728 unless IntParser.parseIntOrNull returns a number for the
                // field's text.
                int routerPort = 8728;
                Editable portText = portInput.getText();
                if (portText != null) {
                    String portString = portText.toString();
                    if (portString != null) {
                        Integer parsedPort = IntParser.parseIntOrNull(portString);
                        if (parsedPort != null) {
                            routerPort = parsedPort;
                        }
                    }
                }
                AppCompatEditText dnsInput = this.activity.dnsNameInput;
                if (dnsInput == null) {
                    ContextCompatUtils.failMissingView("etDnsName");
                    throw null;
                }
                String dnsName = "hotspot.net";
                Editable dnsText = dnsInput.getText();
                if (dnsText != null) {
                    String dnsString = dnsText.toString();
                    if (dnsString != null) {
                        String trimmedDns = StringUtils.trim(dnsString).toString();
                        if (trimmedDns != null) {
                            dnsName = trimmedDns;
                        }
                    }
                }
                AppCompatEditText userInput = this.activity.routerUserInput;
                if (userInput == null) {
                    ContextCompatUtils.failMissingView("etRouterUser");
                    throw null;
                }
                String routerUser = "admin";
                Editable userText = userInput.getText();
                if (userText != null) {
                    String userString = userText.toString();
                    if (userString != null) {
                        String trimmedUser = StringUtils.trim(userString).toString();
                        if (trimmedUser != null) {
                            routerUser = trimmedUser;
                        }
                    }
                }
                AppCompatEditText passInput = this.activity.routerPassInput;
                if (passInput == null) {
                    ContextCompatUtils.failMissingView("etRouterPass");
                    throw null;
                }
                // The password is the only router field kept untrimmed, so leading or trailing
                // spaces are saved as typed.
                String routerPass = "";
                Editable passText = passInput.getText();
                if (passText != null) {
                    String passString = passText.toString();
                    if (passString != null) {
                        routerPass = passString;
                    }
                }
                // Trimmed like the other fields; its default applies only when the box's getText()
                // returns null.
                AppCompatEditText secretInput = this.activity.secretCodeInput;
                if (secretInput == null) {
                    ContextCompatUtils.failMissingView("etSecretCode");
                    throw null;
                }
                String secretCode = "##9988##";
                Editable secretText = secretInput.getText();
                if (secretText != null) {
                    String secretString = secretText.toString();
                    if (secretString != null) {
                        String trimmedSecret = StringUtils.trim(secretString).toString();
                        if (trimmedSecret != null) {
                            secretCode = trimmedSecret;
                        }
                    }
                }
                // Each of the six values is written with its own edit().apply() call, and
                // prefManager is re-checked before every write. apply() updates the in-memory
                // preferences at once and writes to disk asynchronously, so the values are visible
                // before finish() below. PrefManager.target is cast to SharedPreferences here; the
                // second trim has no further effect on values already trimmed above.
                PrefManager ipPrefs = this.activity.prefManager;
                if (ipPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) ipPrefs.target).edit().putString("router_ip", StringUtils.trim(routerIp).toString()).apply();
                PrefManager portPrefs = this.activity.prefManager;
                if (portPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) portPrefs.target).edit().putInt("router_port", routerPort).apply();
                PrefManager dnsPrefs = this.activity.prefManager;
                if (dnsPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) dnsPrefs.target).edit().putString("dns_name", StringUtils.trim(dnsName).toString()).apply();
                PrefManager userPrefs = this.activity.prefManager;
                if (userPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) userPrefs.target).edit().putString("router_user", StringUtils.trim(routerUser).toString()).apply();
                PrefManager passPrefs = this.activity.prefManager;
                if (passPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) passPrefs.target).edit().putString("router_pass", routerPass).apply();
                PrefManager secretPrefs = this.activity.prefManager;
                if (secretPrefs == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) secretPrefs.target).edit().putString("secret_code", StringUtils.trim(secretCode).toString()).apply();
                Toast.makeText(this.activity, "Pengaturan disimpan. Kembali ke mode kasir penjual...", Toast.LENGTH_SHORT).show();
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            }
            // Builds a new voucher package from the form, appends it to the activity's package
            // list, persists the whole list and refreshes the adapter and summary.
            case 9: {
                AppCompatEditText nameInput = this.activity.packageNameInput;
                // profileNames and packages are the activity's own lists; packages is changed in
                // place, so the adapter and prefManager receive the same object.
                ArrayList profileNames = this.activity.profileNames;
                ArrayList packages = this.activity.packages;
                if (nameInput == null) {
                    ContextCompatUtils.failMissingView("etPkgName");
                    throw null;
                }
                String packageName = "Paket";
                Editable nameText = nameInput.getText();
                if (nameText != null) {
                    String nameString = nameText.toString();
                    if (nameString != null) {
                        String trimmedName = StringUtils.trim(nameString).toString();
                        if (trimmedName != null) {
                            packageName = trimmedName;
                        }
                    }
                }
                String profileName = "default";
                // The profile stays "default" when no profiles are loaded or the spinner reports a
                // negative position, such as AdapterView.INVALID_POSITION (-1) when nothing is
                // selected. Otherwise the selected position indexes profileNames, so the spinner's
                // items must line up one-to-one with that list.
                if (!profileNames.isEmpty()) {
                    AdapterView profileSpinner = this.activity.mikrotikProfileSpinner;
                    if (profileSpinner == null) {
                        ContextCompatUtils.failMissingView("spinnerMikrotikProfile");
                        throw null;
                    }
                    if (profileSpinner.getSelectedItemPosition() >= 0) {
                        AdapterView indexSpinner = this.activity.mikrotikProfileSpinner;
                        if (indexSpinner == null) {
                            ContextCompatUtils.failMissingView("spinnerMikrotikProfile");
                            throw null;
                        }
                        profileName = (String) profileNames.get(indexSpinner.getSelectedItemPosition());
                    }
                }
                AppCompatEditText priceInput = this.activity.packagePriceInput;
                if (priceInput == null) {
                    ContextCompatUtils.failMissingView("etPkgPrice");
                    throw null;
                }
                // Price falls back to 3000 and quota to 50 when IntParser.parseIntOrNull returns
                // null; time limit defaults to "1d" and prefix to an empty string, each only when
                // getText() is null.
                int price = 3000;
                Editable priceText = priceInput.getText();
                if (priceText != null) {
                    String priceString = priceText.toString();
                    if (priceString != null) {
                        Integer parsedPrice = IntParser.parseIntOrNull(priceString);
                        if (parsedPrice != null) {
                            price = parsedPrice;
                        }
                    }
                }
                AppCompatEditText timeLimitInput = this.activity.packageTimeLimitInput;
                if (timeLimitInput == null) {
                    ContextCompatUtils.failMissingView("etPkgTimeLimit");
                    throw null;
                }
                String timeLimit = "1d";
                Editable timeLimitText = timeLimitInput.getText();
                if (timeLimitText != null) {
                    String timeLimitString = timeLimitText.toString();
                    if (timeLimitString != null) {
                        String trimmedTimeLimit = StringUtils.trim(timeLimitString).toString();
                        if (trimmedTimeLimit != null) {
                            timeLimit = trimmedTimeLimit;
                        }
                    }
                }
                AppCompatEditText prefixInput = this.activity.packagePrefixInput;
                if (prefixInput == null) {
                    ContextCompatUtils.failMissingView("etPkgPrefix");
                    throw null;
                }
                String prefix = "";
                Editable prefixText = prefixInput.getText();
                if (prefixText != null) {
                    String prefixString = prefixText.toString();
                    if (prefixString != null) {
                        String trimmedPrefix = StringUtils.trim(prefixString).toString();
                        if (trimmedPrefix != null) {
                            prefix = trimmedPrefix;
                        }
                    }
                }
                AppCompatEditText quotaInput = this.activity.packageQuotaInput;
                if (quotaInput == null) {
                    ContextCompatUtils.failMissingView("etPkgQuota");
                    throw null;
                }
                int quota = 50;
                Editable quotaText = quotaInput.getText();
                if (quotaText != null) {
                    String quotaString = quotaText.toString();
                    if (quotaString != null) {
                        Integer parsedQuota = IntParser.parseIntOrNull(quotaString);
                        if (parsedQuota != null) {
                            quota = parsedQuota;
                        }
                    }
                }
                // The id is the current time in milliseconds as a string. The constructor receives
                // quota twice, for example 50 and 50 when the default is kept, followed by the
                // fixed values 0 and 500.
                packages.add(new VoucherType(String.valueOf(System.currentTimeMillis()), packageName, profileName, price, timeLimit, prefix, quota, quota, 0, 500));
                PrefManager prefManager = this.activity.prefManager;
                if (prefManager == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                // The full list, including earlier packages, is passed to savePackages.
                prefManager.savePackages(packages);
                PackageAdapter packageAdapter = this.activity.packageAdapter;
                if (packageAdapter == null) {
                    ContextCompatUtils.failMissingView("packageAdapter");
                    throw null;
                }
                // The adapter is pointed at the same list and then notified through dataObserver,
                // so attached views reload its items before updateSummary runs.
                packageAdapter.items = packages;
                packageAdapter.dataObserver.notifyChanged();
                this.activity.updateSummary();
                Toast.makeText(this.activity, "Paket '" + packageName + "' (Kuota: " + quota + " lbr) berhasil ditambahkan!", Toast.LENGTH_SHORT).show();
                break;
            }
            case 10:
                // Every path through this try and catch ends in break or throw, so case 10 never
                // falls through into case 11.
                try {
                    DhcpInfo dhcpInfo = ((WifiManager) this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
                    int gateway = dhcpInfo != null ? dhcpInfo.gateway : 0;
                    if (gateway != 0) {
                        // formatIpAddress reads the int low byte first: 0x0101A8C0 becomes
                        // 192.168.1.1.
                        String gatewayIp = Formatter.formatIpAddress(gateway);
                        TextView ipInput = this.activity.routerIpInput;
                        if (ipInput != null) {
                            ipInput.setText(gatewayIp);
                            Toast.makeText(this.activity, "Gateway terdeteksi: " + gatewayIp, Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            ContextCompatUtils.failMissingView("etRouterIp");
                            throw null;
                        }
                    } else {
                        TextView ipInput = this.activity.routerIpInput;
                        if (ipInput != null) {
                            ipInput.setText("10.10.10.1");
                            Toast.makeText(this.activity, "Tidak ada Wi-Fi. Default 10.10.10.1 diisi.", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            ContextCompatUtils.failMissingView("etRouterIp");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    // A throw null inside the try raises NullPointerException, which this catch
                    // also receives; the view is still null, so it fails again here.
                    TextView ipInput = this.activity.routerIpInput;
                    if (ipInput != null) {
                        ipInput.setText("10.10.10.1");
                        break;
                    } else {
                        ContextCompatUtils.failMissingView("etRouterIp");
                        throw null;
                    }
                }
            // Tests the router connection with the current form values without saving them. Unlike
            // action 8, the IP defaults to an empty string, and the DNS name and secret code are
            // not read.
            case 11: {
                AppCompatEditText ipInput = this.activity.routerIpInput;
                if (ipInput == null) {
                    ContextCompatUtils.failMissingView("etRouterIp");
                    throw null;
                }
                String routerIp = "";
                Editable ipText = ipInput.getText();
                if (ipText != null) {
                    String ipString = ipText.toString();
                    if (ipString != null) {
                        String trimmedIp = StringUtils.trim(ipString).toString();
                        if (trimmedIp != null) {
                            routerIp = trimmedIp;
                        }
                    }
                }
                AppCompatEditText portInput = this.activity.routerPortInput;
                if (portInput == null) {
                    ContextCompatUtils.failMissingView("etRouterPort");
                    throw null;
                }
                int routerPort = 8728;
                Editable portText = portInput.getText();
                if (portText != null) {
                    String portString = portText.toString();
                    if (portString != null) {
                        Integer parsedPort = IntParser.parseIntOrNull(portString);
                        if (parsedPort != null) {
                            routerPort = parsedPort;
                        }
                    }
                }
                AppCompatEditText userInput = this.activity.routerUserInput;
                if (userInput == null) {
                    ContextCompatUtils.failMissingView("etRouterUser");
                    throw null;
                }
                String routerUser = "admin";
                Editable userText = userInput.getText();
                if (userText != null) {
                    String userString = userText.toString();
                    if (userString != null) {
                        String trimmedUser = StringUtils.trim(userString).toString();
                        if (trimmedUser != null) {
                            routerUser = trimmedUser;
                        }
                    }
                }
                AppCompatEditText passInput = this.activity.routerPassInput;
                if (passInput == null) {
                    ContextCompatUtils.failMissingView("etRouterPass");
                    throw null;
                }
                String routerPass = "";
                Editable passText = passInput.getText();
                if (passText != null) {
                    String passString = passText.toString();
                    if (passString != null) {
                        routerPass = passString;
                    }
                }
                View testButton = this.activity.testConnectionButton;
                if (testButton == null) {
                    ContextCompatUtils.failMissingView("btnTestConnection");
                    throw null;
                }
                // The test button is disabled before the task is queued and this listener never
                // re-enables it, so further taps on it start no second test from here.
                testButton.setEnabled(false);
                TextView resultView = this.activity.testResultView;
                if (resultView == null) {
                    ContextCompatUtils.failMissingView("tvTestResult");
                    throw null;
                }
                resultView.setText("Menghubungi MikroTik di " + routerIp + ":" + routerPort + "...");
                TextView pendingResultView = this.activity.testResultView;
                if (pendingResultView == null) {
                    ContextCompatUtils.failMissingView("tvTestResult");
                    throw null;
                }
                // Gray text marks the pending state; ConnectionTestTask receives the activity and
                // the four values, and any result shown afterwards is up to that task.
                pendingResultView.setTextColor(Color.parseColor("#757575"));
                this.activity.executor.execute(new ConnectionTestTask(routerIp, routerPort, routerUser, routerPass, this.activity));
                break;
            }
            default:
                // Reached for any action not matched above, so it also serves as the blue theme
                // button.
                this.activity.applyTheme("blue");
                break;
        }
    }
}
