/*
 * Sends a photo, read from a local file and encoded as Base64, to a signed JSON recognition
 * endpoint, and turns the reply into a history entry and a result screen. Each method follows the
 * same order. It builds a TXParams body and has SignCalculator compute headers from that body's
 * JSON, a region, an action name from the companion object and a version string. It then posts the
 * same JSON to SignCalculator.endpoint, copies every header onto the request, and handles the
 * reply on the Android main thread. Methods that take a context, path and ResultHistoryDao also
 * show a loading dialog and store the parsed reply before opening a result activity.
 */
package com.syromex.camera

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory

import com.syromex.camera.model.ResidenceBookletData
import com.syromex.camera.model.TXExcelDetectData
import com.syromex.camera.model.TXPassportData
import com.syromex.camera.model.TXPropOwnerData
import com.syromex.camera.model.TXVehicleLicenseData
import com.syromex.camera.model.TxBizCardData
import com.syromex.camera.model.db.ResultHistoryDao
import com.syromex.camera.model.db.ResultHistoryTableBean
import com.syromex.camera.net.Base64Utils
import com.syromex.camera.v2.util.ToastUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/**
 * Holds no fields, so every call is independent and builds, signs and sends its own request;
 * instances can be reused or created per call.
 */
class TXDetect {

    /**
     * Posts the decoded image under the QR code action and takes the reply as a raw string; a
     * failed request or signature problem is shown as a toast of the throwable's text.
     */
    fun detectQrcodeOCR(context: Activity, filePath: String) {
        val txParam = TXParams()
        // The whole image is decoded and Base64-encoded before signing, so the headers below are
        // computed over the body that is actually sent.
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        // The headers are computed from this exact JSON text, so txParam must stay unchanged until
        // the body is serialised again below; changing a field in between would make the headers
        // describe a different body.
        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            二维码,
            "2018-11-19"
        )

