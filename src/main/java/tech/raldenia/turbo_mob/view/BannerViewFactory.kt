package tech.raldenia.turbo_mob.view

import android.content.Context
import com.turbo.main.tn.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import tech.raldenia.turbo_mob.NativeAdBridge

/** Makes the "mob_banner_view" platform view: a banner ad for the "id" of its creation arguments. */
class BannerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        AdPlatformView(NativeAdBridge.createFrameLayout(), messenger, "mob_banner_view_$viewId", args, AdSdk::loadBanner)
}
