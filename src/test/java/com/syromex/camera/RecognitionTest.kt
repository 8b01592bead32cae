package com.syromex.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.syromex.camera.model.TXExcelDetectData
import com.syromex.camera.model.TXPassportData
import com.syromex.camera.model.db.ResultHistoryDao
import ocrstandin.OcrStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * A picture picked with 识别 on a category page goes signed to the OCR stand-in, which answers only
 * a request whose TC3 signature it can recompute; the answer is saved and its screen started.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionTest {
    private val standIn = OcrStandIn(
        "AKIDstandin", "stand-in-key", mapOf(
            "PassportOCR" to """{"Name":"ZHANG SAN","PassportNo":"E12345678","Country":"CHN"}""",
            "RecognizeTableOCR" to """{"TableDetections":[{"Type":0,"Cells":[{"Text":"品名"},{"Text":"数量"}]}]}"""
        )
    )

    @Before
    fun startStandIn() {
        System.setProperty("ocr.secretId", "AKIDstandin")
        System.setProperty("ocr.secretKey", "stand-in-key")
        System.setProperty("ocr.endpoint", standIn.start())
    }

    @After
    fun stopStandIn() {
        standIn.stop()
        listOf("ocr.secretId", "ocr.secretKey", "ocr.endpoint").forEach { System.clearProperty(it) }
    }

    /** Picks a picture on the category page of type and gives the page and the screen it starts. */
    private fun recognise(type: Int, title: String): Pair<Activity, Intent> {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(
            ResultHistoryAct::class.java, Intent(app, ResultHistoryAct::class.java)
                .putExtra(ResultHistoryAct.RESULT_TYPE, type).putExtra(ResultHistoryAct.RESULT_TITLE, title)
        ).setup()
        val page = controller.get()
        val button = page.findViewById<android.view.ViewGroup>(R.id.top_bar).touchables
            .first { it is Button && it.text == "识别" }
        button.performClick()
        val pick = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)

        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        var started: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(page).nextStartedActivity ?: run { Thread.sleep(25); null } ?: continue
            break
        }
        controller.pause().resume()
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
        return page to started!!
    }

    @Test
    fun aPassportComesBackSavedAndShown() {
        val (page, started) = recognise(16, "护照")
        assertEquals(Image2TxtResultAct::class.java.name, started.component!!.className)
        assertEquals(16, started.getIntExtra("result_type", 0))
        val path = started.getStringExtra("result_path")!!
        assertTrue(path.startsWith(page.filesDir.path))
        val passport = started.getParcelableExtra<TXPassportData>("result_data")!!.Response!!
        assertEquals("ZHANG SAN", passport.Name)
        assertEquals("E12345678", passport.PassportNo)

        val record = ResultHistoryDao(page).queryHistoryByType(16).single()
        assertEquals("护照", record.title)
        assertEquals(path, record.localPath)
        assertTrue(record.result.contains("E12345678"))
    }

    @Test
    fun aTableComesBackSavedAndShown() {
        val (page, started) = recognise(11, "excel表格")
        assertEquals(ExcelResultActivity::class.java.name, started.component!!.className)
        val table = started.getParcelableExtra<TXExcelDetectData>("excel_result")!!.Response!!.TableDetections!!
        assertEquals(listOf("品名", "数量"), table.single().Cells!!.map { it.Text })
        val record = ResultHistoryDao(page).queryHistoryByType(11).single()
        assertEquals("表格", record.title)
        assertEquals(started.getStringExtra("excel_image_url"), record.localPath)
    }
}
