package teaser

import android.view.View

/** A tap on a list footer's notify button. */
sealed class NotifyClick {
    data class Item(val view: View, val position: Int) : NotifyClick()
}
