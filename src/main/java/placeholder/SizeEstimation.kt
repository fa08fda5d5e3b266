package placeholder

import android.content.Context

/** The width and height, in pixels, to give a picture's placeholder before the view is measured. */
interface SizeEstimation {
    fun estimate(context: Context, imageWidth: Int, imageHeight: Int, useDefaultSizeEstimator: Boolean): IntArray
}
