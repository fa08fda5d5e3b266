package session

import javax.inject.Inject

/** The reading session, as the article screen receives it (nothing is reported to it yet). */
class SessionTracker @Inject constructor()
