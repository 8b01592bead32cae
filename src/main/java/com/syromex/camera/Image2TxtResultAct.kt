/*
 * Turns the extras of its intent into a result page: the title is the name of the HISTORY_LIST
 * entry whose type matches result_type, and the picture is loaded from the result_path file.
 * result_data is serialised to JSON and flattened by appendFields into the text view. Only string,
 * number and boolean values become lines. Keys whose values are objects, such as Response, never
 * appear themselves.
 */
package com.syromex.camera

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import rxhttp.wrapper.utils.GsonUtil
import java.io.File

/**
 * Shows a recognised picture and its fields, one `name: value` line each, whatever model holds
 * them.
 */
class Image2TxtResultAct : QMUIActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_image2txt_result)
        val type = intent.getIntExtra("result_type", 0)
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(HistoryFragment.HISTORY_LIST.firstOrNull { it.type == type }?.name)
            .setTextColor(Color.parseColor("#000000"))
        val leftBack = topBar.addLeftBackImageButton()
        leftBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        leftBack.setOnClickListener {
            finish()
        }
        Glide.with(this).load(File(intent.getStringExtra("result_path").orEmpty()))
            .into(findViewById<ImageView>(R.id.iv_result))
        val data = intent.getParcelableExtra<Parcelable>("result_data")
        val lines = StringBuilder()
        // Example: {"Response":{"Owner":"李四","Location":"北京"}} gives "Owner: 李四\nLocation: 北京\n",
        // in the JSON's field order.
        appendFields("", JsonParser.parseString(GsonUtil.toJson(data)), lines)
        findViewById<TextView>(R.id.tv_result).text = lines
    }

    /**
     * Walks the model's JSON: each value becomes a line under the name of the field that holds it.
     */
    private fun appendFields(name: String, element: JsonElement, lines: StringBuilder) {
        when {
            element.isJsonObject -> element.asJsonObject.entrySet().forEach { appendFields(it.key, it.value, lines) }
            // Items of an array take the array's name, so "Tags":["x","y"] gives "Tags: x" and
            // "Tags: y", while objects inside it use their own keys. A JSON null matches no branch
            // and adds nothing.
            element.isJsonArray -> element.asJsonArray.forEach { appendFields(name, it, lines) }
            element.isJsonPrimitive -> lines.append(name).append(": ").append(element.asString).append('\n')
        }
    }
}
