/*
 * Runs the splash-ad flow: it asks the model for the ad config, parses the JSON with Gson and
 * tells the view which third-party SDK or self-promotion ad to show. The view, the model and the
 * SDK retry count are shared by all methods, so onAttach must run before getResponse. Failed
 * fetches, bad JSON and unexpected status codes fall back to the model's cached response. After a
 * shown SDK fails, the view calls SDKFail, which replays that cache with the next SDK. Each
 * outcome is reported as an analytics event or through the view's onError.
 */
package com.vallelia.news.splashlibrary.presenter

import android.util.Log
import com.dotools.umlibrary.UMPostUtils
import com.dotools.utils.PackageUtils
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.model.BaseSplashModelImpl
import com.splash.library.util.SPGlobalConfigMgr
import java.util.HashMap

class BaseSplashPresenterImpl : SplashContract.BaseSplashPresenter() {

    private var mView: SplashContract.BaseSplashView? = null
    private var mModel: SplashContract.BaseSplashModel? = null
    /**
     * Counts SDK failures in the current flow. getResponse and onDetach reset it to 0, and SDKFail
     * increments it.
     */
    private var sdkIndex: Int = 0

    override fun onAttach(viewBase: SplashContract.BaseSplashView) {
        this.mView = viewBase
        // A model that already exists is kept, so attaching a second time does not replace its
        // open request or database.
        if (mModel == null) {
            mModel = BaseSplashModelImpl()
        }
    }

    /**
     * Cancels the pending request and closes the model's database. It then drops the model so the
     * next onAttach builds a fresh one. If this throws, the file, line and method of the first
     * stack frame are sent as a "flash_failed" event.
     */
    override fun onDetach() {
        try {
            if (mModel != null) {
                mModel!!.cancelRequest()
                mModel!!.DBClose()
                mModel = null
            }
            sdkIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
            val stackTraceElement = e.stackTrace!![0]
            val hashMap = HashMap<String, String>()
            hashMap["detachError"] =
                    "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            UMPostUtils.onEventMap(mView!!.getContext(), "flash_failed", hashMap)
        }
    }

    /**
     * Needs onAttach to have run first, because both the model and the view are dereferenced with
     * !!. Resetting sdkIndex makes a new fetch start again from the first SDK.
     */
    override fun getResponse() {
        this.sdkIndex = 0
        this.mModel!!.getResponse(this.mView!!.getContext(),
                com.vallelia.news.splashlibrary.util.Constant.SERVER_URL, PackageUtils.getUmengChannel(this.mView!!.getContext()),
                this.mView!!.getContext().packageName,
                PackageUtils.getVersionCode(this.mView!!.getContext()).toString(),
                object : HttpCallBack {
                    override fun onSuccess(responseJson: String) {
                        if (mView != null) {
                            // An empty body, a parse exception and any status other than 200 or
                            // 4022044 all log "flash_pullfailed" and then try the cache. Status
                            // 4022044 reports the switch as off and does not use the cache.
                            if (responseJson != "") {
                                try {
                                    UMPostUtils.onEvent(mView!!.getContext(), "flash_pullsucceed")
                                    val responseBean =
                                            Gson().fromJson<BeanResponse>(responseJson, BeanResponse::class.java)
                                    when (responseBean.statusCode) {
                                        200 -> {
                                            successResponse(responseBean)
                                        }
                                        4022044 -> {
                                            mView!!.onError("AD SWITCH OFF")
                                        }
                                        else -> {
                                            val hashMap = HashMap<String, String>()
                                            hashMap["error"] =
                                                    "Response: code:" + responseBean.statusCode + " msg:" + responseBean.errorMsg
                                            UMPostUtils.onEventMap(mView!!.getContext(), "flash_pullfailed", hashMap)
                                            cacheResponse()
                                        }
                                    }
                                } catch (e: Exception) {
                                    val hashMap = HashMap<String, String>()
                                    hashMap["error"] = e.message.toString()
                                    UMPostUtils.onEventMap(mView!!.getContext(), "flash_pullfailed", hashMap)
                                    Log.e("DOSPLASH", "JSONException:" + e.message)
                                    cacheResponse()
                                }
                            } else {
                                val hashMap = HashMap<String, String>()
                                hashMap["error"] = " ResponseJson is NULL"
                                UMPostUtils.onEventMap(mView!!.getContext(), "flash_pullfailed", hashMap)
                                Log.e("DOSPLASH", "ResponseJson is NULL")
                                cacheResponse()
                            }
                        } else {
                            mView?.onError("onSuccess View  Is NULL")
                        }
                    }

                    // A network failure takes the same cache fallback as a bad response, with the
                    // error message recorded in the event.
                    override fun onFail(errMsg: String) {
                        if (mView != null) {
                            val hashMap = HashMap<String, String>()
                            hashMap["error"] = errMsg
                            UMPostUtils.onEventMap(mView!!.getContext(), "flash_pullfailed", hashMap)
                            Log.e("DOSPLASH", errMsg)
                            cacheResponse()
                        } else {
                            mView?.onError("onFail View  Is NULL")
                        }
                    }
                })
    }

    private fun successResponse(bean: BeanResponse) {
        try {
            setResponseIndex(bean, false)
        } catch (e: Exception) {
            e.printStackTrace()
            mView!!.onError(e.message.toString())
        }

    }

    /**
     * Anything read from the cache is handled with isCache true, so handleResponse logs
     * "flash_cache_sdk" instead of "flash_pullsucceedsdk".
     */
    private fun cacheResponse() {
        if (mModel != null) {
            val bean = mModel!!.getCache(mView!!.getContext())
            if (bean != null) {
                setResponseIndex(bean, true)
            } else {
                mView!!.onError("NoCache")
            }
        } else {
            mView!!.onError("Model Is Null")
        }
    }

