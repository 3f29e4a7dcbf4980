/*
 * The banner and feed view: loads its ad into the container, then sends Flutter the container's
 * size in dp ("onSize"), or "onError", on its own channel.
 */
package tech.raldenia.turbo_mob.view

import android.view.View
import android.view.ViewGroup
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import tech.raldenia.turbo_mob.PluginContext

class AdPlatformView(
    private val container: ViewGroup,
    messenger: BinaryMessenger,
    channelName: String,
    args: Any?,
    load: (ViewGroup, String, () -> Unit, () -> Unit) -> Unit
) : PlatformView {
    init {
        val channel = MethodChannel(messenger, channelName)
        // Read as onMethodCall reads its id, so a missing id becomes the text "null".
        load(container, (args as Map<*, *>?)?.get("id").toString(), {
            val size = PluginContext.measureView(container)
            channel.invokeMethod("onSize", mapOf("width" to size.width, "height" to size.height))
        }) { channel.invokeMethod("onError", null) }
    }

    override fun getView(): View = container

    override fun dispose() = container.removeAllViews()
}
