package app.storage

import android.content.Context

/** Credentials per service URL, kept in their own preferences file. */
class CredentialStorage(context: Context) {
    private val preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun services(): List<String> = preferences.all.keys.toList()

    fun remove(urls: List<String>) {
        preferences.edit().apply { urls.forEach(::remove) }.apply()
    }
}

class CredentialStore(private val credentialStorage: CredentialStorage) {
    /** The services the user is signed in to. */
    fun services(): List<String> = credentialStorage.services()
}
