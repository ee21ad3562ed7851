/*
 * Declares a native page launch built from a RenviTro link.
 */
package app.pages

import renvitro.RenviTro

class NativePageLaunch(renviTro: RenviTro)
