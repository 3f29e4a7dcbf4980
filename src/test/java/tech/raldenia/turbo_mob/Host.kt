/*
 * Plays Dart and the engine for the plug-in's tests. It attaches the plug-in to a LocalMessenger
 * and a PlatformViewRegistry, then sends calls and listens on event channels from the messenger's
 * other end. Every reply and event becomes one text line passed to out. The SDK's loads are posted
 * to the main looper, so their answers come only when idle runs.
 */
package tech.raldenia.turbo_mob

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.LocalMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Plays Flutter's part: attaches FlutterAdPlugin as the engine does and sends what Dart would; what comes back goes to out. */
class Host(private val out: (String) -> Unit) {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val engine = LocalMessenger()
    val registry = PlatformViewRegistry()
    val binding = FlutterPlugin.FlutterPluginBinding(engine, registry)
    val plugin = FlutterAdPlugin()
    private var nextViewId = 0

    init {
        plugin.onAttachedToEngine(binding)
        // Engine first, then activity, as the Flutter engine attaches plug-ins.
        plugin.onAttachedToActivity(ActivityPluginBinding(activity))
    }

    /**
     * The id always travels in a map under "id", and a null id stays a null entry; each reply kind
     * prints as its own line.
     */
    fun call(method: String, id: Any?) =
        MethodChannel(engine.other, "mob_method").invokeMethod(method, mapOf("id" to id), object : MethodChannel.Result {
            override fun success(result: Any?) = out("$method: success $result")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = out("$method: error $errorCode")
            override fun notImplemented() = out("$method: not implemented")
        })

    /**
     * Each event prints as "channel: event", and the stream end, sent as a null message, prints as
     * "channel: end".
     */
    fun listen(channel: String) = engine.other.listen(channel, object : EventChannel.EventSink {
        override fun success(event: Any?) = out("$channel: $event")
        override fun endOfStream() = out("$channel: end")
    })

    fun cancel(channel: String) = engine.other.cancel(channel)

    fun createView(type: String, id: Any?): View? {
        // Ids start at 0 and rise per view. The view's channel handler is set before the view is
        // created, so its messages are caught from the start.
        val viewId = nextViewId++
        MethodChannel(engine.other, "${type}_$viewId").setMethodCallHandler { call, _ -> out("${type}_$viewId: ${call.method} ${call.arguments}") }
        // Null when no factory is registered for the type.
        return registry.createView(activity, type, viewId, mapOf("id" to id))?.getView()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the activity that the plug-in started, as Android would. */
    fun openStarted(): SplashAdActivity? = shadowOf(activity).nextStartedActivity?.let {
        // nextStartedActivity takes the intent off the queue, so a second call gives null unless
        // something else was started.
        Robolectric.buildActivity(SplashAdActivity::class.java, it).setup().get()
    }

    /** Taps the shown ad, then its Close button, as a user would. */
    fun tapAndClose(screen: Activity) {
        // Searches the view tree depth first for the first Close button; when there is none,
        // nothing is tapped.
        val close = findClose(screen.window.decorView) ?: return
        (close.parent as View).performClick()
        close.performClick()
    }

    private fun findClose(view: View): Button? = if (view is Button && view.text == "Close") view
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findClose(group.getChildAt(it)) } }
}
