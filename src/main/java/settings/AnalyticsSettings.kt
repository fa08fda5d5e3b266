package settings

import analytics.AnalyticsRepository
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jaltevio.essexlive.R

/**
 * The analytics settings screen. No analytics SDK is served here (the backend is the log stand-in),
 * so it tells where the events go.
 */
object AnalyticsSettings {
    fun open(context: Context, analyticsRepository: AnalyticsRepository) {
        AlertDialog.Builder(context)
            .setTitle(R.string.my_account_my_privacy)
            .setMessage(R.string.my_account_analytics_settings)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
