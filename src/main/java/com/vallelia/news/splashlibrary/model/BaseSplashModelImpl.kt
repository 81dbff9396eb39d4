/*
 * Posts a signed form request for the splash configuration with OkGo and hands the raw body to an
 * HttpCallBack. Bodies whose statusCode parses as 200 are written to a CacheHelper database keyed
 * by version. getResponse records that version in mVersion, and saveCache and getCache both use it
 * as the key, so getCache reads the entry for whichever version was last requested. The helper is
 * created lazily by whichever cache method runs first, and DBClose closes it.
 */
package com.vallelia.news.splashlibrary.model

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.util.CacheHelper
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.SignUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class BaseSplashModelImpl : SplashContract.BaseSplashModel() {
    /**
     * Created on first use by saveCache or getCache; closed by DBClose.
     */
    private var cacheHelper: CacheHelper? = null
    /**
     * Every request carries this tag, so cancelRequest cancels all requests made by this model.
     */
    private val tag = "SplashResponse"
    private var mVersion = ""
    /**
     * Builds a new OkHttpClient for each call; the outcome reaches callback asynchronously.
     */
    override fun getResponse(context: Context, url: String, channel: String, packageName: String, version: String, callback: HttpCallBack) {
        this.mVersion = version
        try {
            val okHttpConfig: OkHttpClient.Builder = OkHttpClient.Builder()
            // Four-second read, connect and write limits combined with retryCount(0) bound how
            // long a single attempt can block the splash.
            okHttpConfig.readTimeout(4L, TimeUnit.SECONDS)
            okHttpConfig.connectTimeout(4L, TimeUnit.SECONDS)
            okHttpConfig.writeTimeout(4L, TimeUnit.SECONDS)
            // Debug builds log the inputs and the full request and response bodies.
            if (Constant.DEBUG) {
                Log.e("DOSPLASH", "channel:" + channel + " version:" + version + " packageName:" + packageName)
                val loggingInterceptor = HttpLoggingInterceptor("DOSPLASH")
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
                loggingInterceptor.setColorLevel(Level.INFO)
                okHttpConfig.addInterceptor(loggingInterceptor)
            }
            val appId = "YOUR_APP_ID"
            // Signing time in seconds; the same value is signed and sent as appTime.
            val appSignTime = System.currentTimeMillis() / 1000
            val appSign = SignUtil.makeSign(appId, "YOUR_APP_SECRET", appSignTime)
            // Appending the current millisecond count makes every request URL distinct.
            OkGo.post<String>(url + System.currentTimeMillis())
                    .tag(tag)
                    .cacheMode(CacheMode.NO_CACHE)
                    .retryCount(0)
                    .isMultipart(true)
                    .params("appId", appId)
                    .params("appSign", appSign)
                    .params("appTime", appSignTime.toString())
                    .params("channel", channel)
                    .params("packageName", packageName)
                    .params("version", version)
                    .client(okHttpConfig.build())
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                            // The raw body goes to the caller whatever its status.
                            val string = response?.body()!!
                            // Only a statusCode-200 config is cached, so other answers fall back to it.
                            if (runCatching { Gson().fromJson(string, BeanResponse::class.java).statusCode }.getOrNull() == 200)
                                // For example, a body with statusCode 500 or one that fails to
                                // parse is forwarded but not cached; saveCache's false result on
                                // error is ignored here.
                                saveCache(context, string)
                            callback.onSuccess(string)
                        }

                        override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                            super.onError(response)
                            // The failure text is the prefix followed by the exception's string
                            // form.
                            callback.onFail("FaildException:code=" + response?.getException().toString())
                        }
                    })
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            // Reports this failure through onFail as well, so callers have a single failure path.
            callback.onFail("UnsupportedEncodingException:msg=" + e.message)
        }

    }

    override fun cancelRequest() {
        OkGo.getInstance().cancelTag(tag)
    }

    /**
     * Stores json under mVersion; any exception is printed and yields false instead of
     * propagating.
     */
    override fun saveCache(context: Context, json: String) : Boolean {
        var isOK = false
        try {
            if (cacheHelper == null)
                cacheHelper = CacheHelper.getInstance(context, CacheHelper.DBNAME, null, CacheHelper.SQLVERSION)
            cacheHelper!!.setJson(json,mVersion)
            isOK = true
        }catch (e:Exception){
            e.printStackTrace()
        }
        return isOK
    }

    /**
     * Returns null when nothing is stored for mVersion or the stored JSON fails to parse. Creating
     * the helper happens outside the try, so a failure there reaches the caller.
     */
    override fun getCache(context: Context): BeanResponse?{
        var beanResponse: BeanResponse? = null
        if (cacheHelper == null)
            cacheHelper = CacheHelper.getInstance(context, CacheHelper.DBNAME, null, CacheHelper.SQLVERSION)
        try{
            val gson = Gson()
            val json = cacheHelper!!.getJson(mVersion)
            if (json != null)
                beanResponse = gson.fromJson(json, BeanResponse::class.java)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return beanResponse
    }

    /**
     * Does nothing if neither cache method has created the helper yet.
     */
    override fun DBClose() {
        cacheHelper?.dbClose()
    }
}
