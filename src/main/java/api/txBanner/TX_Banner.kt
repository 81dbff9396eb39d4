/*
 * Creates a refreshing banner view, starts its load and keeps a reference so it can be destroyed
 * later.
 */
package api.txBanner

import android.app.Activity
import android.view.View
import com.qq.e.ads.banner2.UnifiedBannerView

class TX_Banner : BannerAPI_TX() {
    private var banner: UnifiedBannerView? = null
    override fun loadBanner(context: Activity?, appId: String?, posId: String?, refreshTime: Int, callBack: LoadBannerCallBack?): View {
        banner = UnifiedBannerView(context, appId, posId, BannerADListener(callBack))
        banner!!.setRefresh(refreshTime)
        banner!!.loadAD()
        return banner as View
    }

    /**
     * This does nothing if loadBanner has not run yet.
     */
    override fun bannerDestroy() {
            banner?.destroy()
    }
}
