/*
 * Checks that addSuppressed puts the later exception on the cause, as its one suppressed entry.
 */
package app.suppress

import org.junit.Assert.assertSame
import org.junit.Test

class SuppressHelperTest {
    @Test
    fun attachesTheExceptionToTheCause() {
        val cause = IllegalStateException("cause")
        val exception = RuntimeException("later")
        SuppressHelper().addSuppressed(cause, exception)
        assertSame(exception, cause.suppressed.single())
    }
}
