/*
 * Turns ad SDK callbacks into Flutter events: the splash, reward and interstitial listeners send
 * maps such as {"event": "onShow"} to an EventChannel sink. Each stream handler is paired with a
 * listener through one shared Ref.ObjectRef, which the handler sets in onListen and clears in
 * onCancel while the listener reads it on every callback. The safe calls drop events raised while
 * no Flutter listener is attached. Dismiss, close and error callbacks also end the stream, while
 * show, click and reward events leave it open.
 */
package tech.raldenia.turbo_mob

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.turbo.main.tn.AdSdk
import com.turbo.main.tn.c
import com.turbo.main.tn.d
import com.turbo.main.tn.e
import com.turbo.main.tn.f
import com.turbo.main.tn.g
import com.turbo.main.tn.j
import com.turbo.main.tn.l

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.internal.Ref

object NativeAdBridge {
    fun initAd(adUnitId: String, result : MethodChannel.Result) {
        AdSdk.start(PluginContext.context, adUnitId)
        result.success(null)
    }

    fun loadSplashAd(adUnitId: String, binaryMessenger: BinaryMessenger, result: MethodChannel.Result) {
        val sink = Ref.ObjectRef<EventChannel.EventSink?>()
        EventChannel(binaryMessenger, "mob_splash_event").setStreamHandler(SplashEventHandler(sink))
        SplashHolder.splashView = createFrameLayout()
        val splashAd = Ref.ObjectRef<ATSplashAd>()
        splashAd.element = ATSplashAd(PluginContext.context, adUnitId, SplashAdListener(sink, Ref.BooleanRef(), splashAd))
        splashAd.element.load()
        result.success(null)
    }

    fun loadRewardAd(adUnitId: String, binaryMessenger: BinaryMessenger, result: MethodChannel.Result) {
        val sink = Ref.ObjectRef<EventChannel.EventSink?>()
        EventChannel(binaryMessenger, "mob_reward_event").setStreamHandler(RewardEventHandler(sink))
        val ad = g(PluginContext.context, adUnitId)
        ad.listener = RewardAdListener(ad, sink)
        ad.load()
        result.success(null)
    }

    fun loadInterstitialAd(adUnitId: String, binaryMessenger: BinaryMessenger, result: MethodChannel.Result) {
        val sink = Ref.ObjectRef<EventChannel.EventSink?>()
        EventChannel(binaryMessenger, "mob_insert_event").setStreamHandler(InterstitialEventHandler(sink))
        val ad = f(PluginContext.context, adUnitId)
        ad.listener = InterstitialAdListener(ad, sink, PluginContext.activity)
        ad.load()
        result.success(null)
    }

    fun createNativeAdView():ATNativeAdView = ATNativeAdView(PluginContext.context)
    fun createFrameLayout() : FrameLayout = FrameLayout(PluginContext.context)

    private var loadState = 0
    private var showState = 0
    private var rewardState = 0

