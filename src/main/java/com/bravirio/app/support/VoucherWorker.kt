/*
 * Runs one background job, chosen by kind, and casts first, second and third to the types that
 * branch expects, so callers must pass them in that order or a ClassCastException follows. Kind 0
 * hands an executor to a font loader and reports any failure to a callback. Kind 1 prints a
 * voucher receipt on a thermal printer on the calling thread and then queues kind 2 on the
 * activity's UI thread. Kind 2 marks the voucher printed and shows a toast. Any other kind creates
 * a voucher, tries to add it to the router, stores it locally, updates the package quota and posts
 * a UI update.
 */
package com.bravirio.app.support

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.widget.Toast
import com.bravirio.app.HistoryActivity
import com.bravirio.app.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ThreadPoolExecutor

/**
 * Executes work for various background tasks including font loading, voucher printing,
 * voucher generation and database updates.
 *
 * @property first The first parameter of the task (its type depends on [kind]).
 * @property second The second parameter of the task (its type depends on [kind]).
 * @property third The third parameter of the task (its type depends on [kind]).
 * @property kind An integer representing the type of work to perform (e.g., font loading).
 */
class VoucherWorker(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Font loading logic
                val prefManager = first as PrefManager
                val callback = second as BaseDragHandler
                val executor = third as ThreadPoolExecutor
                // Any failure, including the missing provider thrown below, lands in the catch,
                // which reports it to the callback and shuts the executor down.
                try {
                    val fontRequest = ContextCompatUtils.fetchFontProvider(prefManager.target as Context)
                    if (fontRequest == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val config = fontRequest.callback as ClipCallback
                    val loaderConfig = config as LoaderConfig
                    // The executor is stored under loaderConfig.lock before loadFont is called,
                    // and the same executor is handed to FontLoadCallback.
                    synchronized(loaderConfig.lock) {
                        loaderConfig.executor = executor
                    }
                    config.loadFont(FontLoadCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.notifyError(t)
                    executor.shutdown()
                }
            }
            1 -> {
                // Direct Printing task
                val address = first as String
                val voucher = second as GeneratedVoucher
                val activity = third as HistoryActivity
                
                // Printing runs on the calling thread; if connect() returns false nothing is
                // written, close() is not called, and printResult reaches kind 2 as it was
                // constructed.
                val printer = ThermalPrinter(address)
                val connected = printer.connect()
                val printResult = PrintResult()

                if (connected) {
                    // Shop name, phone and footer fall back to fixed defaults both when the key is
                    // missing and when getString returns null.
                    val prefs = activity.prefManager.target as SharedPreferences
                    val shop = prefs.getString("shop_name", "HOTSPOT WARKOP") ?: "HOTSPOT WARKOP"
                    val phone = prefs.getString("shop_phone", "0812-XXXX-XXXX") ?: "0812-XXXX-XXXX"
                    val dns = activity.prefManager.dnsName
                    val footer = prefs.getString("shop_footer", "Selamat Menikmati Internet!") ?: "Selamat Menikmati Internet!"

                    val out = printer.output
                    if (out != null) {
                        try {
                            out.write(ThermalPrinter.INIT)
                            out.write(ThermalPrinter.LF)

                            out.write(ThermalPrinter.ALIGN_CENTER)
                            out.write(ThermalPrinter.BOLD_ON)
                            out.write((shop.uppercase() + "\n").toByteArray())
                            out.write(ThermalPrinter.BOLD_OFF)
                            out.write(ThermalPrinter.ALIGN_LEFT)
                            // An empty phone setting drops the CS line entirely.
                            if (!StringUtils.isEmpty(phone)) {
                                out.write(("CS: " + phone + "\n").toByteArray())
                            }

                            val separator = "--------------------------------\n"
                            out.write(separator.toByteArray())
                            out.write(ThermalPrinter.FONT_NORMAL)

                            out.write(("Paket : " + voucher.profile + "\n").toByteArray())
                            // %,d groups digits by the default locale, so 15000 becomes 15,000 in
                            // an English locale, and that string is then passed through
                            // CurrencyFormatter.
                            out.write(("Harga : Rp " + CurrencyFormatter.format(String.format("%,d", voucher.price)) + "\n").toByteArray())
                            if (!StringUtils.isEmpty(voucher.timeLimit)) {
                                out.write(("Durasi: " + voucher.timeLimit + "\n").toByteArray())
                            }

                            out.write(separator.toByteArray())
                            out.write(ThermalPrinter.LF)

                            out.write("KODE VOUCHER\n".toByteArray())
                            out.write(ThermalPrinter.ALIGN_CENTER)
                            // The code is printed centred at double size, and size and alignment
                            // are reset right after so later lines print normally.
                            out.write(ThermalPrinter.FONT_DOUBLE)
                            out.write((voucher.code + "\n").toByteArray())

                            out.write(ThermalPrinter.FONT_NORMAL)
                            out.write(ThermalPrinter.ALIGN_LEFT)
                            // Vouchers built by the generation branch below use the code as
                            // password, so this line is never printed for them.
                            if (!StringUtils.isEmpty(voucher.password) && voucher.password != voucher.code) {
                                out.write(("Password: " + voucher.password + "\n").toByteArray())
                            }

                            val qrData = if (!StringUtils.isEmpty(dns)) {
                                "http://$dns/login?username=${voucher.code}&password=${voucher.password}"
                            } else {
                                voucher.code
                            }
                            
                            val printerQR = QrCodeGenerator.generate(qrData, 160)
                            if (printerQR != null) {
                                out.write(ThermalPrinter.LF)
                                out.write(ThermalPrinter.IMAGE_END)
                                
                                // ESC/POS raster image command (GS v 0), one bit per pixel
                                val imageOut = printer.output
                                if (imageOut != null) {
                                    val width = printerQR.width
                                    val height = printerQR.height
                                    // Each row is packed eight pixels per byte, rounded up; a
                                    // 160-pixel-wide bitmap gives 20 bytes per line, and 165
                                    // pixels would give 21.
                                    val bytesPerLine = (width + 7) / 8
                                    
                                    // Width in bytes and height in rows are each sent low byte
                                    // first; 20 bytes by 160 rows becomes 0x14 0x00 0xA0 0x00.
                                    val header = byteArrayOf(
                                        0x1D, 0x76, 0x30, 0x00,
                                        (bytesPerLine and 0xFF).toByte(), ((bytesPerLine shr 8) and 0xFF).toByte(),
                                        (height and 0xFF).toByte(), ((height shr 8) and 0xFF).toByte()
                                    )
                                    imageOut.write(header)
                                    
                                    // One byte per eight pixels per row, so a 160 by 160 bitmap
                                    // needs 3200 bytes.
                                    val imageData = ByteArray(bytesPerLine * height)
                                    var index = 0
                                    for (y in 0 until height) {
                                        for (x in 0 until bytesPerLine) {
                                            var byteValue = 0
                                            // The leftmost pixel goes into the highest bit;
                                            // positions past the bitmap width stay 0 and pad the
                                            // last byte of the row.
                                            for (bit in 0 until 8) {
                                                val px = x * 8 + bit
                                                if (px < width) {
                                                    val pixel = printerQR.getPixel(px, y)
                                                    // A pixel whose averaged RGB is below 128 sets its
                                                    // bit, so (100,100,100) prints as a dot and
                                                    // (200,200,200) stays blank.
                                                    val gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
                                                    if (gray < 128) {
                                                        byteValue = byteValue or (1 shl (7 - bit))
                                                    }
                                                }
                                            }
                                            imageData[index++] = byteValue.toByte()
                                        }
                                    }
                                    imageOut.write(imageData)
                                }
                                
                                out.write(ThermalPrinter.IMAGE_END)
                            }

                            out.write(separator.toByteArray())
                            out.write(ThermalPrinter.LF)
                            out.write((footer + "\n").toByteArray())

                            out.write(ThermalPrinter.FEED)

                            // success becomes true only when every write and the flush succeed;
                            // any exception leaves it false.
                            out.flush()
                            printResult.success = true
                        } catch (e: Exception) {
                            printResult.success = false
                        }
                    }
                    // close() follows the write attempt whether it failed or not, but only on this
                    // connected path.
                    printer.close()
                }
                
                // The arguments are reordered to match kind 2's casts: result first, then
                // activity, then voucher.
                activity.runOnUiThread(VoucherWorker(printResult, activity, voucher, 2))
            }
            2 -> {
                // DB update and toast after print
                val result = first as PrintResult
                val activity = second as HistoryActivity
                val voucher = third as GeneratedVoucher
                // This runs on the UI thread; the update matches rows by code, and if none match
                // it changes nothing but still shows the success toast.
                if (result.success) {
                    val db = activity.dbHelper.writableDatabase
                    val values = ContentValues()
                    values.put("is_printed", 1)
                    db.update("vouchers", values, "code = ?", arrayOf(voucher.code))
                    Toast.makeText(activity, "Voucher " + voucher.code + " berhasil dicetak!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, "Gagal mencetak. Periksa printer.", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Generate a voucher, add it to the router and save it to the database
                val type = first as VoucherType
                val activity = second as MainActivity
                val buttonLabel = third as String
                
                val chars = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
                val codeBuilder = StringBuilder()
                codeBuilder.append(type.prefix)
                // 0..4 is inclusive, so five random characters follow the prefix; a prefix HS
                // gives a seven-character code.
                for (i in 0..4) {
                    codeBuilder.append(chars[activity.random.nextInt(chars.length)])
                }
                val code = codeBuilder.toString()

                // The comment is VM- followed by day, month and two-digit year, a hyphen, then
                // hour and minute, in the default locale.
                val commentFormat = SimpleDateFormat("ddMMyy-HHmm", Locale.getDefault())
                val comment = "VM-" + commentFormat.format(Date())

                // The password equals the code, the data limit is empty and the voucher starts
                // unprinted.
                val voucher = GeneratedVoucher(code, code, type.profile, type.price, type.timeLimit, "", comment, false)

                // Port, user and password come from preferences, defaulting to 8728, admin and an
                // empty password.
                val client = RouterClient(activity.prefManager.routerIp, (activity.prefManager.target as SharedPreferences).getInt("router_port", 8728), (activity.prefManager.target as SharedPreferences).getString("router_user", "admin") ?: "admin", (activity.prefManager.target as SharedPreferences).getString("router_pass", "") ?: "")
                var routerResult = PrintResult()
                val loginResult = client.login()
                // The voucher is saved locally even if login or adding fails; routerResult only
                // reports the router result.
                if (loginResult.success) {
                    var added = client.addHotspotUser(voucher.code, voucher.password, voucher.profile, voucher.timeLimit, "", voucher.comment)
                    routerResult.success = added
                    client.disconnect()
                }

                val voucherList = listOf(voucher)
                val db = activity.dbHelper.writableDatabase
                // One timestamp is shared by every row written in this batch.
                val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                // setTransactionSuccessful is reached only when every insert returns without
                // throwing; otherwise endTransaction in the finally block ends the transaction
                // without committing it.
                db.beginTransaction()
                try {
                    for (item in voucherList) {
                        val values = ContentValues()
                        values.put("code", item.code)
                        values.put("password", item.password)
                        values.put("profile", item.profile)
                        values.put("price", item.price)
                        values.put("time_limit", item.timeLimit)
                        values.put("data_limit", item.dataLimit)
                        values.put("comment", item.comment)
                        values.put("is_printed", if (item.isPrinted) 1 else 0)
                        values.put("created_at", now)
                        // If the new row clashes with an existing one on a unique constraint, the
                        // existing row is replaced, including its is_printed value, instead of the
                        // insert failing.
                        db.insertWithOnConflict("vouchers", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                
                // Update quota
                val prefManager = activity.prefManager
                // The first package whose id matches is changed in this copied list, and the whole
                // list is then saved back.
                val packages = ArrayList(prefManager.loadPackages())
                val targetId = type.id
                var updatedType: VoucherType? = null
                for (pkg in packages) {
                    if (pkg.id == targetId) {
                        updatedType = pkg
                        break
                    }
                }
                // A package with quota 3 and soldCount 7 becomes 2 and 8; at quota 0, or if no
                // package matches, nothing is saved, but the voucher has already been created.
                if (updatedType != null && updatedType.quota > 0) {
                    updatedType.quota = updatedType.quota - 1
                    updatedType.soldCount = updatedType.soldCount + 1
                    prefManager.savePackages(packages)
                }

                // Background task, only when a license key is stored
                val remoteType = type
                val codeCopy = voucher.code
                val licensePrefs = PrefManager(activity, 22)
                // The key is trimmed, so a key of only whitespace counts as empty and no sale task
                // is started.
                val licenseKey = ((licensePrefs.target as SharedPreferences).getString("warung_license_key", "") ?: "").trim()
                if (!StringUtils.isEmpty(licenseKey)) {
                    // The sale task runs on DeviceInfo.ioExecutor with the package type, the
                    // trimmed key, the license preferences and the voucher code.
                    DeviceInfo.ioExecutor.execute(VoucherSaleTask(remoteType, licenseKey, licensePrefs, codeCopy))
                }

                // The UI update is posted whatever happened at the router; it gets the button
                // label, the voucher and routerResult.
                activity.runOnUiThread(VoucherSaleTask(activity, buttonLabel, voucher, routerResult))
            }
        }
    }
}
