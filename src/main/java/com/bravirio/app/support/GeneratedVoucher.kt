/*
 * Holds one voucher's login code, password, profile, price and limits; isPrinted is the only
 * mutable field, and optional fields default to empty or false.
 */
package com.bravirio.app.support

data class GeneratedVoucher(
    val code: String, val password: String, val profile: String,
    val price: Int, val timeLimit: String, val dataLimit: String = "",
    val comment: String = "", var isPrinted: Boolean = false
)
