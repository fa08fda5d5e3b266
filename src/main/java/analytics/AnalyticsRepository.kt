package analytics

/**
 * The analytics backend as handed to settings screens; the tracking interfaces below are its parts.
 */
interface AnalyticsRepository
