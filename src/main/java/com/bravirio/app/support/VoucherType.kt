package com.bravirio.app.support

/**
 * Jenis voucher: harga, masa aktif (timeLimit), prefix, kuota stok, jumlah terjual, komisi per voucher.
 */
data class VoucherType(
    val id: String,
    val name: String,
    val profile: String,
    val price: Int,
    val timeLimit: String,
    val prefix: String = "",
    var quota: Int = 50,
    var initialQuota: Int = 50,
    var soldCount: Int = 0,
    var commission: Int = 500
) {
    override fun toString(): String {
        // Price is grouped with the default locale's separator first, e.g. 15000 becomes "15,000"
        // in an English locale.
        val rupiah = CurrencyFormatter.format(String.format("%,d", price))
        val timeStr = if (timeLimit.isBlank()) "" else timeLimit
        return "$name (${timeStr} - Rp $rupiah) • [Sisa: $quota Lbr]"
    }
}
