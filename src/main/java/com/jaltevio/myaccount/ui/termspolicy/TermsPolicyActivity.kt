/*
 * Builds its own Dagger graph with itself as the Context, injects the page view, then picks the
 * page from an intent extra that holds the enum's ordinal. The companion's intent builders write
 * that ordinal, so reading and writing must agree on the key and on the enum's order.
 */
package com.jaltevio.myaccount.ui.termspolicy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.BindsInstance
import dagger.Component
import di.core.TermsPolicyModule
import javax.inject.Inject

/** Shows one of the site's legal pages through the injected [TermsPolicyView]. */
class TermsPolicyActivity : AppCompatActivity() {

    @Inject
    lateinit var termsPolicyView: TermsPolicyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before termsPolicyView is read on the next lines; reading the
        // lateinit field earlier throws.
        DaggerTermsPolicyComponent.factory().create(this).inject(this)
        // A missing extra gives 0, the first constant (PRIVACY_POLICY), and an out-of-range value
        // throws. Reordering the enum changes which page an existing intent opens.
        val type = TermsPolicyType.values()[intent.getIntExtra(EXTRA_TYPE, 0)]
        setContentView(termsPolicyView.view)
        termsPolicyView.show(type)
    }

    companion object {
        private const val EXTRA_TYPE = "args_type"

        fun createIntent(context: Context, type: TermsPolicyType): Intent =
            Intent(context, TermsPolicyActivity::class.java).putExtra(EXTRA_TYPE, type.ordinal)

        fun newTermsIntent(context: Context) = createIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS)

        fun newPrivacyIntent(context: Context) = createIntent(context, TermsPolicyType.PRIVACY_POLICY)
    }
}

/** The terms screen's graph; its Context is the screen itself, which the view is made with. */
@Component(modules = [TermsPolicyModule::class])
internal interface TermsPolicyComponent {

    fun inject(activity: TermsPolicyActivity)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): TermsPolicyComponent
    }
}
