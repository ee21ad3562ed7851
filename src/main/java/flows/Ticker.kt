package flows

import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits at once, then once every period. */
fun ticker(period: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(period.toMillis())
    }
}
