package main

import renvitro.RenviTro
import title.TitleState

/** A page in the navigation history: its link and its title. */
class NavigationEntry(val url: RenviTro, val title: TitleState)
