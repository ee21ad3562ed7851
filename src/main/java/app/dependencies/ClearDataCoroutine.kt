/*
 * Invoking it emits one Unit into the dependencies' replay flow.
 */
package app.dependencies

import kotlinx.coroutines.CoroutineScope

internal class ClearDataCoroutine(val dependencies: EntryPointDependencies) {

  suspend operator fun invoke(it: CoroutineScope) {
    dependencies.replayFlow.emit(Unit)
  }

}
