/*
 * Checks FlutterAdPlugin end to end through Host: each test records every reply and event as one
 * line in seen and compares the list with what is expected. Loads answer only when Host.idle
 * drains the main looper. So seen.drop(n) skips the immediate replies to the init call and the ad
 * call, and the comparison starts at the first event.
 */
package tech.raldenia.turbo_mob

import android.view.View
import android.view.ViewGroup
import com.anythink.splashad.api.ATSplashAd
import com.turbo.main.tn.AdSdk
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FlutterAdPluginTest {
    private val seen = mutableListOf<String>()
    private val host = Host { seen += it }

    /**
     * Each expected sequence closes with the stream end, e.g. events("c", "onError") gives ["c:
     * {event=onError}", "c: end"].
     */
    private fun events(channel: String, vararg names: String) = names.map { "$channel: {event=$it}" } + "$channel: end"

    /**
     * Listening comes after the call but before idle, so the sink is already set when the posted
     * load answers.
     */
    private fun load(method: String, channel: String) {
        host.call(method, "ad1")
        host.listen(channel)
        host.idle()
    }

    @Test
    fun attachRegistersBothViewTypes() {
        assertNotNull(host.createView("mob_banner_view", "b1"))
        assertNotNull(host.createView("mob_feed_view", "f1"))
    }

    @Test
    fun adsLoadOnlyAfterInit() {
        load("mob_reward_ad", "mob_reward_event")
        host.call("mob_init_ad", "app1")
        load("mob_reward_ad", "mob_reward_event")
        // Before init the load fails with onError and the stream ends. After init the same call
        // shows the ad and stops at onShow, since nothing taps it. drop(1) skips only the first
        // call's success reply, which comes before its load answers.
        assertEquals(events("mob_reward_event", "onError") + listOf("mob_init_ad: success null",
            "mob_reward_ad: success null", "mob_reward_event: {event=onShow}"), seen.drop(1))
    }

    @Test
    fun splashShowsInSplashAdActivityAndFinishesItOnDismiss() {
        host.call("mob_init_ad", "app1")
        load("mob_splash_ad", "mob_splash_event")
        val splash = host.openStarted()!!
        // The opened activity shows SplashHolder's view as the first child of its content.
        assertSame(SplashHolder.splashView, splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        host.tapAndClose(splash)
        assertEquals(events("mob_splash_event", "onShow", "onClick", "onDismiss"), seen.drop(2))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun rewardedAdReportsShowClickRewardAndDismiss() {
        host.call("mob_init_ad", "app1")
        load("mob_reward_ad", "mob_reward_event")
        host.tapAndClose(host.activity)
        assertEquals(events("mob_reward_event", "onShow", "onClick", "onReward", "onDismiss"), seen.drop(2))
    }

    @Test
    fun interstitialAdReportsShowClickAndDismiss() {
        host.call("mob_init_ad", "app1")
        load("mob_insert_ad", "mob_insert_event")
        host.tapAndClose(host.activity)
        assertEquals(events("mob_insert_event", "onShow", "onClick", "onDismiss"), seen.drop(2))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        host.call("mob_other", "x")
        assertEquals(listOf("mob_other: not implemented"), seen)
    }

    @Test
    fun bannerAndFeedViewsSendTheirMeasuredSizeInDp() {
        host.call("mob_init_ad", "app1")
        val types = listOf("mob_banner_view", "mob_feed_view")
        val views = types.map { host.createView(it, "v1")!! }
        host.idle()
        val density = host.activity.resources.displayMetrics.density
        // View ids count from 0 in creation order, so the banner answers on mob_banner_view_0 and
        // the feed on mob_feed_view_1, each size being measured pixels divided by density.
        assertEquals(types.indices.map { i ->
            "${types[i]}_$i: onSize {width=${views[i].measuredWidth / density}, height=${views[i].measuredHeight / density}}"
        }, seen.drop(1))
        assertTrue(views.all { it.measuredWidth > 0 && it.measuredHeight > 0 })
    }

    @Test
    fun afterDetachMobMethodReachesNothing() {
        host.plugin.onDetachedFromEngine(host.binding)
        host.call("mob_init_ad", "app1")
        // Detaching removes the mob_method handler, so the messenger replies null, which
        // MethodChannel turns into not implemented.
        assertEquals(listOf("mob_init_ad: not implemented"), seen)
    }

    @Test
    fun blankIdGivesErrorAndEndsTheStreamForEachAd() {
        host.call("mob_init_ad", "app1")
        val channels = listOf("mob_splash_ad" to "mob_splash_event", "mob_reward_ad" to "mob_reward_event", "mob_insert_ad" to "mob_insert_event")
        // A single space is a blank id, so every load fails.
        channels.forEach { (method, channel) -> host.call(method, " "); host.listen(channel) }
        host.createView("mob_banner_view", " ")
        // Drops the replies to the calls made so far; the failures themselves arrive only at idle.
        seen.clear()
        host.idle()
        // The view's onError is sent with no arguments, so it prints as null.
        assertEquals(channels.flatMap { events(it.second, "onError") } + "mob_banner_view_0: onError null", seen)
        assertNull(host.openStarted())
    }

    @Test
    fun repeatedSplashLoadNeitherReopensNorShowsTwice() {
        SplashHolder.splashView = NativeAdBridge.createFrameLayout()
        val splashAd = Ref.ObjectRef<ATSplashAd>()
        val listener = NativeAdBridge.SplashAdListener(Ref.ObjectRef(), Ref.BooleanRef(), splashAd)
        splashAd.element = ATSplashAd(host.activity, "s1", listener)
        listener.onAdLoaded(false)
        // A second onAdLoaded must start no second activity and add no second view to the holder's
        // container.
        listener.onAdLoaded(false)
        assertNotNull(host.openStarted())
        assertNull(host.openStarted())
        assertEquals(1, SplashHolder.splashView!!.childCount)
    }

    @Test
    fun eventsAfterCancelAreDropped() {
        host.call("mob_init_ad", "app1")
        load("mob_insert_ad", "mob_insert_event")
        host.cancel("mob_insert_event")
        host.tapAndClose(host.activity)
        // After cancel, only the onShow sent before it remains; the click and dismiss from
        // tapAndClose do not reach the sink.
        assertEquals(listOf("mob_insert_event: {event=onShow}"), seen.drop(2))
    }

    @Test
    fun missingIdIsSentAsTheTextNull() {
        host.call("mob_init_ad", null)
        // The missing id is read with toString, so the SDK is started with the app id "null".
        assertEquals("null", AdSdk.appId)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun measureViewDividesPixelsByDensity() {
        val view = View(host.activity).apply { minimumWidth = 300; minimumHeight = 100 }
        // xhdpi has density 2, so a 300 by 100 pixel minimum measures as 150 by 50 dp.
        assertEquals(ViewSize(150f, 50f), PluginContext.measureView(view))
    }
}
