// Stand-in for the module body of koin-android's androidContext() (koin-android is an AAR): declares
// the Android context as a root singleton, found as Context and, for an Application, as Application.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.bind

class AndroidContextDeclaration(private val androidContext: Context) : (Module) -> Unit {
    override fun invoke(module: Module) {
        if (androidContext is Application) {
            module.single<Application> { androidContext } bind Context::class
        } else {
            module.single<Context> { androidContext }
        }
    }
}
