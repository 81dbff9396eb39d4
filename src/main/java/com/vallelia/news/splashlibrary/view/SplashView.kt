/*
 * Builds a splash screen from a layout, places it in the builder's ViewGroup, and reports how it
 * ended through the builder's callback as a failure, skip, click or success. The presenter is
 * attached at construction. It feeds the view either an own ad, through showImg and the click
 * setters, or a third-party SDK flag, through showOtherSDK. A countdown posted on the handler runs
 * from show() and, unless something ends the splash first, reports mStateStr at zero. A successful
 * SDK load stops that countdown and leaves the result to the SDK callbacks. Each end goes through
 * callBack, which stops the countdown, dispatches the result and detaches the presenter, handler
 * messages and Glide request.
 */
package com.vallelia.news.splashlibrary.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.download.API_DownloadMgr
import api.splash.Splash_API_TT
import api.splash.Splash_API_TX
import api.webview.API_WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dotools.umlibrary.UMPostUtils
import com.dotools.utils.NetWorkUtils
import com.dotools.utils.PackageUtils
import com.vallelia.news.splashlibrary.R
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.presenter.BaseSplashPresenterImpl
import com.vallelia.news.splashlibrary.util.Constant
import java.io.File

/**
 * Gives any BaseSplashView a context property that calls getContext(). Inside SplashView this
 * resolves to the application context returned below.
 */
private val SplashContract.BaseSplashView.context get() = getContext()

/**
 * Create with a configured builder, then call show(). The constructor alone inflates and wires
 * every view and attaches the presenter.
 */
class SplashView(private val splashBuilder: SplashViewBuilder) : SplashContract.BaseSplashView {

    private lateinit var mInflater: LayoutInflater
    private lateinit var mSpView: View
    private lateinit var mAppIcon: ImageView
    private lateinit var mGGImg: ImageView
    private lateinit var mIdoImg: ImageView
    private lateinit var mAppName: TextView
    private lateinit var mBottomLayout: LinearLayout
    private lateinit var mLogo: ImageView
    lateinit var mSkipBtn: TextView
    lateinit var mOtherLayout: ViewGroup

    // Created in initView when still null, so it is set by the time show() dereferences it.
    internal var presenter: BaseSplashPresenterImpl? = null

    // Set by the skip button and read by the SDK end callbacks, so a skipped splash is not also
    // reported as a success.
    var isSkip = false
    // Seconds left on the countdown. The SDK error handlers also read it to choose between
    // retrying through the presenter and failing outright.
    var duration = 6
    val delayTime = 1000
    private var target: Target<Drawable>? = null
    // The no-argument Handler binds to the constructing thread's Looper, so the view must be built
    // on a thread that has one, normally the main thread.
    val mHandler = Handler()
    // Result reported when the countdown reaches zero. It stays a failure unless showImg's
    // resource-ready callback switches it to success.
    var mStateStr = "SplashFail"

    //倒计时，每秒刷新跳过按钮，结束时回调当前状态
    val timerRunnable = object : Runnable {
        // One tick per delayTime. With duration 6, the first run at show() sets 5 and the run
        // about 5 s later sets 0. The next run, about 6 s after show(), reports mStateStr: a
        // failure unless an own ad image has been shown.
        override fun run() {
            if (duration > 0) {
                setDuration(duration - 1)
                mHandler.postDelayed(this, delayTime.toLong())
            } else {
                callBack(mStateStr)
            }
        }
    }

    // Keeps the field and the skip button label in step, so after setDuration(3) the button reads
    // "跳过 3".
    internal fun setDuration(duration: Int) {
        this.duration = duration
        mSkipBtn.text = String.format("跳过 %d", duration)
    }

