package com.syromex.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import ocrstandin.OcrStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not a test (its name keeps it out of `mvn test`): runs MainActivity through
 * its whole start under Robolectric, with the OCR stand-in serving as ocr.endpoint, and writes a
 * picture of the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {

    @Test
    fun start() {
        // Signs with the ocr.secretId and ocr.secretKey that the run was given. No answers are
        // given, so any recognition gets InvalidAction.
        val standIn = OcrStandIn(
            System.getProperty("ocr.secretId").orEmpty(), System.getProperty("ocr.secretKey").orEmpty(), emptyMap()
        )
        System.setProperty("ocr.endpoint", standIn.start())
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Glide decodes the tiles on its own threads and hands them to the main thread.
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val view = activity.window.decorView
            // The size comes from the w360dp-h720dp qualifiers. An unlaid-out view has size 0, and
            // createBitmap throws on that.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // This is relative to the working directory.
            val file = File("target/start-screen.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("OCR stand-in at ${System.getProperty("ocr.endpoint")}; screen written to $file")
        } finally {
            standIn.stop()
        }
    }
}
