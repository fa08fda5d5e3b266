package shape

/** Which corners of a shape are rounded. */
enum class CornersType {
    Default, All, Top, Bottom;

    companion object {
        /** The eight radii of a GradientDrawable (top-left, top-right, bottom-right, bottom-left pairs). */
        fun radiiFor(type: CornersType, radius: Float): FloatArray = when (type) {
            Default -> FloatArray(8)
            All -> FloatArray(8) { radius }
            Top -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            Bottom -> floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        }
    }
}
