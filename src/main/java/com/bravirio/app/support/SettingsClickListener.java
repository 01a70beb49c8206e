package com.bravirio.app.support;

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

/**
 * One listener class serves every settings button. `action` picks the behavior, and any value
 * outside 0–11 applies the "blue" theme.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // -1 is Activity.RESULT_OK, so the caller is told the settings may have changed.
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            case 1:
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
                // The sync is queued on the activity's executor, so the click returns at once and
                // the toast shows before the work starts.
                this.activity.executor.execute(new BackgroundTask(8, this.activity));
                break;
            case 7: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                AlertDialogParams params = (AlertDialogParams) builder.params;
                params.title = "Reset Seluruh Riwayat";
                params.message = "Apakah Anda yakin ingin menghapus semua catatan riwayat omset dari HP ini? Gunakan ini saat tutup buku / serah terima setoran selesai.";
                // The history is cleared only from the "Hapus" button's listener. "Batal" has no
                // listener, so it just closes the dialog.
                SettingsDialogListener resetListener = new SettingsDialogListener(this.activity, 1);
                params.positiveButtonText = "Hapus";
                params.positiveButtonListener = resetListener;
                params.negativeButtonText = "Batal";
                builder.create().show();
                break;
            }
            case 8: {
                AppCompatEditText appCompatEditText = this.activity.routerIpInput;
                if (appCompatEditText == null) {
                    // A missing view ends the click with an exception. `throw null` raises
                    // NullPointerException if the helper returns.
                    ContextCompatUtils.failMissingView("etRouterIp");
                    throw null;
                }
                // Each field falls back to its default only when it yields no text. A blank field
                // is trimmed and saved as an empty string, not as the default.
                String str = "10.10.10.1";
                Editable text = appCompatEditText.getText();
                if (text != null) {
                    String obj = text.toString();
                    if (obj != null) {
                        String obj2 = StringUtils.trim(obj).toString();
                        if (obj2 != null) {
                            str = obj2;
                        }
                    }
                }
                AppCompatEditText appCompatEditText2 = this.activity.routerPortInput;
                if (appCompatEditText2 == null) {
                    ContextCompatUtils.failMissingView("etRouterPort");
                    throw null;
                }
                // The port falls back to 8728 whenever parseIntOrNull gives null, so a blank or
                // non-numeric entry saves 8728.
                int i = 8728;
                Editable text2 = appCompatEditText2.getText();
                if (text2 != null) {
                    String obj3 = text2.toString();
                    if (obj3 != null) {
                        Integer parseIntOrNull = IntParser.parseIntOrNull(obj3);
                        if (parseIntOrNull != null) {
                            i = parseIntOrNull;
                        }
                    }
                }
                AppCompatEditText appCompatEditText3 = this.activity.dnsNameInput;
                if (appCompatEditText3 == null) {
                    ContextCompatUtils.failMissingView("etDnsName");
                    throw null;
                }
                String str2 = "hotspot.net";
                Editable text3 = appCompatEditText3.getText();
                if (text3 != null) {
                    String obj4 = text3.toString();
                    if (obj4 != null) {
                        String obj5 = StringUtils.trim(obj4).toString();
                        if (obj5 != null) {
                            str2 = obj5;
                        }
                    }
                }
                AppCompatEditText appCompatEditText4 = this.activity.routerUserInput;
                if (appCompatEditText4 == null) {
                    ContextCompatUtils.failMissingView("etRouterUser");
                    throw null;
                }
                String str3 = "admin";
                Editable text4 = appCompatEditText4.getText();
                if (text4 != null) {
                    String obj6 = text4.toString();
                    if (obj6 != null) {
                        String obj7 = StringUtils.trim(obj6).toString();
                        if (obj7 != null) {
                            str3 = obj7;
                        }
                    }
                }
                AppCompatEditText appCompatEditText5 = this.activity.routerPassInput;
                if (appCompatEditText5 == null) {
                    ContextCompatUtils.failMissingView("etRouterPass");
                    throw null;
                }
                // The password is the one value never trimmed, so leading and trailing spaces are
                // kept as part of it.
                String str4 = "";
                Editable text5 = appCompatEditText5.getText();
                if (text5 != null) {
                    String obj8 = text5.toString();
                    if (obj8 != null) {
                        str4 = obj8;
                    }
                }
                AppCompatEditText appCompatEditText6 = this.activity.secretCodeInput;
                if (appCompatEditText6 == null) {
                    ContextCompatUtils.failMissingView("etSecretCode");
                    throw null;
                }
                String str5 = "##9988##";
                Editable text6 = appCompatEditText6.getText();
                if (text6 != null) {
                    String obj9 = text6.toString();
                    if (obj9 != null) {
                        String obj10 = StringUtils.trim(obj9).toString();
                        if (obj10 != null) {
                            str5 = obj10;
                        }
                    }
                }
                // Each key is written with its own edit().apply(). Every value is visible in
                // memory at once, while the disk writes happen asynchronously. Trimming again has
                // no effect on values that are already trimmed.
                PrefManager prefManager = this.activity.prefManager;
                if (prefManager == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager.target).edit().putString("router_ip", StringUtils.trim(str).toString()).apply();
                PrefManager prefManager2 = this.activity.prefManager;
                if (prefManager2 == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager2.target).edit().putInt("router_port", i).apply();
                PrefManager prefManager3 = this.activity.prefManager;
                if (prefManager3 == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager3.target).edit().putString("dns_name", StringUtils.trim(str2).toString()).apply();
                PrefManager prefManager4 = this.activity.prefManager;
                if (prefManager4 == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager4.target).edit().putString("router_user", StringUtils.trim(str3).toString()).apply();
                PrefManager prefManager5 = this.activity.prefManager;
                if (prefManager5 == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager5.target).edit().putString("router_pass", str4).apply();
                PrefManager prefManager6 = this.activity.prefManager;
                if (prefManager6 == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                ((SharedPreferences) prefManager6.target).edit().putString("secret_code", StringUtils.trim(str5).toString()).apply();
                // Finishing with RESULT_OK comes only after all six keys are written, so the
                // caller sees the new values.
                Toast.makeText(this.activity, "Pengaturan disimpan. Kembali ke mode kasir penjual...", Toast.LENGTH_SHORT).show();
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            }
            case 9: {
                AppCompatEditText appCompatEditText7 = this.activity.packageNameInput;
                // The spinner position is used as an index into profileNames, so the spinner's
                // items must be in the same order as this list.
                ArrayList arrayList = this.activity.profileNames;
                ArrayList arrayList2 = this.activity.packages;
                if (appCompatEditText7 == null) {
                    ContextCompatUtils.failMissingView("etPkgName");
                    throw null;
                }
                String str6 = "Paket";
                Editable text7 = appCompatEditText7.getText();
                if (text7 != null) {
                    String obj11 = text7.toString();
                    if (obj11 != null) {
                        String obj12 = StringUtils.trim(obj11).toString();
                        if (obj12 != null) {
                            str6 = obj12;
                        }
                    }
                }
                // "default" is used when no profiles are loaded or nothing is selected (position
                // -1).
                String str7 = "default";
                if (!arrayList.isEmpty()) {
                    AdapterView spinnerMikrotikProfile = this.activity.mikrotikProfileSpinner;
                    if (spinnerMikrotikProfile == null) {
                        ContextCompatUtils.failMissingView("spinnerMikrotikProfile");
                        throw null;
                    }
                    if (spinnerMikrotikProfile.getSelectedItemPosition() >= 0) {
                        AdapterView spinnerMikrotikProfile2 = this.activity.mikrotikProfileSpinner;
                        if (spinnerMikrotikProfile2 == null) {
                            ContextCompatUtils.failMissingView("spinnerMikrotikProfile");
                            throw null;
                        }
                        str7 = (String) arrayList.get(spinnerMikrotikProfile2.getSelectedItemPosition());
                    }
                }
                AppCompatEditText appCompatEditText8 = this.activity.packagePriceInput;
                if (appCompatEditText8 == null) {
                    ContextCompatUtils.failMissingView("etPkgPrice");
                    throw null;
                }
                // The price falls back to 3000 and the quota (below) to 50 whenever parsing fails.
                int i2 = 3000;
                Editable text8 = appCompatEditText8.getText();
                if (text8 != null) {
                    String obj13 = text8.toString();
                    if (obj13 != null) {
                        Integer parseIntOrNull2 = IntParser.parseIntOrNull(obj13);
                        if (parseIntOrNull2 != null) {
                            i2 = parseIntOrNull2;
                        }
                    }
                }
                AppCompatEditText appCompatEditText9 = this.activity.packageTimeLimitInput;
                if (appCompatEditText9 == null) {
                    ContextCompatUtils.failMissingView("etPkgTimeLimit");
                    throw null;
                }
                String str8 = "1d";
                Editable text9 = appCompatEditText9.getText();
                if (text9 != null) {
                    String obj14 = text9.toString();
                    if (obj14 != null) {
                        String obj15 = StringUtils.trim(obj14).toString();
                        if (obj15 != null) {
                            str8 = obj15;
                        }
                    }
                }
                AppCompatEditText appCompatEditText10 = this.activity.packagePrefixInput;
                if (appCompatEditText10 == null) {
                    ContextCompatUtils.failMissingView("etPkgPrefix");
                    throw null;
                }
                String str9 = "";
                Editable text10 = appCompatEditText10.getText();
                if (text10 != null) {
                    String obj16 = text10.toString();
                    if (obj16 != null) {
                        String obj17 = StringUtils.trim(obj16).toString();
                        if (obj17 != null) {
                            str9 = obj17;
                        }
                    }
                }
                AppCompatEditText appCompatEditText11 = this.activity.packageQuotaInput;
                if (appCompatEditText11 == null) {
                    ContextCompatUtils.failMissingView("etPkgQuota");
                    throw null;
                }
                int i3 = 50;
                Editable text11 = appCompatEditText11.getText();
                if (text11 != null) {
                    String obj18 = text11.toString();
                    if (obj18 != null) {
                        Integer parseIntOrNull3 = IntParser.parseIntOrNull(obj18);
                        if (parseIntOrNull3 != null) {
                            i3 = parseIntOrNull3;
                        }
                    }
                }
                // The id is the current time in milliseconds as text. Two packages added within
                // the same millisecond would get the same id.
                arrayList2.add(new VoucherType(String.valueOf(System.currentTimeMillis()), str6, str7, i2, str8, str9, i3, i3, 0, 500));
                PrefManager prefManager = this.activity.prefManager;
                if (prefManager == null) {
                    ContextCompatUtils.failMissingView("prefManager");
                    throw null;
                }
                // The whole list is saved before the adapter is refreshed, so what is shown
                // matches what is stored.
                prefManager.savePackages(arrayList2);
                PackageAdapter packageAdapter = this.activity.packageAdapter;
                if (packageAdapter == null) {
                    ContextCompatUtils.failMissingView("packageAdapter");
                    throw null;
                }
                // The adapter is given the same list instance, and notifyChanged makes observers
                // redraw from it.
                packageAdapter.items = arrayList2;
                packageAdapter.dataObserver.notifyChanged();
                this.activity.updateSummary();
                Toast.makeText(this.activity, "Paket '" + str6 + "' (Kuota: " + i3 + " lbr) berhasil ditambahkan!", Toast.LENGTH_SHORT).show();
                break;
            }
            // The Wi-Fi DHCP gateway fills the router IP field. A gateway of 0 (no Wi-Fi lease) or
            // any exception falls back to 10.10.10.1. The exception path shows no toast.
            case 10:
                try {
                    Object systemService = this.activity.getApplicationContext().getSystemService("wifi");
                    DhcpInfo dhcpInfo = ((WifiManager) systemService).getDhcpInfo();
                    int i4 = dhcpInfo != null ? dhcpInfo.gateway : 0;
                    if (i4 != 0) {
                        String formatIpAddress = Formatter.formatIpAddress(i4);
                        TextView textView = this.activity.routerIpInput;
                        if (textView != null) {
                            textView.setText(formatIpAddress);
                            Toast.makeText(this.activity, "Gateway terdeteksi: " + formatIpAddress, Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            ContextCompatUtils.failMissingView("etRouterIp");
                            throw null;
                        }
                    } else {
                        TextView textView2 = this.activity.routerIpInput;
                        if (textView2 != null) {
                            textView2.setText("10.10.10.1");
                            Toast.makeText(this.activity, "Tidak ada Wi-Fi. Default 10.10.10.1 diisi.", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            ContextCompatUtils.failMissingView("etRouterIp");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    TextView textView3 = this.activity.routerIpInput;
                    if (textView3 != null) {
                        textView3.setText("10.10.10.1");
                        break;
                    } else {
                        ContextCompatUtils.failMissingView("etRouterIp");
                        throw null;
                    }
                }
            // The test uses the values currently in the fields, not the saved preferences, so
            // unsaved edits can be tested. A blank IP stays "" here, unlike the save action.
            case 11: {
                SettingsActivity settingsActivity = this.activity;
                AppCompatEditText appCompatEditText12 = settingsActivity.routerIpInput;
                if (appCompatEditText12 == null) {
                    ContextCompatUtils.failMissingView("etRouterIp");
                    throw null;
                }
                String str10 = "";
                Editable text12 = appCompatEditText12.getText();
                if (text12 != null) {
                    String obj19 = text12.toString();
                    if (obj19 != null) {
                        String obj20 = StringUtils.trim(obj19).toString();
                        if (obj20 != null) {
                            str10 = obj20;
                        }
                    }
                }
                AppCompatEditText appCompatEditText13 = settingsActivity.routerPortInput;
                if (appCompatEditText13 == null) {
                    ContextCompatUtils.failMissingView("etRouterPort");
                    throw null;
                }
                int i5 = 8728;
                Editable text13 = appCompatEditText13.getText();
                if (text13 != null) {
                    String obj21 = text13.toString();
                    if (obj21 != null) {
                        Integer parseIntOrNull4 = IntParser.parseIntOrNull(obj21);
                        if (parseIntOrNull4 != null) {
                            i5 = parseIntOrNull4;
                        }
                    }
                }
                AppCompatEditText appCompatEditText14 = settingsActivity.routerUserInput;
                if (appCompatEditText14 == null) {
                    ContextCompatUtils.failMissingView("etRouterUser");
                    throw null;
                }
                String str12 = "admin";
                Editable text14 = appCompatEditText14.getText();
                if (text14 != null) {
                    String obj22 = text14.toString();
                    if (obj22 != null) {
                        String obj23 = StringUtils.trim(obj22).toString();
                        if (obj23 != null) {
                            str12 = obj23;
                        }
                    }
                }
                AppCompatEditText appCompatEditText15 = settingsActivity.routerPassInput;
                if (appCompatEditText15 == null) {
                    ContextCompatUtils.failMissingView("etRouterPass");
                    throw null;
                }
                String str11 = "";
                Editable text15 = appCompatEditText15.getText();
                if (text15 != null) {
                    String obj24 = text15.toString();
                    if (obj24 != null) {
                        str11 = obj24;
                    }
                }
                View view2 = settingsActivity.testConnectionButton;
                if (view2 == null) {
                    ContextCompatUtils.failMissingView("btnTestConnection");
                    throw null;
                }
                // The button is disabled before the task is queued so repeated taps cannot start
                // parallel tests. Nothing in this method re-enables it.
                view2.setEnabled(false);
                TextView textView4 = settingsActivity.testResultView;
                if (textView4 == null) {
                    ContextCompatUtils.failMissingView("tvTestResult");
                    throw null;
                }
                textView4.setText("Menghubungi MikroTik di " + str10 + ":" + i5 + "...");
                TextView textView5 = settingsActivity.testResultView;
                if (textView5 == null) {
                    ContextCompatUtils.failMissingView("tvTestResult");
                    throw null;
                }
                // A grey text color marks the result as pending.
                textView5.setTextColor(Color.parseColor("#757575"));
                // The connection attempt runs on the executor, keeping network work off the UI
                // thread.
                settingsActivity.executor.execute(new ConnectionTestTask(str10, i5, str12, str11, settingsActivity));
                break;
            }
            default:
                this.activity.applyTheme("blue");
                break;
        }
    }
}