    //初始化控件
    private fun initView() {
        if (presenter == null) {
            presenter = BaseSplashPresenterImpl()
        }
        mInflater = LayoutInflater.from(splashBuilder.context)
        // Inflated with no parent, so it is not attached here. show() adds it to the builder's
        // ViewGroup later.
        mSpView = mInflater.inflate(R.layout.splash_layout, null)
        mAppIcon = mSpView.findViewById(R.id.bottom_appIcon)
        mAppIcon.setImageBitmap(PackageUtils.getAppIcon(context, context.packageName))
        mGGImg = mSpView.findViewById(R.id.GGImg)
        mIdoImg = mSpView.findViewById(R.id.idoImg)
        mLogo = mSpView.findViewById(R.id.bottom_logo)
        mAppName = mSpView.findViewById(R.id.bottom_appName)
        mSkipBtn = mSpView.findViewById(R.id.skipText)
        mBottomLayout = mSpView.findViewById(R.id.bottomLayout)
        mOtherLayout = mSpView.findViewById(R.id.otherLayout)
        //设置直接跳过按钮点击事件
        setSkipBtn()
        // Either shows the app name as text and hides idoImg, or shows idoImg and the bottom logo
        // instead.
        if(splashBuilder.isShowName){
            mIdoImg.visibility = View.GONE
            mAppName.text = PackageUtils.getAppName(context)
            mAppName.visibility = View.VISIBLE
        }else{
            mIdoImg.visibility = View.VISIBLE
            mLogo.visibility = View.VISIBLE
        }
        //绑定目前View
        presenter?.onAttach(this)
    }


    private fun setSkipBtn() {
        // Replaces any previous click listener on the skip button. Repeated calls, as from
        // showImg, leave one handler.
        mSkipBtn.setOnClickListener {
            isSkip = true
            UMPostUtils.onEvent(context, "flash_skip")
            callBack("SplashSkip")
        }
    }
    //设置广告类型的回调接口
    internal fun callBack(msg: String) {
        // Stops the countdown first, so it cannot report a second result after this one.
        mHandler.removeCallbacks(timerRunnable)
        // A message matching none of the four strings dispatches nothing, but still detaches.
        when (msg) {
            "SplashFail" -> splashBuilder.callBack.onFailed()
            "SplashSkip" -> splashBuilder.callBack.onSkip()
            "SplashClick" -> splashBuilder.callBack.onClick()
            "SplashSuccess" -> splashBuilder.callBack.onSuccess()
        }
        // Detaching also cancels delayed click reports still queued on the handler, such as the
        // 500 ms ones posted by the SDK click callbacks.
        detach()
    }
    //解绑各类对象
    private fun detach() {
        try {
            presenter?.onDetach()
            // A null token removes every pending runnable and message on this handler, including
            // timerRunnable.
            mHandler.removeCallbacksAndMessages(null)
            // Clears the own-ad image request started in showImg. The target is null if no image
            // was requested.
            target?.run { Glide.with(context).clear(target) }
        } catch (e: Exception) {
            e.printStackTrace()
            // The first stack frame marks where the exception was thrown. It is reported as
            // "File=…-Line=…-Method=…" under detachError.
            val element = e.stackTrace[0]
            val stringBuilder = StringBuilder()
                .append("File=")
                .append(element.fileName)
                .append("-Line=")
                .append(element.lineNumber)
                .append("-Method=")
                .append(element.methodName)
            val map = HashMap<String, String>()
            map["detachError"] = stringBuilder.toString()
            UMPostUtils.onEventMap(context, "flash_failed", map)
        }
    }

