package links

import android.content.Intent
import core.KgoUrlCreator
import renvitro.RenviTro

/** The link in the intent's data, if it has one. */
fun linkFromIntent(intent: Intent): RenviTro? = intent.dataString?.toLink()

fun String.toLink(): RenviTro? = KgoUrlCreator.create(this)
