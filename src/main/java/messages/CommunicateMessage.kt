package messages

import java.time.Instant

/** A message of the Communicate feature: its title, sender and HTML body, and when it was sent. */
class CommunicateMessage(val title: String, val content: Content, val timestamp: Instant) {
    class Content(val senderName: String, val bodyText: String)
}
