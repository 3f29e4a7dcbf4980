/*
 * Keeps the splash container view and the activity showing it in process-wide static fields,
 * shared by the ad listener and SplashAdActivity.
 */
package tech.raldenia.turbo_mob

import android.annotation.SuppressLint
import android.widget.FrameLayout

@SuppressLint("StaticFieldLeak")
object SplashHolder {
    var splashView: FrameLayout? = null
    var splashActivity: SplashAdActivity? = null
    fun finishSplash() {
        splashActivity?.finish()
        splashActivity = null
    }
}
