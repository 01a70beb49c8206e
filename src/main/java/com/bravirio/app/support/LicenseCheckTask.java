/*
 * Queries a remote license record over HTTP and keeps the local license state in PrefManager in
 * step with it. One constructor sets mode 1 with an ActivationListener to activate a code. The
 * other sets mode 0 with a LicenseStatusListener to recheck the stored license and pull router and
 * package settings. run performs blocking network I/O, so on Android it has to run off the main
 * thread. callback is held as Object and cast by mode, so the constructor pairing is what keeps
 * that cast valid.
 */
package com.bravirio.app.support;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Runnable that looks up a warung license code on the license server.
 *
 * Mode 0 refreshes the stored license state and reports it to a
 * LicenseStatusListener; mode 1 activates a code and reports the result
 * to an ActivationListener.
 */
public final class LicenseCheckTask implements Runnable {
    /**
     * 0 selects the status check and any other value the activation path. It is fixed by which
     * constructor was used.
     */
    public final int mode;
    public final String warungCode;
    public final PrefManager store;
    /**
     * Either a LicenseStatusListener (mode 0) or an ActivationListener (mode 1). run casts it
     * according to mode.
     */
    public final Object callback;
    /**
     * Compared with the record's activeDeviceId to detect a license bound to another device, and
     * passed to DeviceBinder.fire together with deviceModel.
     */
    public final String deviceId;
    public final String deviceModel;

