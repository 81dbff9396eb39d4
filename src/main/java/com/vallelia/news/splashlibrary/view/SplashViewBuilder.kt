/*
 * Each setter stores one value and returns the same builder, so calls chain; creat then passes the
 * builder itself to SplashView. Ids default to empty strings and flags to false.
 */
package com.vallelia.news.splashlibrary.view

import android.content.Context
import android.view.ViewGroup
import com.vallelia.news.splashlibrary.callback.SplashCallBack

/**
 * Collects the container, ad ids, display options and result callback of a splash, then builds
 * the [SplashView].
 */
class SplashViewBuilder(val context: Context?) {
    /**
     * Reading viewGroup or callBack before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewGroup: ViewGroup
        private set
    var txAppId = ""
        private set
    var txNativePosID = ""
        private set
    var ttAppId = ""
        private set
    var ttNativePosID = ""
        private set
    var isFullShow = false
        private set
    var isShowName = false
        private set
    lateinit var callBack: SplashCallBack
        private set

    fun setViewGroup(viewGroup: ViewGroup) = apply { this.viewGroup = viewGroup }
    fun setTxAppId(appId: String) = apply { txAppId = appId }
    fun setTxNativePosID(posId: String) = apply { txNativePosID = posId }
    fun setTtAppId(appId: String) = apply { ttAppId = appId }
    fun setTtNativePosID(posId: String) = apply { ttNativePosID = posId }
    fun setIsFullShow(fullShow: Boolean) = apply { isFullShow = fullShow }
    fun setIsShowName(showName: Boolean) = apply { isShowName = showName }
    fun setCallBack(callBack: SplashCallBack) = apply { this.callBack = callBack }

    /**
     * Each call constructs a new SplashView around this builder.
     */
    fun creat() = SplashView(this)
}
