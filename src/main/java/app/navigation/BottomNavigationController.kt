/*
 * Declares the bottom navigation controller, built from an activity getter and a view id.
 */
package app.navigation

import android.app.Activity

class BottomNavigationController(getActivity: suspend () -> Activity, bottomNavigationId: Int)
