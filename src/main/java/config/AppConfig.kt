package config

import javax.inject.Inject

/** The app's configuration as the article screen receives it (it reads nothing from it yet). */
class AppConfig @Inject constructor()
