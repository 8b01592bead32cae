/*
 * Hosts HistoryFragment in fl_container as the first screen.
 */
package com.syromex.camera

import android.os.Bundle
import com.qmuiteam.qmui.arch.QMUIActivity

/**
 * The launcher: shows the category grid of HistoryFragment.
 */
class MainActivity : QMUIActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        // On recreation the fragment manager restores the fragment itself, so adding it again is
        // skipped.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, HistoryFragment()).commit()
        }
    }
}
