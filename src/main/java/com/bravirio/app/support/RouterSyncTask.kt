/*
 * Runs one background job, chosen by mode, and hands its result to the activity's UI thread as a
 * PrintTask. Mode 0 reads the router settings, connects and logs in to the router, and fetches its
 * profiles. The profile names go to DeviceInfo.executor as a mode 2 PrintTask when a license key
 * is stored, and the connection result goes to the UI as mode 3. Any other mode runs a test print,
 * whose result goes to the UI as mode 4.
 */
package com.bravirio.app.support

import android.content.Context
import android.content.SharedPreferences

import com.bravirio.app.MainActivity

class RouterSyncTask(
    @JvmField val host: String,
    @JvmField val mainActivity: MainActivity,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        // Only 0 selects the sync; every other value, negative ones included, runs the printer
        // test.
        when (mode) {
            0 -> runSyncProfiles(host, mainActivity)
            else -> runTestPrinter(host, mainActivity)
        }
    }

    private fun runSyncProfiles(host: String, activity: MainActivity) {
        // Missing keys fall back to port 8728, user "admin" and an empty password; a null string
        // also maps to that default.
        val port = (activity.prefManager.target as SharedPreferences).getInt("router_port", 8728)
        val user = (activity.prefManager.target as SharedPreferences).getString("router_user", "admin") ?: "admin"
        val pass = (activity.prefManager.target as SharedPreferences).getString("router_pass", "") ?: ""

        val client = RouterClient(host, port, user, pass)
        val connRes = client.testConnection()

        if (connRes.success) {
            val loginRes = client.login()
            if (loginRes.success) {
                // A list that broke off is not sent as the router's profiles.
                val profiles = try { client.getProfiles() } catch (e: Exception) { emptyList() }
                if (profiles.isNotEmpty()) {
                    val profileNames = profiles.map { it.name }
                    val prefs = activity.getSharedPreferences("VoucherMasterPrefs", Context.MODE_PRIVATE)
                    // The key is trimmed, so a key of only spaces counts as blank and the names
                    // are not passed on.
                    val storedKey = prefs.getString("warung_license_key", "")?.trim() ?: ""
                    if (!storedKey.isBlank() && profileNames.isNotEmpty()) {
                        DeviceInfo.executor.execute(PrintTask(profileNames, 2, storedKey))
                    }
                }
            }
        }
        // Disconnect is reached whether the connection or the login succeeded or not.
        client.disconnect()
        // The UI gets connRes, not loginRes, so a good connection is reported even if login or the
        // profile fetch failed.
        activity.runOnUiThread(PrintTask(connRes, 3, activity))
    }

    private fun runTestPrinter(ip: String, activity: MainActivity) {
        // The print runs on this worker thread; only its result is posted to the UI thread.
        activity.runOnUiThread(PrintTask(testPrint(ip, activity.prefManager), 4, activity))
    }

    companion object {
        // PrinterActivity's test print (PrintTask mode 5) prints through this too.
        @JvmStatic
        fun testPrint(ip: String, prefManager: PrefManager): PrintResult {
            val printer = ThermalPrinter(ip)
            val connected = printer.connect()
            // If the printer is not connected, printResult keeps its defaults and is still posted to
            // the UI.
            val printResult = PrintResult()

            if (connected) {
                // A non-blank warungName takes priority over the "shop_name" preference.
                val shopName = prefManager.warungName.let { name ->
                    if (name.isNotBlank()) name
                    else (prefManager.target as SharedPreferences).getString("shop_name", "HOTSPOT WARKOP") ?: "HOTSPOT WARKOP"
                }
                val shopPhone = (prefManager.target as SharedPreferences).getString("shop_phone", "0812-XXXX-XXXX") ?: "0812-XXXX-XXXX"
                val shopFooter = (prefManager.target as SharedPreferences).getString("shop_footer", "Selamat Menikmati Internet!") ?: "Selamat Menikmati Internet!"
                val paperWidth = (prefManager.target as SharedPreferences).getInt("printer_width", 58)

                printResult.message = printer.printVoucher(
                    shopName, shopPhone, shopFooter
                )
                // close is called only when connect succeeded.
                printer.close()
            }
            return printResult
        }
    }
}
