/*
 * Lists the records of the result_type it is started with. For types with an entry in DETECTORS,
 * it adds a top-bar button that opens the system picker. The picked picture is copied into
 * filesDir and passed, with the DAO, to the matching TXDetect method. The list is read again from
 * the DAO on every onResume, so records saved while another screen was on top show up on return.
 */
package com.syromex.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.syromex.camera.model.db.ResultHistoryDao
import java.io.File

/**
 * The saved records of one category, newest first. Where TXDetect recognises the category, the top
 * bar's 识别 picks a picture and sends it.
 */
class ResultHistoryAct : QMUIActivity() {

    companion object {
        const val RESULT_TYPE = "result_type"
        const val RESULT_TITLE = "result_title"
        private const val PICK_IMAGE = 1

        /** The categories that TXDetect recognises, each with its method. */
        private val DETECTORS = mapOf(
            6 to TXDetect::detectBusinessCardOCR,
            11 to TXDetect::detectExcelOCR,
            13 to TXDetect::detectResidenceBookletOCR,
            14 to TXDetect::detectPropOwnerCertOCR,
            15 to TXDetect::detectCarLicence,
            16 to TXDetect::detectPassportOCR
        )
    }

    /**
     * Lazy, because the DAO reads applicationContext, which a field initializer would ask for
     * before the activity has a base context.
     */
    private val resultDao by lazy { ResultHistoryDao(this) }
    /**
     * Starts empty; onResume fills it before the first frame is drawn.
     */
    private val adapter = HistoryAdapter(emptyList())
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_history)
        type = intent.getIntExtra(RESULT_TYPE, 0)
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(intent.getStringExtra(RESULT_TITLE)).setTextColor(Color.parseColor("#000000"))
        val leftBack = topBar.addLeftBackImageButton()
        leftBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        leftBack.setOnClickListener {
            finish()
        }
        // The button exists only for these types, so getValue below always finds an entry.
        if (type in DETECTORS) {
            topBar.addRightTextButton("识别", View.generateViewId()).setOnClickListener {
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed: inside apply, a bare adapter would name the RecyclerView's
            // own property.
            adapter = this@ResultHistoryAct.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.list = resultDao.queryHistoryByType(type)
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker, another request code or a result without a URI leaves everything as
        // it is.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        // The picture is copied into the app's files, since the record keeps its path.
        val file = File(filesDir, "pick_${System.currentTimeMillis()}")
        contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        DETECTORS.getValue(type)(TXDetect(), this, file.path, resultDao)
    }
}
