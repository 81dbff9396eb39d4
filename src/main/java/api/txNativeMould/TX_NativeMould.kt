/*
 * Loads one full-width, auto-height template native ad through NativeExpressAD and forwards each
 * listener event to the given LoadNativeMouldCallBack. The loaded view is kept in
 * nativeExpressView, which both the load listener and nativeMouldViewDestroy use. A new load
 * destroys the previous view before storing the new one. nativeMouldViewDestroy only has something
 * to release after a load has delivered a view.
 */
package api.txNativeMould

import android.content.Context
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * TX 原生模板广告
 */

class TX_NativeMould : NativeMouldAPI_TX() {
    /**
     * Loader from the latest loadNativeMould call; each call replaces it with a new instance.
     */
    private var nativeExpress: NativeExpressAD? = null
    private var nativeExpressView: NativeExpressADView? = null

    /**
     * Results arrive asynchronously through the listener, not as a return value; load_index is not
     * read here.
     */
    override fun loadNativeMould(m_context: Context?, load_index: Int, m_AppId: String?, m_PosId: String?, callBack: LoadNativeMouldCallBack?) {
        // FULL_WIDTH with AUTO_HEIGHT lets the template fill its container's width and pick its
        // own height.
        nativeExpress = NativeExpressAD(m_context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), m_AppId, m_PosId, object : NativeExpressAD.NativeExpressADListener {
            //广告加载成功，可以到这里来拿广告视图
            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                // Releases the earlier ad view before it is overwritten, so a repeated load does
                // not leave the old one undestroyed.
                if (null != nativeExpressView) nativeExpressView?.destroy()
                //拿到模板广告视图
                nativeExpressView = list?.get(0)
                //开始渲染
                nativeExpressView?.render()
                // onLoaded fires as soon as render() is requested, before onRenderSuccess or
                // onRenderFail reports how rendering went.
                callBack?.onLoaded(nativeExpressView)
            }

            override fun onNoAD(adError: AdError?) {
                // Passes the SDK's error code and message through unchanged.
                callBack?.onNo(adError!!.errorCode, adError.errorMsg)
            }

            // This and the remaining events drop the view argument and only signal the callback.
            override fun onADClosed(view: NativeExpressADView?) {
                callBack?.onClosed()
            }

            override fun onADOpenOverlay(view: NativeExpressADView?) {
                callBack?.onOpenOverlay()
            }

            override fun onRenderSuccess(view: NativeExpressADView?) {
                callBack?.onRenderSuccess()
            }

            override fun onADExposure(view: NativeExpressADView?) {
                callBack?.onExposure()
            }

            override fun onADLeftApplication(view: NativeExpressADView?) {
                callBack?.onLeftApplication()
            }

            override fun onRenderFail(view: NativeExpressADView?) {
                callBack?.onRenderFail()
            }

            override fun onADClicked(view: NativeExpressADView?) {
                callBack?.onClicked()
            }

            override fun onADCloseOverlay(view: NativeExpressADView?) {
                callBack?.onCloseOverlay()
            }
        }
        )
        //模板广告
        nativeExpress?.loadAD(1)
    }

    //销毁
    override fun nativeMouldViewDestroy() {
        // Does nothing if no ad view has been loaded yet.
        if (null != nativeExpressView) nativeExpressView?.destroy()//销毁
    }
}
