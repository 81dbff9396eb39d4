/*
 * Shows a splash ad inside the given container and passes each ad callback on to the supplied
 * SplashListener. A tick callback also keeps the skip button's countdown text current. The context
 * must be an Activity, or the cast throws.
 */
package api.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash : Splash_API_TX() {

    private val SKIP_TEXT = "跳过 %d"

    override fun SplashTx(context: Context?, view: ViewGroup, skipBtn: TextView, appid: String?, adposid: String, listener: SplashListener?) {
        // The final 5000 is handed to SplashAD unchanged. Each callback uses listener!!, so a null
        // listener throws only when that callback fires.
        SplashAD(context as Activity?, view, skipBtn, appid, adposid, object : SplashADListener {
            override fun onADDismissed() {
                listener!!.onDismissed()
            }

            override fun onNoAD(error: AdError?) {
                Log.e("TX", "NOAD:" + error?.errorMsg)
                // A null error gives the code the text "null" and a null message.
                listener!!.onFailed(error?.errorCode.toString(), error?.errorMsg)
            }

            override fun onADPresent() {
                listener!!.onPresent()
            }

            override fun onADClicked() {
                listener!!.onClick()
            }

            @SuppressLint("SetTextI18n")
            override fun onADTick(millisUntilFinished: Long) {
                // The countdown is rounded to whole seconds: 4400 ms gives 4.4f, which rounds to
                // 4, and 2500 ms gives 2.5f, which rounds up to 3.
                skipBtn.text = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f))
            }

            override fun onADExposure() {

            }
        }, 5000)
    }

}
