/*
 * Builds the message view model for a message of a chosen age. It checks the model's plain fields
 * and the age label it publishes through LiveData. The label is observed from a Robolectric
 * activity.
 */
package communicate

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import messages.CommunicateMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.ResourceProvider
import welbemex.kurogo.AppReset
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.idle
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommunicateMessageViewModelTest {
    @get:Rule
    val reset = AppReset()

    /**
     * LiveData only delivers to an active owner, so the activity is taken through setup; lazy
     * builds it on first use.
     */
    private val owner: AppCompatActivity by lazy { Robolectric.buildActivity(ModuleActivity::class.java).setup().get() }

    private fun model(age: Duration) = CommunicateMessageViewModel(
        CommunicateMessage("Exam moved", CommunicateMessage.Content("Registrar", "<b>Room</b> 4"), Instant.now().minus(age)),
        GlobalContext.get().get<ResourceProvider>()
    )

    private fun label(age: Duration): String? {
        var label: String? = null
        model(age).timeAgo.observe(owner) { label = it }
        idle()
        return label
    }

    @Test
    fun showsTheMessageAndRelabelsEachMinute() {
        val model = model(Duration.ofDays(2))
        assertEquals("Exam moved", model.title)
        assertEquals("Registrar", model.senderName)
        // The HTML body comes out as plain text with its tags removed.
        assertEquals("Room 4", model.bodyText.toString())
        val labels = mutableListOf<String>()
        model.timeAgo.observe(owner) { labels += it }
        idle()
        // A minute later the label is published again, even though it is still 2d.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES)
        assertEquals(listOf("2d", "2d"), labels)
    }

    @Test
    fun ageLabelBoundaries() {
        val expected = listOf(
            Duration.ofMinutes(59) to "59m",
            Duration.ofHours(1) to "1h",
            Duration.ofHours(23) to "23h",
            Duration.ofDays(6) to "6d",
            Duration.ofDays(7) to "1w",
            Duration.ofDays(29) to "4w",
            Duration.ofDays(30) to "1mo",
            Duration.ofDays(364) to "12mo",
            Duration.ofDays(365) to "1y",
            Duration.ofDays(400) to "1y"
        )
        // Five extra seconds keep each age just past its boundary, so 7 days gives 1w and 29 days,
        // four whole weeks, gives 4w; the Duration is the failure message.
        for ((age, label) in expected) assertEquals("$age", label, label(age.plusSeconds(5)))
    }
}
