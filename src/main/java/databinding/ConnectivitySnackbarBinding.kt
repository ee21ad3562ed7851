/*
 * Inflates connectivity_snackbar, whose root must itself be a TextView.
 */
package databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.blackboard.android.central.griffith_au.R

/** The views of layout connectivity_snackbar, whose root is the message. */
class ConnectivitySnackbarBinding private constructor(val root: TextView) {
    /**
     * The root itself, so setting the message's text writes to the root view.
     */
    val message: TextView get() = root

    companion object {
        /**
         * The cast throws ClassCastException when the layout's root is not a TextView.
         */
        fun inflate(inflater: LayoutInflater): ConnectivitySnackbarBinding =
            ConnectivitySnackbarBinding(inflater.inflate(R.layout.connectivity_snackbar, null, false) as TextView)
    }
}
