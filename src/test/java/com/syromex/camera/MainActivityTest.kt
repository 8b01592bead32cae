/*
 * Launches MainActivity under Robolectric and checks two things: its grid shows 11 tiles in two
 * columns, and tapping the first tile starts ResultHistoryAct with that tile's type and title as
 * extras.
 */
package com.syromex.camera

import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun showsTheElevenTilesAndOpensTheCategoryTapped() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work that setup posted to the main thread before the grid is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(11, grid.adapter!!.itemCount)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Gives the intent Robolectric recorded for startActivity, or null if the click started
        // nothing.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ResultHistoryAct::class.java.name, started.component!!.className)
        // With a default of 0, a missing extra also fails this check.
        assertEquals(17, started.getIntExtra(ResultHistoryAct.RESULT_TYPE, 0))
        assertEquals("word文档", started.getStringExtra(ResultHistoryAct.RESULT_TITLE))
    }
}
