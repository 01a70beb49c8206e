/*
 * Talks to a router's word-based TCP API: connect opens the socket and wraps its streams, and
 * login authenticates with a plain name and password, falling back to a challenge-response digest
 * when the reply carries one. Each command writes one sentence of length-prefixed words and then
 * reads reply sentences until one starts with "!done". The socket and the two streams are shared
 * by every method, so a command sent before connect leaves writeSentence silently doing nothing.
 * Every command must read all of its reply sentences, or the next command would read leftovers.
 * close releases everything, and a later login reconnects.
 */
package com.bravirio.app.support

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.security.MessageDigest

/**
 * RouterClient: MikroTik API Protocol (Word-based)
 * Support: Hotspot User Management, System Resource, & Profile Listing
 */
class RouterClient(
    val host: String,
    val port: Int = 8728,
    val user: String = "admin",
    val password: String = "",
    val timeoutMs: Int = 5000
) : AutoCloseable {

    /**
     * These stay null until connect succeeds and again after close; writeSentence and readSentence
     * return without doing anything while they are null.
     */
    private var socket: Socket? = null
    private var inStream: DataInputStream? = null
    private var outStream: DataOutputStream? = null

    fun connect(): Boolean {
        return try {
            val newSocket = Socket()
            newSocket.connect(InetSocketAddress(host, port), timeoutMs)
            // The same timeout bounds reads, so a silent router makes readSentence throw instead
            // of blocking forever.
            newSocket.soTimeout = timeoutMs
            socket = newSocket
            inStream = DataInputStream(newSocket.getInputStream())
            outStream = DataOutputStream(newSocket.getOutputStream())
            true
        } catch (e: Exception) { close(); false }
    }

    fun login(username: String = user, pass: String = password): ConnectionResult {
        var activeSocket = socket
        // A reconnect happens only when no socket is held or it never connected.
        if (activeSocket == null || !activeSocket.isConnected) {
            if (!connect()) return ConnectionResult(false, "Gagal terhubung ke IP $host:$port. Pastikan HP terhubung ke Wi-Fi MikroTik.")
        }
        try {
            writeSentence(listOf("/login", "=name=$username", "=password=$pass"))
            val words = readSentence()
            // A done reply that carries a challenge (=ret=) is not a login yet
            if (words.isNotEmpty() && words[0] == "!done" && words.none { it.contains("=ret=") }) {
                val resource = getSystemResource()
                return ConnectionResult(true, "Berhasil terhubung ke MikroTik!", resource["board-name"] ?: "", resource["version"] ?: "")
            }
            // Older RouterOS versions answer with a challenge for MD5 login
            var challenge = ""
            for (word in words) {
                // substring(5) drops the "=ret=" prefix, so "=ret=a1b2" leaves "a1b2".
                if (word.contains("=ret=")) challenge = word.substring(5)
            }
            if (challenge.length > 0) {
                val md5 = MessageDigest.getInstance("MD5")
                val challengeBytes = hexStringToByteArray(challenge)
                // The digest covers a zero byte, then the password bytes, then the decoded
                // challenge bytes, in that order.
                md5.update(0.toByte())
                md5.update(pass.toByteArray())
                md5.update(challengeBytes)
                val digest = md5.digest()
                // The hex digest is sent with "00" in front, matching the leading zero byte fed
                // into the digest.
                val responseStr = "=response=00" + bytesToHexString(digest)
                writeSentence(listOf("/login", "=name=$username", responseStr))
                val responseWords = readSentence()
                if (responseWords.isNotEmpty() && responseWords[0] == "!done") {
                    val resource = getSystemResource()
                    return ConnectionResult(true, "Berhasil terhubung ke MikroTik!", resource["board-name"] ?: "", resource["version"] ?: "")
                }
            }
            var message = "Username atau Password salah."
            // The message is taken from the first reply's "=message=" word, with its 9-character
            // prefix cut off.
            for (word in words) { if (word.contains("=message=")) message = word.substring(9) }
            return ConnectionResult(false, "Login gagal: $message")
        } catch (e: Exception) { return ConnectionResult(false, "Koneksi terputus: ${e.message}") }
    }

    fun testConnection(): ConnectionResult = login(user, password)

    /**
     * Adds a list of vouchers as hotspot users to MikroTik
     */
    fun addHotspotUsers(vouchers: List<GeneratedVoucher>): Boolean {
        // Every voucher is tried even after a failure, and the result is false if any one failed;
        // an empty list gives true.
        var allSuccess = true
        vouchers.forEach { voucher ->
            val success = addHotspotUser(voucher.code, voucher.password, voucher.profile, voucher.timeLimit, voucher.dataLimit, voucher.comment)
            if (!success) allSuccess = false
        }
        return allSuccess
    }

    /**
     * Adds a single hotspot user to MikroTik
     */
    fun addHotspotUser(code: String, password: String, profile: String, timeLimit: String, dataLimit: String = "", comment: String = ""): Boolean {
        return try {
            // Limits and the comment are added only when non-blank, so blank values send no word
            // for them at all.
            val words = mutableListOf("/ip/hotspot/user/add", "=name=$code", "=password=$password", "=profile=$profile")
            if (timeLimit.isNotBlank()) words.add("=limit-uptime=$timeLimit")
            if (dataLimit.isNotBlank()) words.add("=limit-bytes-total=$dataLimit")
            if (comment.isNotBlank()) words.add("=comment=$comment")
            writeSentence(words)
            val response = readSentence()
            // A refusal (!trap) is followed by its own !done, read here so the next reply stays in step
            if (response.isNotEmpty() && response[0] == "!trap") readSentence()
            // A "!trap" reply, or an empty one from a dropped stream, yields false.
            response.isNotEmpty() && response[0] == "!done"
        } catch (e: Exception) { false }
    }

    /**
     * Retrieves list of hotspot profiles from MikroTik; throws when the connection drops or times
     * out before the list ends, so a partial list is never taken for the whole
     */
    fun getProfiles(): List<HotspotProfile> {
        val list = mutableListOf<HotspotProfile>()
        try {
            writeSentence(listOf("/ip/hotspot/user/profile/print"))
            while (true) {
                val sentence = readSentence()
                // An empty sentence means readLength hit the end of the stream or there is no
                // stream, so it is treated as a dropped connection.
                if (sentence.isEmpty()) throw EOFException("Koneksi terputus")
                if (sentence[0] == "!done") break
                if (sentence[0] == "!re") {
                    var id = ""
                    var name = ""
                    // A profile whose reply lacks "=shared-users=" is recorded as "1".
                    var sharedUsers = "1"
                    var rateLimit = ""
                    sentence.forEach { word ->
                        when {
                            word.contains("=.id=") -> id = word.substring(5)
                            word.startsWith("=name=") -> name = word.substring(6)
                            word.startsWith("=shared-users=") -> sharedUsers = word.substring(14)
                            word.startsWith("=rate-limit=") -> rateLimit = word.substring(12)
                        }
                    }
                    // Replies without a name are skipped.
                    if (name.isNotEmpty()) {
                        list.add(HotspotProfile(id, name, sharedUsers, rateLimit))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return list
    }

    private fun getSystemResource(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            // Errors here are swallowed and whatever was parsed so far is returned, so a login can
            // still succeed with an empty board name and version.
            writeSentence(listOf("/system/resource/print"))
            var reply = readSentence()
            while (reply.isNotEmpty() && reply[0] != "!done") {
                if (reply[0] == "!re") {
                    for (i in 1 until reply.size) {
                        val word = reply[i]
                        // The search starts at index 1 to skip the leading "="; for
                        // "=board-name=abc" eqIdx is 11, which gives the key "board-name" and the
                        // value "abc".
                        val eqIdx = word.indexOf('=', 1)
                        if (eqIdx > 1) map[word.substring(1, eqIdx)] = word.substring(eqIdx + 1)
                    }
                }
                reply = readSentence()
            }
        } catch (e: Exception) {}
        return map
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val hex = StringBuilder()
        // For a Byte, %02x prints the unsigned value, so byte -1 becomes "ff".
        for (b in bytes) hex.append(String.format("%02x", b))
        return hex.toString()
    }

    private fun hexStringToByteArray(hex: String): ByteArray {
        val len = hex.length
        val bytes = ByteArray(len / 2)
        // Each pair of hex digits becomes one byte; "a1" gives (10 shl 4) + 1 = 161, which is
        // stored as byte -95.
        for (i in 0 until len step 2) bytes[i / 2] = ((Character.digit(hex[i], 16) shl 4) + Character.digit(hex[i + 1], 16)).toByte()
        return bytes
    }

    private fun writeSentence(words: List<String>) {
        val out = outStream ?: return
        words.forEach { writeWord(it) }
        // A zero-length word ends the sentence, and the flush sends it at once.
        out.write(0)
        out.flush()
    }

    // Each word is prefixed with its length in the variable-length API encoding
    private fun writeWord(word: String) {
        val out = outStream ?: return
        val bytes = word.toByteArray()
        // The length counts encoded bytes, not characters.
        val len = bytes.size
        when {
            len < 0x80 -> out.write(len)
            // Two-byte form: a length of 200 becomes 0x80C8 and is written as 0x80 then 0xC8.
            len < 0x4000 -> { out.write(((len or 0x8000) shr 8)); out.write(len and 0xFF) }
            // Three-byte form: a length of 0x4000 is written as 0xC0, 0x40, 0x00.
            len < 0x200000 -> { out.write(((len or 0xC00000) shr 16)); out.write((len shr 8) and 0xFF); out.write(len and 0xFF) }
            else -> { out.write(0xE0); out.write((len shr 24) and 0xFF); out.write((len shr 16) and 0xFF); out.write((len shr 8) and 0xFF); out.write(len and 0xFF) }
        }
        out.write(bytes)
    }

    /**
     * The top bits of the first byte choose a one- to four-byte length, mirroring writeWord; the
     * bytes 0x80 then 0xC8 decode to 200. End of stream or an unknown prefix returns 0, which ends
     * the sentence.
     */
    private fun readLength(): Int {
        val inStream = this.inStream ?: return 0
        val first = inStream.read()
        if (first == -1) return 0
        if (first and 0x80 == 0) return first
        if (first and 0xC0 == 0x80) { val second = inStream.read(); return ((first and 0x3F) shl 8) or second }
        if (first and 0xE0 == 0xC0) { val second = inStream.read(); val third = inStream.read(); return ((first and 0x1F) shl 16) or (second shl 8) or third }
        if (first and 0xF0 == 0xE0) { val second = inStream.read(); val third = inStream.read(); val fourth = inStream.read(); return ((first and 0x0F) shl 24) or (second shl 16) or (third shl 8) or fourth }
        return 0
    }

    private fun readSentence(): List<String> {
        val sentence = mutableListOf<String>()
        val inStream = this.inStream ?: return sentence
        while (true) {
            val len = readLength()
            if (len == 0) break
            // Read the word in chunks so memory grows only with the bytes actually received
            val chunk = ByteArray(minOf(len, 8192))
            val buf = ByteArrayOutputStream(chunk.size)
            var remaining = len
            while (remaining > 0) {
                val count = minOf(remaining, chunk.size)
                // readFully throws EOFException if the stream ends in the middle of a word.
                inStream.readFully(chunk, 0, count)
                buf.write(chunk, 0, count)
                remaining -= count
            }
            // Bytes are decoded with the platform default charset, the same one writeWord encodes
            // with.
            sentence.add(String(buf.toByteArray()))
        }
        return sentence
    }

    fun disconnect() { close() }
    override fun close() {
        // Each close is guarded separately so one failure does not leave the others open; nulling
        // the fields afterwards makes the next login reconnect.
        try { inStream?.close() } catch (_: Exception) {}
        try { outStream?.close() } catch (_: Exception) {}
        try { socket?.close() } catch (_: Exception) {}
        socket = null; inStream = null; outStream = null
    }
}
