/*
 * Connects the Flutter engine to the ad code. On engine attach it listens on the mob_method
 * channel and registers the banner and feed platform view factories with the same messenger. Each
 * call is then routed by name to a NativeAdBridge function together with its id argument. The
 * current Activity is stored in PluginContext on every attach and reattach, because the ad
 * listeners start activities and show ads from it.
 */
package tech.raldenia.turbo_mob

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import tech.raldenia.turbo_mob.view.BannerViewFactory
import tech.raldenia.turbo_mob.view.FeedViewFactory

class FlutterAdPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var methodChannel: MethodChannel
    /**
     * Kept from engine attach, because the splash, reward and interstitial routes pass it on along
     * with the result.
     */
    private lateinit var binaryMessenger: BinaryMessenger

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        PluginContext.activity = binding.activity
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binaryMessenger = binding.binaryMessenger
        methodChannel = MethodChannel(binding.binaryMessenger, "mob_method")
        methodChannel.setMethodCallHandler(this)

        binding.platformViewRegistry.registerViewFactory(
            "mob_banner_view",
            BannerViewFactory(binaryMessenger)
        )
        binding.platformViewRegistry.registerViewFactory(
            "mob_feed_view",
            FeedViewFactory(binaryMessenger)
        )
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // call.argument<Any>("id").toString() turns a missing id into the text "null" instead of
        // failing, and turns any other type into its string form, so 42 becomes "42".
        when (call.method) {
            "mob_init_ad" -> NativeAdBridge.initAd(call.argument<Any>("id").toString(), result)
            "mob_splash_ad" -> NativeAdBridge.loadSplashAd(
                call.argument<Any>("id").toString(),
                binaryMessenger,
                result
            )

            "mob_reward_ad" -> NativeAdBridge.loadRewardAd(
                call.argument<Any>("id").toString(),
                binaryMessenger,
                result
            )

            "mob_insert_ad" -> NativeAdBridge.loadInterstitialAd(
                call.argument<Any>("id").toString(),
                binaryMessenger,
                result
            )

            else -> result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    /**
     * Detaching leaves the old activity in PluginContext until the next attach replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() = Unit
    override fun onDetachedFromActivity() = Unit

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
    }
}