        // The URL is the same for every method in this class; the only per-method difference in
        // the request is the action name handed to the header calculation.
        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        // Every entry returned by the calculator becomes a request header, and all of them must be
        // added before asString or asObject builds the call.
        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        // The request starts only on subscribe; observeOn moves both callbacks to the main thread,
        // which the toast needs. The returned disposable is not stored, so the call cannot be
        // cancelled from here.
        net.asString().observeOn(AndroidSchedulers.mainThread()).subscribe({
        }, {
            ToastUtil.showToast(context, it.toString())
        })
    }

    /**
     * Sends an image by address, set in ImageUrl rather than ImageBase64, under the permit action;
     * it needs no context or path and takes the reply as a string.
     */
    fun detectPermitOCR() {
        val txParam = TXParams()
        txParam.ImageUrl = "https://d1.faiusr.com/4/AAEIABAEGAAgl9n19AUo6fv3wAIwoAY45gM.png"

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            港澳台通行证识别,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        net.asString().observeOn(AndroidSchedulers.mainThread()).subscribe({
        }, {
        })
    }

    /**
     * Shows a loading dialog, sends the image for passport recognition, stores the result in
     * history and opens the result screen. The dialog is dismissed when the answer comes, or when the
     * request fails, which a toast then tells.
     */
    fun detectPassportOCR(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        // Created per call and owned by this request: both the success and the error callback
        // dismiss it, so neither path leaves it on screen.
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            护照识别,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        // asObject parses the reply JSON into TXPassportData; a network error or a reply that
        // cannot be parsed reaches the second callback instead of the first.
        net.asObject(TXPassportData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tipDialog.dismiss()

                // Type 16 is the same code sent as result_type below, so a history entry and the
                // result screen agree on the document kind; in this class 16 is used only for
                // passports.
                val historyItemBean = ResultHistoryTableBean()
                historyItemBean.localPath = filePath
                historyItemBean.title = "护照"
                historyItemBean.type = 16
                // The parsed object is serialised back to JSON for storage, so the stored text
                // reflects the fields of TXPassportData rather than the raw reply.
                historyItemBean.result = GsonUtil.toJson(it)
                historyItemBean.time = System.currentTimeMillis()
                // Runs on the main thread, where observeOn placed this callback, and before
                // startActivity, so the entry is written even if the result screen is never shown.
                resultDao.insertHistoryItem(historyItemBean)

                // putExtra with a model object compiles only through the Serializable or
                // Parcelable overload, so TXPassportData must implement one of them for this to
                // hold.
                context.startActivity(
                    Intent(context, Image2TxtResultAct::class.java).apply {
                        putExtra("result_data", it)
                        putExtra("result_type", 16)
                        putExtra("result_path", filePath)
                    })

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Same flow as the passport method, with the residence booklet action, TXParams sent as
     * Base64, and type code 13 used for both the history row and result_type.
     */
    fun detectResidenceBookletOCR(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            户口本,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        net.asObject(ResidenceBookletData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tipDialog.dismiss()

                val historyItemBean = ResultHistoryTableBean()
                historyItemBean.localPath = filePath
                historyItemBean.title = "户口本"
                // 13 must match the result_type extra below; if the two drift apart, history and
                // the result screen would label the same scan differently.
                historyItemBean.type = 13
                historyItemBean.result = GsonUtil.toJson(it)
                historyItemBean.time = System.currentTimeMillis()
                resultDao.insertHistoryItem(historyItemBean)

                context.startActivity(
                    Intent(context, Image2TxtResultAct::class.java).apply {
                        putExtra("result_data", it)
                        putExtra("result_type", 13)
                        putExtra("result_path", filePath)
                    })

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Same flow as the passport method, with the business card action, parsing into TxBizCardData
     * and using type code 6 for both history and result_type.
     */
    fun detectBusinessCardOCR(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            名片,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        net.asObject(TxBizCardData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tipDialog.dismiss()

                val historyItemBean = ResultHistoryTableBean()
                historyItemBean.localPath = filePath
                historyItemBean.title = "学生证"
                historyItemBean.type = 6
                historyItemBean.result = GsonUtil.toJson(it)
                historyItemBean.time = System.currentTimeMillis()
                resultDao.insertHistoryItem(historyItemBean)

                context.startActivity(
                    Intent(context, Image2TxtResultAct::class.java).apply {
                        // Extras are stored by key, so putting result_type before result_data here
                        // has the same effect as the other order used in the passport method.
                        putExtra("result_type", 6)
                        putExtra("result_path", filePath)
                        putExtra("result_data", it)
                    })

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Same flow as the passport method, using the vehicle licence action and type code 15.
     */
    fun detectCarLicence(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        // Only the action differs from the other Base64 methods; the region and version strings
        // are the same in every call in this class.
        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            行驶证,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        // TXVehicleLicenseData is the parse target; as with the other models, it must be accepted
        // by putExtra below.
        net.asObject(TXVehicleLicenseData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tipDialog.dismiss()

                val historyItemBean = ResultHistoryTableBean()
                historyItemBean.localPath = filePath
                historyItemBean.title = "行驶证"
                historyItemBean.type = 15
                historyItemBean.result = GsonUtil.toJson(it)
                historyItemBean.time = System.currentTimeMillis()
                resultDao.insertHistoryItem(historyItemBean)

                context.startActivity(
                    Intent(context, Image2TxtResultAct::class.java).apply {
                        putExtra("result_type", 15)
                        putExtra("result_path", filePath)
                        putExtra("result_data", it)
                    })

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Same shape as detectPermitOCR: the image is sent by address under the business licence
     * action, and the reply is taken as a plain string.
     */
    fun detectBizLicenseOCR() {
        val txParam = TXParams()
        txParam.ImageUrl = "https://d1.faiusr.com/4/AAEIABAEGAAgl9n19AUo6fv3wAIwoAY45gM.png"

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            营业执照,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        net.asString().observeOn(AndroidSchedulers.mainThread()).subscribe({
        }, {
        })
    }

    /**
     * Differs from the other Base64 methods in its result screen: it opens ExcelResultActivity
     * with its own extra keys and passes no result_type, while the history row still gets type 11.
     */
    fun detectExcelOCR(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            表格识别2,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        // The lambda names its argument data so that it can be used inside also below, where it
        // refers to the Intent.
        net.asObject(TXExcelDetectData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                tipDialog.dismiss()
                // Any exception thrown while saving history or starting the activity
                // is caught here and shown as a toast. The loading dialog has already
                // been dismissed before this block runs.
                try {
                    val historyItemBean = ResultHistoryTableBean()
                    historyItemBean.localPath = filePath
                    historyItemBean.title = "表格"
                    historyItemBean.type = 11
                    // Stored as JSON like the other kinds, so a history screen reading type 11
                    // must parse it back into TXExcelDetectData.
                    historyItemBean.result = GsonUtil.toJson(data)
                    historyItemBean.time = System.currentTimeMillis()
                    resultDao.insertHistoryItem(historyItemBean)

                    context.startActivity(
                        Intent(context, ExcelResultActivity::class.java).also {
                            it.putExtra("excel_result", data)
                            // filePath, a local file path, goes under the key excel_image_url; the
                            // receiving activity reads it by that key.
                            it.putExtra("excel_image_url", filePath)
                        }
                    )

                } catch (e: Exception) {
                    ToastUtil.showToast(context, e.toString())
                }

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Same flow as the passport method, with the property ownership certificate action, parsing
     * into TXPropOwnerData and using type code 14 for both history and result_type.
     */
    fun detectPropOwnerCertOCR(context: Activity, filePath: String, resultDao: ResultHistoryDao) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setTipWord("图片检测中")
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        tipDialog.show()

        val txParam = TXParams()
        txParam.ImageBase64 =
            Base64Utils.convertBitmapToBase64(BitmapFactory.decodeFile(filePath))

        val signHeader = SignCalculator.getSignHeader(
            GsonUtil.toJson(txParam),
            "ap-guangzhou",
            房产证,
            "2018-11-19"
        )

        val net = RxHttp.postJson(SignCalculator.endpoint).addJsonParams(
            GsonUtil.toJson(txParam)
        )

        for (entry in signHeader.entries) {
            net.addHeader(entry.key, entry.value)
        }

        net.asObject(TXPropOwnerData::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tipDialog.dismiss()

                val historyItemBean = ResultHistoryTableBean()
                historyItemBean.localPath = filePath
                historyItemBean.title = "房产证"
                // 14 is the code for this kind of result only; it must match the result_type extra
                // given to Image2TxtResultAct below.
                historyItemBean.type = 14
                historyItemBean.result = GsonUtil.toJson(it)
                historyItemBean.time = System.currentTimeMillis()
                resultDao.insertHistoryItem(historyItemBean)

                context.startActivity(
                    Intent(context, Image2TxtResultAct::class.java).apply {
                        putExtra("result_data", it)
                        putExtra("result_type", 14)
                        putExtra("result_path", filePath)
                    })

            }, {
                tipDialog.dismiss()
                ToastUtil.showToast(context, it.toString())
            })
    }

    /**
     * Each value is the action string passed to SignCalculator.getSignHeader, and it alone decides
     * which recognition the shared endpoint runs; the Chinese identifiers are the names used by
     * the methods above.
     */
    companion object {
        // 二维码识别
        const val 二维码 = "QrcodeOCR"

        // 印章识别
        const val 印章识别 = "SealOCR"

        // 名片识别
        const val 名片 = "BusinessCardOCR"

        // 行驶证识别
        const val 行驶证 = "VehicleLicenseOCR"

        // 户口本识别
        const val 户口本 = "ResidenceBookletOCR"

        // 房产证识别
        const val 房产证 = "PropOwnerCertOCR"

        // 护照识别
        const val 护照识别 = "PassportOCR"

        // 条码信息查询
        const val 条码信息查询 = "QueryBarCode"

        // 港澳台通行证识别
        const val 港澳台通行证识别 = "PermitOCR"

        // 营业执照识别
        const val 营业执照 = "BizLicenseOCR"

        // 表格识别2
        const val 表格识别2 = "RecognizeTableOCR"
    }
}
