package app.di

import android.app.Application
import com.solrodor.news.MirrorApp
import component.AppComponent

/**
 * Injects the application's fields from the component that MirrorApp registered in
 * attachBaseContext, before MirrorApp.onCreate reads them.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        AppComponent.get(this).inject(this as MirrorApp)
        super.onCreate()
    }
}
