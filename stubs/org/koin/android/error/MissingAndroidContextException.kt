// Stand-in for koin-android's MissingAndroidContextException (koin-android is an AAR).
package org.koin.android.error

class MissingAndroidContextException(message: String) : Exception(message)
