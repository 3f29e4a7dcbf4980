package tech.raldenia.turbo_mob.view

import android.content.Context
import com.turbo.main.tn.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import tech.raldenia.turbo_mob.NativeAdBridge

/** Makes the "mob_feed_view" platform view: a native (feed) ad for the "id" of its creation arguments. */
class FeedViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        AdPlatformView(NativeAdBridge.createNativeAdView(), messenger, "mob_feed_view_$viewId", args, AdSdk::loadNative)
}
