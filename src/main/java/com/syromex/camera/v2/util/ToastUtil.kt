/*
 * Shows text in a short toast over the given context.
 */
package com.syromex.camera.v2.util

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
