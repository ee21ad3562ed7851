/*
 * Declares Downloader, built from a string provider and an activity getter.
 */
package app.download

import android.app.Activity
import app.resources.StringProvider

class Downloader(stringProvider: StringProvider, getActivity: suspend () -> Activity)
