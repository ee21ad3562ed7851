/*
 * Invoking it emits the interceptor state supplied at construction into the dependencies' page
 * error flow.
 */
package app.dependencies

import interceptor.InterceptorState
import kotlinx.coroutines.CoroutineScope

internal class InterceptorCallbackCoroutine(
  val dependencies: EntryPointDependencies,
  val interceptorState: InterceptorState
) {

  suspend operator fun invoke(it: CoroutineScope) {
    dependencies.pageErrorFlow.emit(interceptorState)
  }
}
