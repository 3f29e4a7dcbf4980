/*
 * Keeps the current Activity in a static companion and reads the app context and display metrics
 * from it on each access; activity must be set first, or lateinit throws.
 */
package tech.raldenia.turbo_mob

import android.app.Activity
import android.content.Context
import android.view.View

class PluginContext {
    companion object Helper {
        lateinit var activity: Activity
        val context: Context
            get() = activity.applicationContext
        private val density: Float
            get() = context.resources.displayMetrics.density
        private val screenWidth: Int
            get() = context.resources.displayMetrics.widthPixels
        private val screenHeight: Int
            get() = context.resources.displayMetrics.heightPixels

        // Measures the view against the screen size and returns its size in dp
        fun measureView(view: View): ViewSize {
            // In UNSPECIFIED mode the screen sizes are only hints, so the view may report a size
            // larger than the screen.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED)
            )
            // Pixels are divided by density, so 300 px at density 2.0 gives 150 dp.
            return ViewSize(view.measuredWidth / density, view.measuredHeight / density)
        }
    }
}
