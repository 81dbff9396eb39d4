package com.vallelia.news.splashlibrary.callback

/** How a splash ended. */
interface SplashCallBack {
    fun onSuccess()
    fun onFailed()
    fun onSkip()
    fun onClick()
}
