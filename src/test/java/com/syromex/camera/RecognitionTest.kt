/*
 * Drives ResultHistoryAct from picking a picture to the result, for several document types,
 * against a local OcrStandIn HTTP server. Each test goes through pick, which presses 识别 and
 * answers the gallery intent with a freshly written PNG. The success tests then go through
 * recognise, which polls the main looper until a result screen starts. The setup and teardown pair
 * sets the endpoint and keys as system properties before each test and clears them after. The
 * failure test stops the server first, so every request fails.
 */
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
import com.syromex.camera.model.TXVehicleLicenseData
import com.syromex.camera.model.db.ResultHistoryDao
import ocrstandin.OcrStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A picture picked with 识别 on a category page goes signed to the OCR stand-in, which answers only
 * a request whose TC3 signature it can recompute; the answer is saved and its screen started. A
 * request that fails closes the loading dialog and says why in a toast.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionTest {
    /**
     * Canned answers are keyed by X-TC-Action, and an action missing here gets an InvalidAction
     * error. The id and key must equal the ocr.secretId and ocr.secretKey set below, or the server
     * answers with a signature failure.
     */
    private val standIn = OcrStandIn(
        "AKIDstandin", "stand-in-key", mapOf(
            "PassportOCR" to """{"Name":"ZHANG SAN","PassportNo":"E12345678","Country":"CHN"}""",
            "RecognizeTableOCR" to """{"TableDetections":[{"Type":0,"Cells":[{"Text":"品名"},{"Text":"数量"}]}]}""",
            "VehicleLicenseOCR" to """{"FrontInfo":{"PlateNo":"京A12345","Owner":"王五"}}"""
        )
    )

    @Before
    fun startStandIn() {
        System.setProperty("ocr.secretId", "AKIDstandin")
        System.setProperty("ocr.secretKey", "stand-in-key")
        // start() binds port 0, so each test gets a free port, and the returned URL becomes
        // ocr.endpoint.
        System.setProperty("ocr.endpoint", standIn.start())
    }

    @After
    fun stopStandIn() {
        standIn.stop()
        // Clearing the properties keeps one test's endpoint and keys from leaking into later tests
        // in the same JVM.
        listOf("ocr.secretId", "ocr.secretKey", "ocr.endpoint").forEach { System.clearProperty(it) }
    }

    /** Picks a picture with 识别 on the category page of type. */
    private fun pick(type: Int, title: String): ActivityController<ResultHistoryAct> {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(
            ResultHistoryAct::class.java, Intent(app, ResultHistoryAct::class.java)
                .putExtra(ResultHistoryAct.RESULT_TYPE, type).putExtra(ResultHistoryAct.RESULT_TITLE, title)
        ).setup()
        val page = controller.get()
        // The button is found by its text among the top bar's touchable views, and first throws if
        // none matches.
        val button = page.findViewById<android.view.ViewGroup>(R.id.top_bar).touchables
            .first { it is Button && it.text == "识别" }
        button.performClick()
        val pick = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)

        // The picture must be a real image, here a 64x40 red PNG, because the server answers only
        // when ImageBase64 decodes to a picture; anything else gets ImageDecodeFailed.
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Delivering RESULT_OK with the file URI, as the result of the pick intent, is what sends
        // the picture off.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return controller
    }

    /** Picks a picture on the category page of type and gives the page and the screen it starts. */
    private fun recognise(type: Int, title: String): Pair<Activity, Intent> {
        val controller = pick(type, title)
        val page = controller.get()
        var started: Intent? = null
        // Polls up to 200 times and sleeps 25 ms while nothing has started, which allows about 5 s
        // for the request and the reply. If nothing starts in that time, started stays null and
        // the !! below fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(page).nextStartedActivity ?: run { Thread.sleep(25); null } ?: continue
            break
        }
        // After a pause and resume cycle, the list must hold exactly one item, the record just
        // saved.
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
        // The result image must lie under the app's files dir, and the saved record must point at
        // that same path.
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
        // The saved title is 表格, not the page title excel表格 that was passed in.
        assertEquals("表格", record.title)
        assertEquals(started.getStringExtra("excel_image_url"), record.localPath)
    }

    @Test
    fun aCarLicenceIsReadAsALicence() {
        val (page, started) = recognise(15, "行驶证")
        val front = started.getParcelableExtra<TXVehicleLicenseData>("result_data")!!.Response!!.FrontInfo!!
        assertEquals("京A12345", front.PlateNo)
        assertEquals("王五", front.Owner)
        assertTrue(ResultHistoryDao(page).queryHistoryByType(15).single().result.contains("京A12345"))
    }

    @Test
    fun aFailedRequestClosesTheDialogAndSaysWhy() {
        // With the server stopped, each request fails to connect, so each toast must name
        // ConnectException.
        standIn.stop()
        listOf(6 to "学生证", 11 to "excel表格", 13 to "户口本", 14 to "房产证", 15 to "行驶证", 16 to "护照")
            .forEachIndexed { i, (type, title) ->
                val page = pick(type, title).get()
                assertTrue(ShadowDialog.getLatestDialog().isShowing)
                for (wait in 0 until 200) {
                    shadowOf(Looper.getMainLooper()).idle()
                    // Toasts add up across the loop, so the wait for type i ends once the count
                    // exceeds i. For example, 户口本 at i = 2 already has two earlier toasts and
                    // waits for the third.
                    if (ShadowToast.shownToastCount() > i) break
                    Thread.sleep(25)
                }
                assertEquals(title, i + 1, ShadowToast.shownToastCount())
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"))
                assertFalse(title, ShadowDialog.getLatestDialog().isShowing)
                // A failed request starts no result screen and saves no record for that type.
                assertNull(shadowOf(page).nextStartedActivity)
                assertTrue(ResultHistoryDao(page).queryHistoryByType(type).isEmpty())
            }
    }
}
