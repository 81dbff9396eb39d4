/*
 * Defines the splash screen's presenter, model and view roles as nested types. The view supplies a
 * Context and shows an image, an error or another SDK's ad and wires click actions. The model
 * fetches the splash configuration over HTTP and stores and reads a cached copy, and the presenter
 * attaches to a view and drives the request.
 */
package com.vallelia.news.splashlibrary.contract

import android.content.Context
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack

interface SplashContract {



    /**
     * onAttach must come before getResponse so the presenter has a view to report to; onDetach
     * ends that link.
     */
    abstract class BaseSplashPresenter {
        abstract fun onAttach(viewBase: BaseSplashView)
        abstract fun onDetach()
        abstract fun getResponse()
        abstract fun SDKFail()
    }

    abstract class BaseSplashModel {
        abstract fun getResponse(context: Context,url:String, channel: String,packageName:String, version: String, callback: HttpCallBack)
        abstract fun cancelRequest()
        /**
         * Protected so only the model itself decides when a response gets cached.
         */
        protected abstract fun saveCache(context: Context, json: String):Boolean
        abstract fun getCache(context: Context):BeanResponse?
        abstract fun DBClose()

    }

    interface BaseSplashView {
        fun getContext(): Context
        fun showImg(url: String,id: String)
        fun onError(msg: String)
        fun showOtherSDK(flag: String)
        fun setOpenClick(url: String,index: Int,id: String)
        /**
         * index and id accompany each click action so it can be matched to the item shown.
         */
        fun setDownloadClick(fileUrl: String, titleName: String, packageName: String, iconUrl: String, index: Int,id: String)
    }
}
