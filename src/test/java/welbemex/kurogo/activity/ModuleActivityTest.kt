package welbemex.kurogo.activity

import android.widget.TextView
import com.blackboard.android.central.griffith_au.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import welbemex.kurogo.AppReset
import welbemex.kurogo.application.KurogoApplication

@RunWith(RobolectricTestRunner::class)
class ModuleActivityTest {
    @get:Rule
    val reset = AppReset()

    @Test
    fun appStartsWithModuleLayout() {
        assertTrue(RuntimeEnvironment.getApplication() is KurogoApplication)
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        assertEquals("", activity.findViewById<TextView>(R.id.title).text.toString())
    }
}
