/*
 * Inflates the activity_module layout and looks up its title text view once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blackboard.android.central.griffith_au.R

/** The views of layout activity_module. */
class ActivityModuleBinding private constructor(val root: View) {
    val title: TextView = root.requireViewById(R.id.title)

    companion object {
        // Inflates with no parent and without attaching, so the caller must add the root to a view
        // hierarchy.
        fun inflate(inflater: LayoutInflater): ActivityModuleBinding =
            ActivityModuleBinding(inflater.inflate(R.layout.activity_module, null, false))
    }
}
