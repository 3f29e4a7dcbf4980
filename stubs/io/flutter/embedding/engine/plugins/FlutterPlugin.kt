/* Stands in for the Flutter engine, which no registry here serves: the plug-in and its engine binding. */
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val binaryMessenger: BinaryMessenger, val platformViewRegistry: PlatformViewRegistry)
}
