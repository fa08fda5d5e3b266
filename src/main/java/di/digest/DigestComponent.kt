package di.digest

import com.jaltevio.welverix.ui.WelveRixFragment

/** The news digest screen's injection; the app component extends it and includes DigestModule. */
interface DigestComponent {
    fun inject(fragment: WelveRixFragment)
}
