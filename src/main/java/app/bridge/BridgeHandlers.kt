/*
 * Declares the bridge handlers used in content handler chains. Each extends
 * UnclaimedContentHandler, so canHandleContentRequest returns false for every request and
 * handleContentRequest throws IllegalStateException.
 */
package app.bridge

import android.app.Activity
import app.content.ContentSession
import app.handler.UnclaimedContentHandler
import app.location.LocationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import renvitro.RenviTro

class DefaultBridgeHandler : UnclaimedContentHandler()

class CallbackBridgeHandler(session: () -> ContentSession) : UnclaimedContentHandler()

class PassthroughBridgeHandler : UnclaimedContentHandler()

class PageStateChangeBridgeHandler(coroutineScope: CoroutineScope, pageStateChanges: MutableSharedFlow<RenviTro>) :
    UnclaimedContentHandler()

class LocationBridgeHandler(coroutineScope: CoroutineScope, locationProvider: LocationProvider, getActivity: suspend () -> Activity) :
    UnclaimedContentHandler()
