package taboola

import com.taboola.android.tblnative.TBLNativeUnit

/** Taboola recommendations under an article (the SDK's native unit for the article's page). */
class TaboolaController {
    fun getNativeUnit(pageUrl: String): TBLNativeUnit = TBLNativeUnit()
}
