/*
 * Exposes a communicate message for display, parsing its HTML body once at construction and
 * publishing a relative age label as LiveData, recomputed from the message timestamp on each
 * one-minute ticker emission.
 */
package communicate

import android.text.Html
import android.text.Spanned
import com.blackboard.android.central.griffith_au.R
import flows.ticker
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.map
import androidx.lifecycle.asLiveData
import messages.CommunicateMessage
import resources.ResourceProvider
import viewmodels.BaseViewModel

class CommunicateMessageViewModel(
    val message: CommunicateMessage,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    val title: String = message.title
    val senderName: String = message.content.senderName

    val bodyText: Spanned = Html.fromHtml(message.content.bodyText, Html.FROM_HTML_MODE_COMPACT)

    // Recomputes the age label once a minute
    val timeAgo = ticker(Duration.ofMinutes(1)).map { timeAgoLabel() }.asLiveData()

    /**
     * Picks the coarsest unit that fits, truncating to whole numbers; for example 400 days gives 1
     * year, 45 days gives 1 month, and 5 hours gives 5 hours.
     */
    private fun timeAgoLabel(): String {
        val duration = Duration.between(message.timestamp, Instant.now())
        val days = duration.toDays()
        return when {
            days >= 365 -> resourceProvider.getString(R.string.short_year_age, Math.floorDiv(days, 365L))
            days in 30..364 -> resourceProvider.getString(R.string.short_months_age, Math.floorDiv(days, 30L))
            days in 7..29 -> resourceProvider.getString(R.string.short_weeks_age, Math.floorDiv(days, 7L))
            days in 1..6 -> resourceProvider.getString(R.string.short_days_age, days)
            // Reached only when less than one day has elapsed; under one hour falls through to
            // minutes, so 40 seconds shows 0 minutes.
            duration.toHours() in 1..23 -> resourceProvider.getString(R.string.short_hours_age, duration.toHours())
            else -> resourceProvider.getString(R.string.short_minutes_age, duration.toMinutes())
        }
    }

}
