/*
 * Robolectric tests of the history list, the result screens and the Parcelable models. The first
 * test fills the real ResultHistoryDao and opens ResultHistoryAct for one type. It checks the
 * rows, clicks the newest one and renders the Image2TxtResultAct that the click starts. The next
 * two drive ExcelResultActivity through its intent extras. The last writes models into a Parcel
 * and reads them back.
 */
package com.syromex.camera

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syromex.camera.model.BusinessCardInfo
import com.syromex.camera.model.TXExcelDetectData
import com.syromex.camera.model.TXExcelResponse
import com.syromex.camera.model.TXPropOwnerData
import com.syromex.camera.model.TXTableCell
import com.syromex.camera.model.TXTableTitle
import com.syromex.camera.model.TableDetectInfo
import com.syromex.camera.model.TxBizCardRes
import com.syromex.camera.model.db.ResultHistoryDao
import com.syromex.camera.model.db.ResultHistoryTableBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A cell where only the text varies; the other arguments are the same for every cell.
     */
    private fun cell(text: String?) = TXTableCell(0, 0, 1, 1, text, "body")

    /**
     * setup() runs the activity through create, start and resume, so its views are filled before
     * the assertions.
     */
    private fun excelResult(response: TXExcelResponse?) = Robolectric.buildActivity(
        ExcelResultActivity::class.java, Intent(app, ExcelResultActivity::class.java)
            .putExtra(ExcelResultActivity.EXCEL_RESULT, TXExcelDetectData(response))
            .putExtra(ExcelResultActivity.EXCEL_IMAGE_URL, "/none.png")
    ).setup().get()

    /**
     * A two-row table whose cells include an empty and a null text, used to check that both are
     * left out of the output.
     */
    private val table = TXExcelResponse(
        listOf(
            TableDetectInfo(listOf(cell("姓名"), cell(""), cell("年龄")), listOf(TXTableTitle("名单")), 0),
            TableDetectInfo(listOf(cell("张三"), cell(null), cell("18")), null, 1)
        ), null, "req"
    )

    @Test
    fun aCategoryListsItsOwnRecordsNewestFirstAndReopensTheirFields() {
        val dao = ResultHistoryDao(app)
        fun save(type: Int, title: String, time: Long, result: String) = dao.insertHistoryItem(
            ResultHistoryTableBean().also {
                it.type = type; it.title = title; it.time = time; it.result = result; it.localPath = "/none.png"
            })
        save(14, "older", 1000, """{"Response":{"Owner":"王五"}}""")
        save(14, "newer", 2000, """{"Response":{"Owner":"李四","Location":"北京"}}""")
        // A record of another type, which the type-14 list must not show.
        save(16, "passport", 3000, """{"Response":{"Name":"ZHANG SAN"}}""")

        val page = Robolectric.buildActivity(
            ResultHistoryAct::class.java, Intent(app, ResultHistoryAct::class.java)
                .putExtra(ResultHistoryAct.RESULT_TYPE, 14).putExtra(ResultHistoryAct.RESULT_TITLE, "房产证")
        ).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        // Only the two type-14 rows appear, and time 2000 sorts above time 1000.
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("newer", first.findViewById<TextView>(R.id.tv_title).text)
        // The date is checked only by its shape, yyyy-MM-dd HH:mm:ss.
        assertTrue(first.findViewById<TextView>(R.id.tv_date).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        first.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(Image2TxtResultAct::class.java.name, started.component!!.className)
        assertEquals(14, started.getIntExtra("result_type", 0))
        // The click must pass the stored JSON as a TXPropOwnerData whose Owner is 李四.
        assertEquals("李四", started.getParcelableExtra<TXPropOwnerData>("result_data")!!.Response!!.Owner)

        val result = Robolectric.buildActivity(Image2TxtResultAct::class.java, started).setup().get()
        // Fields appear in the JSON's order, one name: value line each, with no line for Response
        // itself.
        assertEquals("Owner: 李四\nLocation: 北京\n", result.findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun tableTextHasAHeaderLineAndDropsEmptyCells() {
        assertEquals("表头\n姓名,年龄\n张三,18\n", excelResult(table).findViewById<TextView>(R.id.tv_result).text)
        // With no table answer, the screen shows a fixed message instead.
        assertEquals("未识别到表格", excelResult(null).findViewById<TextView>(R.id.tv_result).text)
    }

    @Test
    fun copyFillsTheClipboardAndShowsAnAd() {
        val activity = excelResult(table)
        activity.findViewById<TextView>(R.id.btn_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("表头\n姓名,年龄\n张三,18\n", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast())

        // Idling the main looper lets queued work run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ad.isShowing)
        assertTrue(shadowOf(ad).message.contains("Ad stand-in"))
    }

    @Test
    fun nestedModelsSurviveAParcel() {
        fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
            val parcel = Parcel.obtain()
            write(parcel)
            // Rewinding to 0 makes the reader start where the writer began; recycle returns the
            // parcel after the read.
            parcel.setDataPosition(0)
            return read(parcel).also { parcel.recycle() }
        }
        // Adds a row with null cells, an empty title list and a null last argument, so both nulls
        // and empty lists are checked to survive.
        val withNulls = table.copy(TableDetections = table.TableDetections!! + TableDetectInfo(null, listOf(), null))
        assertEquals(withNulls, roundTrip({ withNulls.writeToParcel(it, 0) }, TXExcelResponse::createFromParcel))
        // Empty, null and one-card lists, since the flag must tell empty from null.
        for (cards in listOf(TxBizCardRes(listOf()), TxBizCardRes(null), TxBizCardRes(listOf(BusinessCardInfo("姓名", "张三"))))) {
            assertEquals(cards, roundTrip({ cards.writeToParcel(it, 0) }, TxBizCardRes::createFromParcel))
        }
    }
}
