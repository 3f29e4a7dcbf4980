/*
 * Shows the shared splash container full screen and registers itself in SplashHolder while alive,
 * so the splash ad listener can close it once the ad is dismissed.
 */
package tech.raldenia.turbo_mob

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

class SplashAdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set, so SplashHolder.finishSplash can close this
        // activity from the moment it exists.
        SplashHolder.splashActivity = this

        val lp =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // setContentView needs a view without a parent, so detach it from any previous one first
        SplashHolder.splashView
            ?.parent
            ?.let {
                it as ViewGroup
                SplashHolder.splashView?.let { view ->
                    it.removeView(
                        view
                    )
                }
            }
        setContentView(SplashHolder.splashView, lp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so SplashHolder does not keep a reference to a destroyed activity.
        SplashHolder.splashActivity = null
    }
}
