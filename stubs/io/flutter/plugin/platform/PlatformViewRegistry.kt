/* Stands in for the Flutter engine, which no registry here serves: platform views and their registry. */
package io.flutter.plugin.platform

import android.content.Context
import android.view.View

interface PlatformView {
    fun getView(): View?

    fun dispose()
}

abstract class PlatformViewFactory {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) {
        factories[viewTypeId] = factory
    }

    /** What the engine does when Dart shows a view of this type: null for a type no one registered. */
    fun createView(context: Context, viewTypeId: String, viewId: Int, args: Any?): PlatformView? =
        factories[viewTypeId]?.create(context, viewId, args)
}