    /**
     * Builds an activation task (mode 1). Its parameter order, store before callback, is the
     * reverse of the status-check constructor's.
     */
    public LicenseCheckTask(String warungCode, PrefManager store,
                            ActivationListener callback, String deviceId, String deviceModel) {
        this.mode = 1;
        this.warungCode = warungCode;
        this.store = store;
        this.callback = callback;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                LicenseStatusListener statusListener = (LicenseStatusListener) this.callback;
                // store.target is cast to SharedPreferences so warung_name and the router keys can
                // be written directly.
                SharedPreferences pref = (SharedPreferences) this.store.target;

                try {
                    // The same URL is later handed to DeviceBinder.fire when the record has no
                    // bound device.
                    String firebaseUrl = "https://data-store.example/warungs/" + warungCode + ".json";
                    URL url = new URL(firebaseUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // With 4-second timeouts, an unreachable server fails fast. A timeout throws
                    // into the catch below, which gives the same offline result as a non-200
                    // reply.
                    conn.setConnectTimeout(4000);
                    conn.setReadTimeout(4000);

                    // A non-200 reply counts as unreachable. A license the store reports as
                    // blocked stays BLOCKED; anything else runs in OFFLINE_GRACE.
                    if (conn.getResponseCode() != 200) {
                        statusListener.onStatus(this.store.isLicenseBlocked() ? LicenseStatus.BLOCKED : LicenseStatus.OFFLINE_GRACE,
                                "Mode Offline Lokal (Server tidak terjangkau)");
                        return;
                    }

                    String body;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        body = StreamUtil.readText(reader);
                    }
                    // Trimming makes a body of the text null, or whitespace only, fall through to
                    // the not-found branch below.
                    String response = StringUtils.trim(body).toString();

                    if (!response.equals("null") && !StringUtils.isBlank(response)) {
                        JSONObject licenseData = new JSONObject(response);
                        // Missing fields default to permissive values: status and serverStatus are
                        // ACTIVE, and device, name and owner are empty. A sparse record is
                        // therefore treated as an active, unbound license.
                        String status = licenseData.optString("status", "ACTIVE");
                        String serverStatus = licenseData.optString("serverStatus", "ACTIVE");
                        String activeDeviceId = licenseData.optString("activeDeviceId", "");
                        String name = licenseData.optString("name", "");
                        String remoteOwnerId = licenseData.optString("ownerId", "");

                        if (!StringUtils.isBlank(name)) {
                            pref.edit().putString("warung_name", StringUtils.trim(name).toString()).apply();
                        }

                        // Suspension comes from the record's serverStatus. If that is not
                        // SUSPENDED and ownerId is set, a second lookup of the owner's status can
                        // also set it.
                        boolean isSuspended = StringUtils.equalsIgnoreCase(serverStatus, "SUSPENDED");

                        if (!isSuspended && !StringUtils.isBlank(remoteOwnerId)) {
                            try {
                                URL ownerUrl = new URL("https://data-store.example/servers/"
                                        + remoteOwnerId + "/status.json");
                                HttpURLConnection ownerConn = (HttpURLConnection) ownerUrl.openConnection();
                                ownerConn.setRequestMethod("GET");
                                ownerConn.setConnectTimeout(3000);
                                ownerConn.setReadTimeout(3000);

                                if (ownerConn.getResponseCode() == 200) {
                                    String ownerBody;
                                    try (BufferedReader oReader = new BufferedReader(new InputStreamReader(ownerConn.getInputStream()))) {
                                        ownerBody = StreamUtil.readText(oReader);
                                    }
                                    // The owner body is handled as a quoted string, so quotes are
                                    // stripped before the case-insensitive compare. For example,
                                    // "suspended" in quotes becomes suspended and matches.
                                    String ownerStatus = StringUtils.replace(StringUtils.trim(ownerBody).toString(), "\"", "");
                                    if (ownerStatus.equalsIgnoreCase("SUSPENDED")) {
                                        isSuspended = true;
                                    }
                                }
                                ownerConn.disconnect();
                            } catch (Exception ignored) {
                                // The owner status lookup is optional; failures are ignored
                            }
                        }

                        // Suspension is checked before the warung's own BLOCKED status. Both
                        // persist BLOCKED before reporting and skip the router and package sync.
                        if (isSuspended) {
                            this.store.saveLicenseStatus("BLOCKED");
                            statusListener.onStatus(LicenseStatus.BLOCKED,
                                    "Layanan Hotspot Server Ditangguhkan oleh Master Developer. Hubungi Pemilik Server.");
                            return;
                        }

                        if (StringUtils.equalsIgnoreCase(status, "BLOCKED")) {
                            this.store.saveLicenseStatus("BLOCKED");
                            statusListener.onStatus(LicenseStatus.BLOCKED,
                                    "Kerjasama warung ini telah dinonaktifkan oleh Pemilik Server.");
                            return;
                        }

                        // ACTIVE is persisted before the device check. A device mismatch below is
                        // reported but does not change the stored status.
                        this.store.saveLicenseStatus("ACTIVE");

                        // A record bound to a different device id stops here, so its router and
                        // package settings are never written on this device.
                        if (!StringUtils.isBlank(activeDeviceId) && !activeDeviceId.equals(this.deviceId)) {
                            statusListener.onStatus(LicenseStatus.DEVICE_MISMATCH,
                                    "Lisensi telah berpindah ke perangkat HP lain. HP ini tidak diizinkan lagi membuat voucher.");
                            return;
                        }

                        // An unbound record is passed to DeviceBinder.fire with this device's id
                        // and model. A record already bound to this deviceId is left as is.
                        if (StringUtils.isBlank(activeDeviceId)) {
                            DeviceBinder.fire(firebaseUrl, deviceId, deviceModel);
                        }

                        JSONObject r = licenseData.optJSONObject("routerConfig");
                        if (r != null) {
                            String ip = r.optString("ip", "");
                            // Port falls back to 8728. Blank ip, user or dnsName keep their stored
                            // values, but router_pass is overwritten whenever routerConfig is
                            // present, even with an empty string.
                            int port = r.optInt("port", 8728);
                            String user = r.optString("user", "");
                            String pass = r.optString("pass", "");
                            String dns = r.optString("dnsName", "");
                            if (!StringUtils.isBlank(ip)) {
                                pref.edit().putString("router_ip", StringUtils.trim(ip).toString()).apply();
                            }
                            if (port > 0) {
                                pref.edit().putInt("router_port", port).apply();
                            }
                            if (!StringUtils.isBlank(user)) {
                                pref.edit().putString("router_user", StringUtils.trim(user).toString()).apply();
                            }
                            pref.edit().putString("router_pass", pass).apply();
                            if (!StringUtils.isBlank(dns)) {
                                pref.edit().putString("dns_name", StringUtils.trim(dns).toString()).apply();
                            }
                        }

                        JSONObject p = licenseData.optJSONObject("packages");
                        if (p != null) {
                            // Each key of the packages object becomes one VoucherType. The key
                            // doubles as the id when the entry has none.
                            ArrayList<VoucherType> parsed = new ArrayList<>();
                            Iterator<String> keys = p.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // getJSONObject throws if an entry is not an object. That aborts
                                // the check into the offline catch after ACTIVE was already saved.
                                JSONObject pkg = p.getJSONObject(key);
                                // Missing fields default to quota 50, sold 0, price 3000 and
                                // commission 500. The count passed after quota is quota plus sold:
                                // for example, quota 40 with soldCount 10 gives 50.
                                int q = pkg.optInt("quota", 50);
                                int sold = pkg.optInt("soldCount", 0);
                                String id = pkg.optString("id", key);
                                String pName = pkg.optString("name", "Paket");
                                String prof = pkg.optString("profile", "default");
                                int prc = pkg.optInt("price", 3000);
                                String tLim = pkg.optString("timeLimit", "2h");
                                String pref1 = pkg.optString("prefix", "");
                                int comm = pkg.optInt("commission", 500);
                                VoucherType vt = new VoucherType(
                                        Objects.requireNonNull(id),
                                        Objects.requireNonNull(pName),
                                        Objects.requireNonNull(prof),
                                        prc,
                                        Objects.requireNonNull(tLim),
                                        Objects.requireNonNull(pref1),
                                        q, q + sold, sold, comm
                                );
                                parsed.add(vt);
                            }
                            // An empty or absent package map leaves the stored packages untouched
                            // instead of clearing them.
                            if (!parsed.isEmpty()) {
                                this.store.savePackages(parsed);
                            }
                        }

                        statusListener.onStatus(LicenseStatus.ACTIVE, "Lisensi Aktif: " + store.getWarungName());
                        return;
                    }
                    // Server returned null or an empty body
                    if (StringUtils.startsWith(warungCode, "VM-")) {
                        // Codes beginning with VM- are accepted locally when the server has no
                        // record. Every other code is reported NOT_ACTIVATED without touching
                        // stored state.
                        statusListener.onStatus(LicenseStatus.ACTIVE, "Lisensi Aktif (Lokal)");
                    } else {
                        statusListener.onStatus(LicenseStatus.NOT_ACTIVATED, "Kode lisensi tidak valid atau belum terdaftar di server.");
                    }
                } catch (Exception e) {
                    // Any exception, from a timeout to malformed JSON, gives the same offline
                    // result as a non-200 reply.
                    statusListener.onStatus(this.store.isLicenseBlocked() ? LicenseStatus.BLOCKED : LicenseStatus.OFFLINE_GRACE,
                            "Mode Offline Lokal");
                }
                return;
            }
            default: {
                // Activation path, taken when the task was built with the ActivationListener
                // constructor.
                ActivationListener activationListener = (ActivationListener) this.callback;

                try {
                    String firebaseUrl = "https://data-store.example/warungs/" + warungCode + ".json";
                    URL url = new URL(firebaseUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    // Activation allows 5-second timeouts, one second more than the status check.
                    conn.setReadTimeout(5000);

                    int responseCode = conn.getResponseCode();
                    // On a non-200 reply, a VM- code is still saved and marked ACTIVE. Other codes
                    // fail and report the HTTP code.
                    if (responseCode != 200) {
                        if (warungCode.startsWith("VM-")) {
                            this.store.saveLicenseKey(warungCode);
                            this.store.saveLicenseStatus("ACTIVE");
                            activationListener.onResult(Boolean.TRUE, "Aktivasi Berhasil Disimpan Lokal!");
                            return;
                        }
                        activationListener.onResult(Boolean.FALSE,
                                "Gagal menghubungi server lisensi (Kode HTTP: " + responseCode + ").");
                        return;
                    }

                    String body;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        body = StreamUtil.readText(reader);
                    }
                    String response = StringUtils.trim(body).toString();

                    if (!response.equals("null") && !StringUtils.isBlank(response)) {
                        JSONObject licenseData = new JSONObject(response);
                        String status = licenseData.optString("status", "ACTIVE");
                        // Unlike the status check, activation reads suspension only from the
                        // record itself and does not query the owner's status.
                        if (StringUtils.equalsIgnoreCase(licenseData.optString("serverStatus", "ACTIVE"), "SUSPENDED")) {
                            activationListener.onResult(Boolean.FALSE,
                                    "Layanan Hotspot Server ini sedang DITANGGUHKAN oleh Master Developer.");
                            return;
                        }
                        // Rejected activations return before anything is saved, so a previously
                        // stored key and status stay unchanged.
                        if (StringUtils.equalsIgnoreCase(status, "BLOCKED")) {
                            activationListener.onResult(Boolean.FALSE, "Kode lisensi ini sedang DIBLOKIR oleh pemilik server.");
                            return;
                        }
                        // Activation calls DeviceBinder.fire whether or not the record already
                        // names an activeDeviceId. It then stores the key and ACTIVE status.
                        DeviceBinder.fire(firebaseUrl, deviceId, deviceModel);
                        this.store.saveLicenseKey(warungCode);
                        this.store.saveLicenseStatus("ACTIVE");
                        // The name defaults to Warung Hotspot here. The status check instead keeps
                        // the stored name when the record has none.
                        String name = licenseData.optString("name", "Warung Hotspot");
                        ((SharedPreferences) this.store.target).edit()
                                .putString("warung_name", StringUtils.trim(name).toString()).apply();
                        activationListener.onResult(Boolean.TRUE, "Aktivasi Berhasil untuk " + name + "!");
                        return;
                    }
                    // A VM- code with no server record activates in standalone mode. Any other
                    // code fails as not found.
                    if (warungCode.startsWith("VM-")) {
                        this.store.saveLicenseKey(warungCode);
                        this.store.saveLicenseStatus("ACTIVE");
                        activationListener.onResult(Boolean.TRUE, "Aktivasi Berhasil (Mode Standalone/Demo)!");
                        return;
                    }
                    activationListener.onResult(Boolean.FALSE, "Kode lisensi '" + warungCode + "' tidak ditemukan di server.");
                    return;
                } catch (Exception e) {
                    // The offline fallback mirrors the non-200 case: VM- codes are saved as
                    // ACTIVE, and others fail with a no-connection message.
                    if (warungCode.startsWith("VM-")) {
                        this.store.saveLicenseKey(warungCode);
                        this.store.saveLicenseStatus("ACTIVE");
                        activationListener.onResult(Boolean.TRUE, "Aktivasi Disimpan (Mode Offline)");
                    } else {
                        activationListener.onResult(Boolean.FALSE, "Tidak ada koneksi internet untuk memeriksa lisensi.");
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a status-check task (mode 0). Here the callback comes before the store, the reverse
     * of the activation constructor.
     */
    public LicenseCheckTask(String warungCode, LicenseStatusListener callback,
                            PrefManager store, String deviceId, String deviceModel) {
        this.mode = 0;
        this.warungCode = warungCode;
        this.callback = callback;
        this.store = store;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
    }
}
