package com.vallelia.news.splashlibrary.util

import java.security.MessageDigest

object SignUtil {
    /** Lower-case hex MD5 of appId, secret and the time in seconds, joined. */
    fun makeSign(appId: String, secret: String, seconds: Long): String =
        MessageDigest.getInstance("MD5").digest("$appId$secret$seconds".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
