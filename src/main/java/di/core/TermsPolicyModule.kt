/*
 * Dagger module binding TermsPolicyView to TermsPolicyViewImpl on the injected Context; the
 * provider is unscoped, so each injection gets a fresh view.
 */
package di.core

import android.content.Context
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyView
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyViewImpl
import dagger.Module
import dagger.Provides

@Module
class TermsPolicyModule {

    @Provides
    fun provideTermsPolicyView(context: Context): TermsPolicyView {
        return TermsPolicyViewImpl(context)
    }
}
