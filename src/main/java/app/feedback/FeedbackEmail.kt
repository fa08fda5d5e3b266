/*
 * Builds the subject and body of a feedback email and opens a chooser for an ACTION_SEND intent
 * addressed to a recipient taken from string resources.
 */
package app.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import com.jaltevio.essexlive.R.string as Strings

/**
 * Plain concatenation with no separator added.
 */
internal fun buildSubject(appName: String, subjectId: String): String {
    return appName + subjectId
}

/**
 * emailContent is a format template filled in order with manufacturer, model, version, app name,
 * SDK level and installation id; a null version goes to the formatter as is.
 */
fun buildEmailBody(version: String?, appName: String, installationId: String, emailContent: String): String =
        String.format(emailContent, Build.MANUFACTURER, Build.MODEL, version, appName, Build.VERSION.SDK_INT, installationId)

fun sendEmail(context: Context, emailSubject: String, emailContent: String, @StringRes emailRes: Int = Strings.email_app_feedback) {
    val res = context.resources
    val i = Intent(Intent.ACTION_SEND)
    i.type = res.getString(Strings.email_type)
    i.putExtra(Intent.EXTRA_EMAIL, arrayOf(res.getString(emailRes)))
    i.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
    i.putExtra(Intent.EXTRA_TEXT, emailContent)
    context.startActivity(Intent.createChooser(i, res.getString(Strings.email_send_action)))
}
