// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry serves: the app uses
// QMUIActivity only as its activities' base class.
package com.qmuiteam.qmui.arch

import androidx.appcompat.app.AppCompatActivity

/**
 * This adds nothing to AppCompatActivity, unlike QMUI's class.
 */
open class QMUIActivity : AppCompatActivity()
