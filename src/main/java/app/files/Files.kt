/*
 * Declares the download notifier and download storage types, each built from a context and a
 * string provider.
 */
package app.files

import android.content.Context
import app.resources.StringProvider

class DownloadNotifier(context: Context, stringProvider: StringProvider)

class DownloadStorage(context: Context, stringProvider: StringProvider)
