/*
 * Forwards verbose messages to Timber, which logs nothing until a tree is planted.
 */
package logging

import timber.log.Timber

object Logger {
    fun v(message: String) {
        Timber.v(message)
    }
}
