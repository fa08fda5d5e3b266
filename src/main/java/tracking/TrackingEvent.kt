package tracking

/** Asks for the place a sign-in started from to be reported. */
class TrackingEvent private constructor() {
    companion object {
        fun create() = TrackingEvent()
    }
}
