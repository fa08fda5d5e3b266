/*
 * Builds JavaScript source strings that a web view runs against a comments page. Most of them push
 * a function onto window.vfQ, creating the array if absent, instead of calling window.vf at once.
 * Style and script payloads are Base64-encoded here and decoded in the page with window.atob
 * before being appended as elements.
 */
package web.injection

import android.util.Base64
import org.json.JSONObject

object InjectionScripts {

    private fun injectCss(cssString: String): String {
        // Base64 with NO_WRAP yields one line with no quotes or backslashes, so any CSS fits
        // inside the double-quoted atob argument without escaping.
        val trimmedCss = cssString.toByteArray(Charsets.UTF_8)
        val style = Base64.encodeToString(trimmedCss, Base64.NO_WRAP)
        val injectedCss = """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    var parent = document.getElementsByTagName('head').item(0);
    var style = document.createElement('style');
    style.type = 'text/css';
    style.innerHTML = window.atob("$style");
    parent.appendChild(style);
});
 """
        return injectedCss.trimIndent()
    }

    /**
     * Uses the same encoding as injectCss, but the decoded code goes into a script element
     * appended to the body.
     */
    private fun injectJs(jsString: String): String {
        val trimmedJs = jsString.toByteArray(Charsets.UTF_8)
        val script = Base64.encodeToString(trimmedJs, Base64.NO_WRAP)
        val injectedScript = """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    var parent = document.getElementsByTagName('body').item(0);
    var script = document.createElement('script');
    script.innerHTML = window.atob("$script");
    parent.appendChild(script);
});
"""
        return injectedScript.trimIndent()
    }

    /**
     * Logs out first, then logs in with the token. JSONObject.quote wraps the token in quotes and
     * escapes it as a string literal, and a rejected step shows an alert.
     */
    fun buildLoginScript(token: String): String {
        return """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
   window.vf.session.logout()
       .then(() => window.vf.session.login.loginRadius(${JSONObject.quote(token)}))
       .catch(e => alert('We are unable to log you in so you can comment. Please try again, or continue reading the posts.'));
});
        """.trimIndent()
    }

    /**
     * The argument must be bare Base64 PNG data, since the data-URL prefix is added here. The icon
     * becomes the 12px background of the chevron-up element, whose fill is made transparent.
     */
    fun buildThumbsUpStyle(thumbsUpIconBase64: String): String {
        return injectCss( """
.vf-icon_chevron-up {
    background: url('data:image/png;base64,$thumbsUpIconBase64') no-repeat center center;
    background-size: 12px 12px;
    fill: transparent !important;
}
        """.trimIndent())
    }

    /**
     * Sets a black page and comments background with light text colors; themeScript uses it.
     */
    private fun backgroundStyle(): String {
       return """
body {
    background-color: #000000;
}
.vf3-comments {
    --background-color: #000000!important;
    --light-text-on-background-color: #828282!important;
    --dark-text-on-background-color: #ffffff!important;
}""".trimIndent()
    }

    /**
     * Hides the conversations footer, share menu and tray trigger; hideControlsScript uses it.
     */
    private fun hideControlsStyle(): String {
        return """
.vf3-conversations-footer {
    display: none !important;
}
.vf-share-menu {
    display: none !important;
}
.vf-tray-trigger {
    display: none !important;
}""".trimIndent()
    }

    /**
     * Returns js that applies the dark comments theme
     */
    fun themeScript() = injectCss(backgroundStyle())

    /**
     * Returns js that forwards authentication and commenting events as internalnotification:// redirects
     */
    fun subscribeScript() = injectJs("""window.vf.${'$'}subscribe('authentication', 'signup', () => { window.location.replace( 'internalnotification://signup'); });
window.vf.${'$'}subscribe('authentication', 'login', () => { window.location.replace( 'internalnotification://login'); });
window.vf.${'$'}subscribe('authentication', 'required', () => { window.location.replace( 'internalnotification://required'); });
window.vf.${'$'}subscribe('authentication', 'needed', () => { window.location.replace( 'internalnotification://required'); });
window.vf.${'$'}subscribe('authentication', 'logout', () => { window.location.replace( 'internalnotification://logout'); });
window.vf.${'$'}subscribe('commenting', 'loaded', () => { window.location.replace( 'internalnotification://loaded'); });""")

    /**
     * Returns js that adds a non-scalable viewport meta tag
     */
    fun viewportScript(): String = """
var meta = document.createElement('meta');
meta.name = 'viewport';
meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';
var head = document.getElementsByTagName('head')[0];
head.appendChild(meta);""".trimIndent()

    /**
     * Returns js that logs out of the comments session
     */
    fun logoutScript(): String = """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    window.vf.session.logout();
});""".trimIndent()

    /**
     * Wraps the hiding rules in the same queued style injection that themeScript uses.
     */
    fun hideControlsScript(): String = injectCss(hideControlsStyle())
}
