package com.bravirio.app.support

/**
 * Data Hotspot Profile dari router.
 */
data class HotspotProfile(
    val id: String,
    val name: String,
    val sharedUsers: String = "1",
    val rateLimit: String = ""
)
