package bookmarks

import javax.inject.Inject

/** Bookmarks, as the article screen receives them (the screen bookmarks through its store). */
class BookmarkManager @Inject constructor()
