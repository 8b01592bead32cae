/*
 * Shows one saved recognition-history record in a list row and, when the row is tapped, reopens a
 * result screen with the saved result. setData loads the saved image file into the cover, formats
 * the record time, shows the title, and then sets a click listener. On tap, the record's numeric
 * type picks the model class that the stored JSON string is parsed into with GsonUtil. That object
 * and the image path go to Image2TxtResultAct, or to ExcelResultActivity for type 11. Types that
 * no branch matches do nothing when tapped.
 */
package com.syromex.camera

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syromex.camera.model.DetectBankData
import com.syromex.camera.model.DetectDriverData
import com.syromex.camera.model.DetectIDData
import com.syromex.camera.model.DetectWordData
import com.syromex.camera.model.ResidenceBookletData
import com.syromex.camera.model.TXExcelDetectData
import com.syromex.camera.model.TXPassportData
import com.syromex.camera.model.TXPropOwnerData
import com.syromex.camera.model.TXVehicleLicenseData
import com.syromex.camera.model.TxBizCardData
import com.syromex.camera.model.db.ResultHistoryTableBean
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.text.SimpleDateFormat

/**
 * mView is the inflated row layout. Every findViewById call and the click listener in setData go
 * through it, so the layout must contain iv_cover, tv_date and tv_title.
 */
class HistoryHolder(var mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * Runs on each bind. The listener is replaced every time, so a recycled row always opens the
     * record it was last given, not one it showed earlier.
     */
    fun setData(data: ResultHistoryTableBean) {
        mView.apply {
            // Glide.with(this) takes the row view itself, so the image request is tied to that
            // view's lifecycle. The image comes from the file at localPath, not from a URL.
            Glide.with(this).load(File(data.localPath)).into(findViewById<ImageView>(R.id.iv_cover))
            // A new formatter is built on every bind, using the device's default locale and time
            // zone. The HH in the pattern gives a 24-hour clock.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tv_date).text = format.format(data.time)
            findViewById<TextView>(R.id.tv_title).text = data.title
            // The listener covers the whole row, so a tap anywhere on the cover, date or title
            // opens the result.
            setOnClickListener {
                // Reopen the matching result screen with the stored recognition result
                when (data.type) {
                    // The parsed object is passed as an extra, so each model class must be a type
                    // that putExtra accepts, such as Serializable or Parcelable. result_type
                    // repeats the branch number so that Image2TxtResultAct knows which model class
                    // is in result_data.
                    1 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 1)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectBankData::class.java)
                            )
                        })

                    }
                    // Same three extras as type 1, with the JSON read as DetectIDData.
                    2 -> {

                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 2)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectIDData::class.java)
                            )
                        })


                    }
                    // Type 6 reads the stored JSON as TxBizCardData.
                    6 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 6)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, TxBizCardData::class.java)
                            )
                        })


                    }
                    7 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 7)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectDriverData::class.java)
                            )
                        })


                    }
                    // Table results use their own extra keys, excel_result and excel_image_url,
                    // instead of result_type, result_path and result_data. The JSON is parsed
                    // before the intent is built.
                    11 -> {
                        val excelData =
                            GsonUtil.fromJson(data.result, TXExcelDetectData::class.java)
                        Intent(context, ExcelResultActivity::class.java).apply {
                            putExtra("excel_result", excelData)
                            putExtra("excel_image_url", data.localPath)
                            context.startActivity(this)
                        }

                    }
                    // Types 12 and 17 both parse DetectWordData but send different result_type
                    // values. The result screen can therefore handle them differently while
                    // reading the same model.
                    12 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 12)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectWordData::class.java)
                            )
                        })

                    }
                    // Types 13 to 16 follow the same pattern as type 1, and only the model class
                    // changes. The result_type here must match what the result screen expects for
                    // that model.
                    13 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra(
                                "result_type",
                                13
                            )
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, ResidenceBookletData::class.java)
                            )
                        })


                    }
                    14 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra(
                                "result_type",
                                14
                            )
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, TXPropOwnerData::class.java)
                            )
                        })


                    }
                    15 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra(
                                "result_type",
                                15
                            )
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, TXVehicleLicenseData::class.java)
                            )
                        })


                    }
                    16 -> {
                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra(
                                "result_type",
                                16
                            )
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, TXPassportData::class.java)
                            )
                        })


                    }
                    // Same model as type 12. Only the result_type value of 17 tells the two apart
                    // on the result screen.
                    17 -> {

                        context.startActivity(Intent(context, Image2TxtResultAct::class.java).apply {
                            putExtra("result_type", 17)
                            putExtra("result_path", data.localPath)
                            putExtra(
                                "result_data",
                                GsonUtil.fromJson(data.result, DetectWordData::class.java)
                            )
                        })


                    }
                }
            }
        }
    }
}