    fun show() {
        // Without a network the splash view is never added and the failure is reported at once.
        // With one, the view is added before the presenter fetches, and the countdown starts
        // immediately.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            splashBuilder.viewGroup.addView(mSpView)
            presenter!!.getResponse()
            mHandler.post(timerRunnable)
        } else {
            UMPostUtils.onEvent(context, "no_internet")
            Log.e("DOSPLASH", "No NetWork")
            callBack("SplashFail")
        }
    }

    //显示第三方SDK广告的广告
    override fun showOtherSDK(flag: String) {
        // Any flag other than the three handled here does nothing, leaving the running countdown
        // to report mStateStr.
        when (flag) {
            "TOUTIAO" -> {
                val SPTTApi = Splash_API_TT.getInstance()
                if (SPTTApi != null) {

                    // Local to this load. It keeps onTimeOver from reporting success after a click
                    // has already been reported.
                    var isClick = false
                    SPTTApi.LoadSplash(
                        splashBuilder.context,
                        splashBuilder.ttAppId,
                        splashBuilder.ttNativePosID,
                        Constant.DEBUG,
                        object : Splash_API_TT.SplashListener {
                            override fun onLoaged(view: View?) {
                                UMPostUtils.onEvent(context, "jrtt_pullsucceed")
                                // From here the SDK's own callbacks decide the result, so the
                                // view's countdown is stopped.
                                mHandler.removeCallbacks(timerRunnable)
                                setBottomLayout()
                                mOtherLayout.removeAllViews()
                                mOtherLayout.addView(view)
                            }

                            override fun onShow(view: View?, type: Int) {
                                UMPostUtils.onEvent(context, "jrtt_show")
                            }

                            override fun onError(code: Int, message: String?) {
                                Log.e("DOSPLASH", "JRTTError:$code $message")
                                val errorMap = HashMap<String, String>()
                                errorMap["error"] = "$code:$message"
                                UMPostUtils.onEventMap(context, "jrtt_pullfaild", errorMap)
                                // With at least 2 s left, for example duration 3, the failure goes
                                // to the presenter. With duration 1 or 0 the splash ends as a
                                // failure.
                                if (duration >= 2) {
                                    presenter?.SDKFail()
                                } else {
                                    // Takes one String, so this calls the view's onError rather
                                    // than the listener's two-argument onError.
                                    onError("JRTTFail Time is less than 2 seconds")
                                }
                            }

                            override fun onTimeout() {
                                Log.e("DOSPLASH", "JRTTnTimeout")
                                UMPostUtils.onEvent(context, "jrtt_timeout")
                                callBack("SplashFail")
                            }

                            override fun onClicked(view: View?, type: Int) {
                                UMPostUtils.onEvent(context, "jrtt_click")
                                isClick = true
                                // The click is reported 500 ms later. If another result arrives
                                // first, detach removes this pending report.
                                mHandler.postDelayed({ callBack("SplashClick") }, 500L)
                            }

                            override fun onSkip() {
                                UMPostUtils.onEvent(context, "jrtt_skip")
                                callBack("SplashSkip")
                            }

                            override fun onTimeOver() {
                                // Success is reported only when the ad ran out on its own, without
                                // a click or skip.
                                if (!isClick && !isSkip) {
                                    callBack("SplashSuccess")
                                }
                            }
                        })
                } else {
                    Log.e("DOSPLASH", "No JRTT SDK")
                    onError("No JRTT SDK")
                }
            }

            "GDT", "FIRST_GDT" -> {
                val SPTXApi = Splash_API_TX.getInstance()
                if (SPTXApi != null) {
                    var isClick = false
                    // The SDK receives the ad container and the skip button directly. The button
                    // is only made visible in onPresent.
                    SPTXApi.SplashTx(
                        splashBuilder.context,
                        mOtherLayout,
                        mSkipBtn,
                        splashBuilder.txAppId,
                        splashBuilder.txNativePosID,
                        object : Splash_API_TX.SplashListener {
                            override fun onPresent() {
                                UMPostUtils.onEvent(context, "gdt_pullsucceed")
                                mHandler.removeCallbacks(timerRunnable)
                                mSkipBtn.visibility = View.VISIBLE
                                setBottomLayout()
                            }

                            override fun onDismissed() {
                                UMPostUtils.onEvent(context, "gdt_show")
                                // Same rule as the JRTT time-over: success only without a prior
                                // click or skip.
                                if (!isClick && !isSkip) {
                                    callBack("SplashSuccess")
                                }
                            }

                            override fun onFailed(code: String, msg: String) {
                                Log.e("DOSPLASH", "GDTFail:$code:$msg")
                                val errorMap = HashMap<String, String>()
                                errorMap["error"] = "$code:$msg"
                                UMPostUtils.onEventMap(context, "gdt_pullfailed", errorMap)
                                // Same split as the JRTT error handler: 2 s or more left goes to
                                // the presenter, otherwise the splash fails.
                                if (duration >= 2) {
                                    presenter?.SDKFail()
                                } else {
                                    onError("GdtFail Time is less than 2 seconds")
                                }
                            }

                            override fun onClick() {
                                isClick = true
                                UMPostUtils.onEvent(context, "gdt_click")
                                mHandler.postDelayed({ callBack("SplashClick") }, 500L)
                            }
                        }
                    )
                } else {
                    onError("No GDT SDK")
                }
            }
        }
    }

    //显示自有广告的广告
    override fun showImg(url: String, id: String) {

        // Both listener methods return false, so Glide still places the drawable into mGGImg
        // itself. A failed load only logs, and the countdown later reports failure.
        val builder = Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        Log.e("DOSPLASH", context.getString(R.string.loadimgerror))
                        return false
                    }

                    override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        mSkipBtn.visibility = View.VISIBLE
                        mIdoImg.visibility = View.GONE
                        setSkipBtn()
                        setBottomLayout()
                        val imgMap = HashMap<String, String>()

                        imgMap["AdId"] = id
                        UMPostUtils.onEventMap(context, "flash_show", imgMap)
                        try {
                            // Drawables other than bitmaps are treated as GIFs and played once.
                            // Any other drawable type makes the cast throw, which the catch
                            // swallows.
                            if (resource !is BitmapDrawable) {
                                (resource as GifDrawable?)?.setLoopCount(1)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Sets the result the countdown will report when it reaches zero.
                        mStateStr = "SplashSuccess"
                        return false
                    }

                })
        // Kept so detach can cancel or clear this request.
        target = builder.into(mGGImg)
    }

    //使用自有下载模块下载apk
    override fun setDownloadClick(
            fileUrl: String,
            titleName: String,
            packageName: String,
            iconUrl: String,
            index: Int,
            id: String
    ) {
        // The click reports its result and detaches before the download starts, so the download
        // runs after the splash has ended.
        mGGImg.setOnClickListener {
            val data = HashMap<String, String>()
            // The analytics map holds one entry keyed by the ad's index, with the ad id as value.
            data[index.toString()] = id
            UMPostUtils.onEventMap(context, "flash_click", data)
            callBack("SplashClick")
            if (API_DownloadMgr.getInstance() != null) {
                val fileDir =
                        ("${Environment.getExternalStorageDirectory()}${File.separator}IBOX/download/")
                val file = File(fileDir)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // Named from the package name and the current time in seconds. A package "a.b" at
                // 1234567 s gives "a.b_1234567.apk".
                val filePath =
                        ("$fileDir${packageName}_${System.currentTimeMillis() / 1000}.apk")
                // A package name containing path separators, such as "x/../y", moves the canonical
                // parent away from the download directory. The click then stops without
                // downloading.
                if (File(filePath).canonicalFile.parentFile != file.canonicalFile) {
                    Log.e("DOSPLASH", "Invalid download file name")
                    return@setOnClickListener
                }
                API_DownloadMgr.getInstance()
                        .addNewDownload(
                                fileUrl,
                                titleName,
                                filePath,
                                packageName,
                                iconUrl,
                                true,
                                null,
                                API_DownloadMgr.DL_TYPE.Flash,
                                splashBuilder.context
                        )
            } else {
                // Without the download manager, the file URL is opened through
                // NetWorkUtils.startBrowserByRI instead.
                NetWorkUtils.startBrowserByRI(splashBuilder.context, fileUrl)
            }
        }
    }

    //开启网页
    override fun setOpenClick(url: String, index: Int, id: String) {
        mGGImg.setOnClickListener {
            val data = HashMap<String, String>()
            data[index.toString()] = id
            UMPostUtils.onEventMap(context, "flash_click", data)
            // As with downloads, the result is reported and the view detached before the page
            // opens.
            callBack("SplashClick")

            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(splashBuilder.context, url)
            } else {
                NetWorkUtils.startBrowserByRI(splashBuilder.context, url)
            }
        }
    }

    override fun getContext(): Context {
        // Throws if the builder's context is null. Analytics calls and Glide requests made here
        // use the application context, not an Activity.
        return splashBuilder.context!!.applicationContext
    }

    //显示自有广告广告错误信息
    override fun onError(msg: String) {
        Log.e("DOSPLASH", msg)
        val map = HashMap<String, String>()
        map["error"] = msg
        UMPostUtils.onEventMap(context, "flash_failed", map)
        callBack("SplashFail")
    }

    //全屏显示时隐藏底部布局
    internal fun setBottomLayout() {
        // Only a full-screen builder hides the bottom bar. Otherwise it stays visible.
        if (splashBuilder.isFullShow) {
            mBottomLayout.visibility = View.GONE
        }
    }
    // Runs after all property initializers above, so the handler, countdown and presenter field
    // exist before initView uses them.
    init {
        //初始化
        initView()
    }
}
