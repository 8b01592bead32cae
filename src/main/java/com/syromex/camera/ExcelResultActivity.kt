/*
 * Shows the result of a table recognition. It loads the source image from a file path extra into
 * iv_result with Glide, and turns the parcelable TXExcelDetectData into text in tv_result. Each
 * table detection becomes one comma-joined line of its non-empty cell texts, with a header label
 * line before it when its Type is 0. The copy button first calls AdSdk's showInterAd and then puts
 * tv_result's current text on the clipboard. As a native express ad listener, the activity renders
 * the first ad it receives and shows it only after rendering succeeds.
 */
package com.syromex.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.syromex.camera.ad.AdSdk
import com.syromex.camera.model.TXExcelDetectData
import com.syromex.camera.v2.util.ToastUtil
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import java.io.File

class ExcelResultActivity : QMUIActivity(), com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener {


    companion object {
        const val EXCEL_RESULT = "excel_result"
        const val EXCEL_IMAGE_URL = "excel_image_url"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_excel_result_layout)
        // This is null when the extra is absent, which is why the check below is null-safe.
        val excelBean = intent.getParcelableExtra<TXExcelDetectData>(EXCEL_RESULT)
        // The extra must be present, or the !! throws. It is read as a local file path, not a web
        // address.
        val url = intent.getStringExtra(EXCEL_IMAGE_URL)!!
        Glide.with(this).load(File(url)).into(findViewById<ImageView>(R.id.iv_result))
        // If the Response or its TableDetections is null, tv_result keeps its layout text, and
        // copy copies that text.
        if (excelBean?.Response != null && excelBean.Response!!.TableDetections != null) {
            val detectInfo = excelBean.Response!!.TableDetections!!
            // The result stays empty when TableDetections is an empty list, so tv_result is
            // cleared in that case.
            var result = ""
            for (detect in detectInfo) {
                // Cells with null or empty Text are dropped. For example, the texts "A", "", null
                // and "B" give ["A","B"], which becomes the line "A,B".
                val list = detect.Cells?.filter {
                    (it.Text?.length ?: 0) > 0
                }?.map {
                    it.Text
                }
                // Example: a Type 0 detection with [Name, Age] followed by a Type 1 detection with
                // [Tom, 9] yields "表头\nName,Age\nTom,9\n".
                if (detect.Type == 0) {
                    result += "表头\n"
                }
                // If Cells is null, list is null, and the template writes the text "null" on that
                // line.
                result += "${(list?.joinToString(separator = ","))}\n"
            }
            findViewById<TextView>(R.id.tv_result).text = result
        }
        initTop()
    }

    /**
     * This runs after setContentView, because it looks up top_bar and btn_copy in the inflated
     * layout. The back button simply finishes the activity.
     */
    fun initTop() {
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("识别结果").setTextColor(Color.parseColor("#000000"))
        val leftBack = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        leftBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        leftBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btn_copy).setOnClickListener {
            setClipData()
        }
    }

    // 复制
    private fun setClipData() {
        // The ad call comes first, but the copy still goes ahead in the same click.
        AdSdk.getInstance().showInterAd(this, true)
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is read at click time, so whatever tv_result holds at that moment is what gets
        // copied.
        val clipData = ClipData.newPlainText("Label", findViewById<TextView>(R.id.tv_result).text.toString())
        clipboardManager.setPrimaryClip(clipData)
        ToastUtil.showToast(this, "复制成功！")
    }

    /**
     * Load errors are ignored, so no ad is shown.
     */
    override fun onError(code: Int, message: String?) {
    }

    /**
     * Only the first ad in the list is used. The !! assumes the callback never passes null.
     */
    override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
        val list = adList!!

        if (list.size > 0) {
            val ad = list[0]
            ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {
                }

                override fun onAdShow(view: View?, type: Int) {
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    ad.showInteractionExpressAd(this@ExcelResultActivity)
                }

                override fun onAdDismiss() {
                }
            })
            //调用render方法后等待onRenderSuccess回调才能展示广告
            ad.render()
        }
    }
}
