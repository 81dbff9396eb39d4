package com.vallelia.news.splashlibrary.callback

/** Answer of the splash config request. */
interface HttpCallBack {
    fun onSuccess(responseJson: String)
    fun onFail(errMsg: String)
}