    /**
     * Example: the stored index is 3, sdkIndex is 0 and there are 3 entries. Index 3 is past the
     * last entry, so currentLun becomes 0. Entry 0 is open, so 1 is stored. After one SDKFail, 1
     * minus 1 gives entry 0 again, and 1 is stored again.
     */
    private fun setResponseIndex(bean: BeanResponse, isCache: Boolean) {
        if (bean.data.size > 0) {
            //轮播当前次数 (an SDK fallback replays the entry that the first pass advanced past)
            var currentLun = SPGlobalConfigMgr.getLunBoIndex(mView!!.getContext()) - if (sdkIndex > 0) 1 else 0
            //超出数据范围则从头轮播
            if (currentLun > bean.data.size - 1) {
                currentLun = 0
            }

            // The stored index only advances for an open entry. A closed entry leaves it
            // unchanged, so the next call checks the same entry again.
            if (bean.data!![currentLun].isAdIsOpen) {
                //轮播次数+1
                SPGlobalConfigMgr.setLunBoIndex(mView!!.getContext(), currentLun + 1)
                handleResponse(bean, currentLun, sdkIndex, isCache)
            } else {
                mView!!.onError("AD Switch Close")
            }
        } else {
            mView!!.onError("Data Size IS 0")
        }
    }

    /**
     * Each SDK failure moves to the next SDK and replays the cached response rather than
     * refetching. setResponseIndex then picks the same data entry again and leaves the stored
     * rotation index where the first pass set it.
     */
    override fun SDKFail() {
        sdkIndex++
        cacheResponse()
    }

    /**
     * The open flag is checked a second time here. Any exception from the casts or !! lookups
     * below, including those in showOldSelf and showNewSelf, is caught and passed to onError.
     */
    private fun handleResponse(bean: BeanResponse, lunBoIndex: Int, sdkIndex: Int, isCache: Boolean) {
        try {
            if (bean.data!![lunBoIndex].isAdIsOpen) {
                val showType = bean.data!![lunBoIndex].adSupportType
                when (showType) {
                    "GDT", "FIRST_GDT", "TOUTIAO" -> {
                        if (isCache) {
                            UMPostUtils.onEvent(mView!!.getContext(), "flash_cache_sdk")
                        } else {
                            UMPostUtils.onEvent(mView!!.getContext(), "flash_pullsucceedsdk")
                        }
                        // sdkIndex is compared against the number of data entries, not a list of
                        // SDKs. Each retry asks the view for the same showType. Example: with 2
                        // entries, sdkIndex 0 and 1 show the SDK, and sdkIndex 2 shows the old
                        // self ad.
                        if (sdkIndex > bean.data!!.size - 1) {
                            showOldSelf(bean, lunBoIndex)
                        } else {
                            mView!!.showOtherSDK(showType)
                        }
                    }
                    "THREE_PARTY_SEQUENCE" -> {
                        // The sequence is indexed by sdkIndex. Example: for a sequence of A and B,
                        // the first attempt shows A and one SDKFail later B is shown. After a
                        // second SDKFail the new self ad is shown. Analytics are logged only when
                        // an SDK is shown.
                        val list = bean.data!![lunBoIndex].extendDataMap["sequence"] as ArrayList<String>
                        if (sdkIndex < list.size) {
                            if (isCache) {
                                UMPostUtils.onEvent(mView!!.getContext(), "flash_cache_sdk")
                            } else {
                                UMPostUtils.onEvent(mView!!.getContext(), "flash_pullsucceedsdk")
                            }
                            mView!!.showOtherSDK(list[sdkIndex])
                        } else {
                            showNewSelf(bean, lunBoIndex)
                        }
                    }
                    else -> {
                        // Any other type, including a missing one, goes straight to the old self
                        // ad.
                        showOldSelf(bean, lunBoIndex)
                    }
                }
            } else {
                Log.e("DOSPLASH", "AD SWITCH OFF")
                mView!!.onError("handleResponse AD SWITCH OFF")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView!!.onError(e.message.toString())
        }

    }

    @Suppress("UNCHECKED_CAST")
    private fun showOldSelf(bean: BeanResponse, index: Int) {
        val map = bean.data!![index].oldSelfDataMap as Map<String, String>
        val id = bean.data!![index].adVid!!.substring(0, 6)
        val imgUrl = map["mtImage"]!!
        val clickUrl = map["mtUrl"]!!
        val packName = map["mtPackageName"]
        if (map["mtType"] == "OPEN") {
            mView!!.setOpenClick(clickUrl, index, id)
        } else {
            mView!!.setDownloadClick(clickUrl, map["mtName"]!!, packName!!, map["mtIcon"]!!, index, id)
        }
        mView!!.showImg(imgUrl, id)
    }

    @Suppress("UNCHECKED_CAST")
    private fun showNewSelf(bean: BeanResponse, index: Int) {
        // Same steps as showOldSelf, but the fields come from the "self" map in extendDataMap, and
        // "flash_ziying_show" is logged before the image is shown.
        val map = bean.data!![index].extendDataMap["self"] as Map<String, String>
        val id = bean.data!![index].adVid!!.substring(0, 6)
        val imgUrl = map["mtImage"]
        val clickUrl = map["mtUrl"]
        val packName = map["mtPackageName"]
        if (map["mtType"] == "OPEN") {
            mView!!.setOpenClick(clickUrl!!, index, id)
        } else {
            mView!!.setDownloadClick(clickUrl!!, map["mtName"]!!, packName!!, map["mtIcon"]!!, index, id)
        }
        UMPostUtils.onEvent(mView!!.getContext(), "flash_ziying_show")
        mView!!.showImg(imgUrl!!, id)
    }
}
