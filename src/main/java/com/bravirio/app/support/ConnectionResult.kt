/*
 * Carries a success flag and message, plus router model and version that default to empty.
 */
package com.bravirio.app.support

data class ConnectionResult(
    val success: Boolean,
    val message: String,
    val routerModel: String = "",
    val rosVersion: String = ""
)
