/*
 * Invoking it emits the constructor-supplied interceptor callback into the dependencies' page data
 * flow.
 */
package app.dependencies

import interceptor.InterceptorCallback
import kotlinx.coroutines.CoroutineScope

internal class ExternalCallbackCoroutine(val dependencies: EntryPointDependencies, val callback: InterceptorCallback) {

  suspend operator fun invoke(it: CoroutineScope) {
    dependencies.pageDataFlow.emit(callback)
  }

}
