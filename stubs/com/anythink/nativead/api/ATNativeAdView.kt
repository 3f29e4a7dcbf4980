/* Stands in for the ad SDK, which no registry here serves: the native (feed) ad container. */
package com.anythink.nativead.api

import android.content.Context
import android.widget.FrameLayout

class ATNativeAdView(context: Context) : FrameLayout(context)
