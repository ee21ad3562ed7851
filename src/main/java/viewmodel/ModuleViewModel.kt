package viewmodel

import kotlinx.coroutines.flow.Flow

/** The screen's view model: the title of the page on top of the active stack. */
class ModuleViewModel(val title: Flow<String>)
