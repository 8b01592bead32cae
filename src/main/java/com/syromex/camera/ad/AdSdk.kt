package com.syromex.camera.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Interstitial (interaction) express ads. The ad slot's code id is the system property
 * ad.interCodeId.
 */
class AdSdk private constructor() {

    companion object {
        /**
         * Created on first getInstance. lazy is synchronized by default, so there is only one
         * instance.
         */
        private val adSdk by lazy { AdSdk() }

        fun getInstance(): AdSdk = adSdk
    }

    /**
     * Loads one interstitial ad for activity, which gets the answer where it is a
     * NativeExpressAdListener; the ad is portrait where isVertical, else landscape.
     */
    fun showInterAd(activity: Activity, isVertical: Boolean) {
        // An activity that is not the listener gets no ad and no callback.
        val listener = activity as? TTAdNative.NativeExpressAdListener ?: return
        // Width and height swap with orientation: 300 by 450 for portrait, 450 by 300 for
        // landscape.
        val adSlot = AdSlot.Builder()
            .setCodeId(System.getProperty("ad.interCodeId", ""))
            .setExpressViewAcceptedSize(if (isVertical) 300f else 450f, if (isVertical) 450f else 300f)
            .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(adSlot, listener)
    }
}
