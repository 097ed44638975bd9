/*
 * Launches MainActivity under Robolectric through the compose test rule and waits for the UI to
 * settle. It then walks the unmerged semantics tree from the root and prints the text and
 * non-empty editable text of every node on screen. When the graphicsMode system property is
 * NATIVE, it also copies the window's pixels into a bitmap and writes them as a PNG under target.
 */
package com.gartaza.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command (build/start.sh), not part of the test suite: opens the app as its launcher
 * would, prints the text on the screen and, under native graphics, saves a picture of it.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Lets the first composition and pending work finish, so the tree reflects the first
        // screen.
        rule.waitForIdle()
        println("== GartaZa: text on the screen ==")
        // The unmerged tree keeps each text as its own node instead of folding it into clickable
        // parents, so every string prints separately.
        val root = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        printTexts(root, root.boundsInRoot)
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") saveScreenshot(File("target/screen.png"))
    }

    private fun printTexts(node: SemanticsNode, screen: Rect) {
        // The closed drawer is composed too, beside the screen: only what shows is printed.
        if (!node.boundsInRoot.overlaps(screen)) return
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        // Brackets set field contents apart from labels; empty fields print nothing.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotEmpty()) println("[$it]") }
        node.children.forEach { printTexts(it, screen) }
    }

    private fun saveScreenshot(file: File) {
        val window = rule.activity.window
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // PixelCopy reports back on a main-looper handler, and the PNG is written only on SUCCESS;
        // any other result saves nothing.
        PixelCopy.request(window, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) {
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.absolutePath}")
            }
        }, Handler(Looper.getMainLooper()))
        // Idling the main looper runs the queued callback before the method returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
