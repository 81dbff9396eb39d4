package com.vallelia.news.splashlibrary.util

object Constant {
    const val DEBUG = false

    /** The splash server's config URL; the system property "splash.server.url" points it elsewhere. */
    val SERVER_URL: String
        get() = System.getProperty("splash.server.url",
                "https://screen.api.splash.example:421/SupportService/GetScreenSupports?time=")
}
