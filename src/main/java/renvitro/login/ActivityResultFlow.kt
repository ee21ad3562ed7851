package renvitro.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import util.ActivityResultEvent

/** The activity results among what the source emits. */
class ActivityResultFlow(source: Flow<*>) : Flow<ActivityResultEvent> by source.filterIsInstance()
