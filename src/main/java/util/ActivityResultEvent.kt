package util

import android.content.Intent

/** An activity result routed through the dialog queue. */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
