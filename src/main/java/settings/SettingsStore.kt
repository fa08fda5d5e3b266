package settings

import javax.inject.Inject

/** The reader's settings, as the article screen receives them (none is read there yet). */
class SettingsStore @Inject constructor()
