package com.bravirio.app.support

/**
 * Outcome of a router or printer step: whether it worked, and a message to show.
 */
class PrintResult {
    @JvmField var success: Boolean = false
    @JvmField var message: String? = null
}
