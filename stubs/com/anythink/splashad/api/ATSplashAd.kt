/* Stands in for the ad SDK, which no registry here serves: the splash ad, reporting to its listener l. */
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.turbo.main.tn.AdSdk
import com.turbo.main.tn.d
import com.turbo.main.tn.e
import com.turbo.main.tn.l

class ATSplashAdExtraInfo

class ATSplashAd(private val context: Context, private val placementId: String, private val listener: l) {
    fun load() = AdSdk.load(context, placementId, { listener.onAdLoaded(false) }) { listener.b(e(it), placementId) }

    fun show(activity: Activity, container: ViewGroup?) {
        val info = d()
        AdSdk.show(container ?: AdSdk.content(activity), placementId, 0xFF0D47A1.toInt(), { listener.onAdClick(info) }) {
            listener.onAdDismiss(info, ATSplashAdExtraInfo())
        }
        listener.c(info)
    }
}
