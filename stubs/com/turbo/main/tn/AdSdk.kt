/*
 * Stands in for the ad SDK, which no registry here serves, and its wrapper classes. No network: a
 * load answers later on the main looper, failing when the SDK was not started in this app or the
 * placement id is blank. A shown ad is a solid block with its placement id and a Close button.
 */
package com.turbo.main.tn

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo

object AdSdk {
    private var app: Context? = null
    var appId: String? = null
        private set

    fun start(context: Context, appId: String) {
        app = context.applicationContext
        this.appId = appId
    }

    fun load(context: Context, placementId: String, loaded: () -> Unit, failed: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            when {
                app !== context.applicationContext -> failed("the ad SDK was not started")
                placementId.isBlank() -> failed("blank placement id")
                else -> loaded()
            }
        }
    }

    fun show(container: ViewGroup, placementId: String, color: Int, clicked: () -> Unit, closed: () -> Unit) {
        val block = LinearLayout(container.context)
        block.orientation = LinearLayout.VERTICAL
        block.setBackgroundColor(color)
        block.setOnClickListener { clicked() }
        block.addView(TextView(container.context).apply { text = "Ad $placementId"; setTextColor(Color.WHITE) })
        block.addView(Button(container.context).apply {
            text = "Close"
            setOnClickListener { container.removeView(block); closed() }
        })
        container.addView(block)
    }

    fun content(activity: Activity): ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!

    fun loadBanner(container: ViewGroup, placementId: String, loaded: () -> Unit, failed: () -> Unit) =
        loadInto(container, placementId, 0xFF1B5E20.toInt(), loaded, failed)

    fun loadNative(container: ViewGroup, placementId: String, loaded: () -> Unit, failed: () -> Unit) =
        loadInto(container, placementId, 0xFF4A148C.toInt(), loaded, failed)

    private fun loadInto(container: ViewGroup, placementId: String, color: Int, loaded: () -> Unit, failed: () -> Unit) =
        load(container.context, placementId, { show(container, placementId, color, {}, {}); loaded() }) { failed() }
}

/** The ad info passed to l.c when a splash ad shows. */
class d : ATAdInfo()

/** The error passed to l.b when a splash ad fails to load. */
class e(val message: String)

/** Splash listener. */
abstract class l {
    abstract fun onAdLoaded(b: Boolean)
    abstract fun c(entity: d)
    abstract fun onAdClick(entity: ATAdInfo?)
    abstract fun onAdDismiss(entity: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?)
    abstract fun b(atAdError: e, p0: String)
}

/** Rewarded listener. */
abstract class j {
    abstract fun f(p0: String?)
    abstract fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?)
    abstract fun onReward(entity: ATAdInfo?)
    abstract fun onRewardedVideoAdClosed(entity: ATAdInfo?)
    abstract fun onRewardedVideoAdFailed(adError: AdError?)
}

/** Rewarded ad: ready from load to show; Close reports the reward, then the close. */
class g(private val context: Context, private val placementId: String) {
    var listener: j? = null
    var isAdReady = false
        private set

    fun load() = AdSdk.load(context, placementId, { isAdReady = true; listener?.f(placementId) }) {
        listener?.onRewardedVideoAdFailed(AdError(it))
    }

    fun show(activity: Activity) {
        isAdReady = false
        val info = ATAdInfo()
        AdSdk.show(AdSdk.content(activity), placementId, 0xFFBF360C.toInt(), { listener?.onRewardedVideoAdPlayClicked(info) }) {
            listener?.onReward(info)
            listener?.onRewardedVideoAdClosed(info)
        }
    }
}

/** Interstitial listener: shows its ad on the given activity once the ad has loaded. */
abstract class c(private val ad: f, private val activity: Activity) {
    fun onInterstitialAdLoaded() = ad.show(activity)
    abstract fun onInterstitialAdLoadFail(adError: AdError?)
    abstract fun onInterstitialAdShow(entity: ATAdInfo?)
    abstract fun onInterstitialAdClicked(entity: ATAdInfo?)
    abstract fun onInterstitialAdClose(entity: ATAdInfo?)
}

/** Interstitial ad. */
class f(private val context: Context, private val placementId: String) {
    var listener: c? = null

    fun load() = AdSdk.load(context, placementId, { listener?.onInterstitialAdLoaded() }) {
        listener?.onInterstitialAdLoadFail(AdError(it))
    }

    fun show(activity: Activity) {
        val info = ATAdInfo()
        AdSdk.show(AdSdk.content(activity), placementId, 0xFFB71C1C.toInt(), { listener?.onInterstitialAdClicked(info) }) {
            listener?.onInterstitialAdClose(info)
        }
        listener?.onInterstitialAdShow(info)
    }
}
