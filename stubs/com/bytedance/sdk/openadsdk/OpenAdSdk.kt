// Stand-in for the Bytedance (Pangle) ad SDK, which no registry serves: only the members that the
// app calls. A load answers with one stand-in ad, render() reports success, and showing it opens a
// plain dialog that says it is an ad stand-in. Nothing goes over the network.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class AdSlot private constructor(val codeId: String, val width: Float, val height: Float) {

    class Builder {
        private var codeId = ""
        private var width = 0f
        private var height = 0f

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }

        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            this.width = width
            this.height = height
        }

        fun build() = AdSlot(codeId, width, height)
    }
}

object TTAdSdk {
    fun getAdManager() = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

class TTAdNative {

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?)
    }

    /** Answers on the main thread, as the SDK does, with one ad for the slot. */
    fun loadInteractionExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onNativeExpressAdLoad(mutableListOf(TTNativeExpressAd(adSlot)))
        }
    }
}

class TTNativeExpressAd(private val adSlot: AdSlot) {
    private var listener: AdInteractionListener? = null

    interface AdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
        fun onAdDismiss()
    }

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun render() {
        listener?.onRenderSuccess(null, adSlot.width, adSlot.height)
    }

    fun showInteractionExpressAd(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("广告")
            .setMessage("Ad stand-in: no ad SDK here")
            .setPositiveButton("关闭", null)
            .setOnDismissListener { listener?.onAdDismiss() }
            .show()
        listener?.onAdShow(null, 0)
    }
}
