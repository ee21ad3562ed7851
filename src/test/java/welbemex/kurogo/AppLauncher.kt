/*
 * Launches the main screen under Robolectric, optionally with a link taken from the link system
 * property, and prints the text of every visible text view on it.
 */
package welbemex.kurogo

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welbemex.kurogo.activity.ModuleActivity

/**
 * Starts the app under Robolectric and prints the text the screen shows; not part of the tests.
 * mvn -q test -Dtest=AppLauncher [-Dlink=https://...]
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val reset = AppReset()

    @Test
    fun launch() {
        val link = System.getProperty("link")
        val intent = Intent(Intent.ACTION_MAIN)
        // An absent or empty property leaves a plain MAIN launch with no data.
        if (!link.isNullOrEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, intent).setup().get()
        // Runs the queued main-thread work so the page is shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen text:")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // Depth first, each view before its children.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