    /**
     * The holder is shared with a SplashAdListener, so the sink Flutter subscribes with becomes
     * visible to that listener; after onCancel its events go nowhere.
     */
    class SplashEventHandler(val eventSink: Ref.ObjectRef<EventChannel.EventSink?>) :
        EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
            eventSink.element = sink
        }

        override fun onCancel(arguments: Any?) {
            eventSink.element = null
        }

    }

    /**
     * Same pattern as SplashEventHandler, with the sink shared with a RewardAdListener.
     */
    class RewardEventHandler(val eventSink: Ref.ObjectRef<EventChannel.EventSink?>) :
        EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
            eventSink.element = sink
        }

        override fun onCancel(arguments: Any?) {
            eventSink.element = null
        }

    }

    /**
     * Same pattern as SplashEventHandler, with the sink shared with an InterstitialAdListener.
     */
    class InterstitialEventHandler(val eventSink: Ref.ObjectRef<EventChannel.EventSink?>) :
        EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
            eventSink.element = sink
        }

        override fun onCancel(arguments: Any?) {
            eventSink.element = null
        }

    }

    /**
     * isActivityStarted blocks a second launch of SplashAdActivity if the load callback fires more
     * than once. splashAd is read only when the ad loads, so it must be filled in by then, or the
     * safe call skips show.
     */
    class SplashAdListener(
        val eventSink: Ref.ObjectRef<EventChannel.EventSink?>,
        val isActivityStarted: Ref.BooleanRef,
        val splashAd: Ref.ObjectRef<ATSplashAd>
    ) : l() {
        override fun onAdDismiss(
            entity: ATAdInfo?,
            splashAdExtraInfo: ATSplashAdExtraInfo?
        ) {
            // Sends the final event and closes the Flutter stream first, then finishes
            // SplashAdActivity through SplashHolder.
            eventSink.element?.success(mapOf("event" to "onDismiss"))
            eventSink.element?.endOfStream()
            SplashHolder.finishSplash()
        }

        override fun c(entity: d) {
            eventSink.element?.success(mapOf("event" to "onShow"))
        }

        override fun onAdClick(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onClick"))
        }

        /**
         * startActivity returns before SplashAdActivity is created, so the ad is shown into
         * SplashHolder.splashView, which that activity then attaches as its content. The flag is
         * set before show, so a repeated load callback neither relaunches the activity nor shows
         * the ad again.
         */
        override fun onAdLoaded(b: Boolean) {
            if (isActivityStarted.element) {
                return
            }
            // The intent is built from the application context but started from the current
            // activity, so it needs no new-task flag.
            val intent = Intent(PluginContext.context, SplashAdActivity::class.java)
            PluginContext.activity.startActivity(intent)
            isActivityStarted.element = true
            splashAd.element?.show(PluginContext.activity, SplashHolder.splashView)
        }

        /**
         * The error path ends the stream but does not call SplashHolder.finishSplash.
         */
        override fun b(atAdError: e, p0: String) {
            eventSink.element?.success(mapOf("event" to "onError"))
            eventSink.element?.endOfStream()
        }

    }

    class RewardAdListener(
        val rewardedVideoAd: g,
        val eventSink: Ref.ObjectRef<EventChannel.EventSink?>
    ) : j() {
        /**
         * Shows the ad only when it reports itself ready, and onShow is emitted just before show
         * is requested rather than from a display callback.
         */
        override fun f(p0: String?) {
            if (rewardedVideoAd.isAdReady) {
                eventSink.element?.success(mapOf("event" to "onShow"))
                rewardedVideoAd.show(PluginContext.activity)
            }
        }

        override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onClick"))
        }

        override fun onReward(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onReward"))
        }

        override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onDismiss"))
            eventSink.element?.endOfStream()
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            // The failure is logged under the tag AdLoadFail, then the stream ends just as it does
            // on close.
            Log.d("AdLoadFail", adError.toString())
            eventSink.element?.success(mapOf("event" to "onError"))
            eventSink.element?.endOfStream()
        }

    }

    /**
     * interstitialAd and activity are only passed to the superclass constructor; this class keeps
     * nothing but the sink.
     */
    class InterstitialAdListener(
        interstitialAd: f,
        val eventSink: Ref.ObjectRef<EventChannel.EventSink?>,
        activity: Activity
    ) : c(interstitialAd,activity) {
        override fun onInterstitialAdLoadFail(adError: AdError?) {
            eventSink.element?.success(mapOf("event" to "onError"))
            eventSink.element?.endOfStream()
        }

        override fun onInterstitialAdClicked(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onClick"))
        }

        override fun onInterstitialAdShow(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onShow"))
        }

        override fun onInterstitialAdClose(entity: ATAdInfo?) {
            eventSink.element?.success(mapOf("event" to "onDismiss"))
            eventSink.element?.endOfStream()
        }
    }

}
