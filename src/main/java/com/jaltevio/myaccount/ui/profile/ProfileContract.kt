package com.jaltevio.myaccount.ui.profile

import android.content.Intent
import sso.ApiError
import sso.UserInfo

/** What the profile screen shows (ViewState) and the one-off effects it carries out (SideEffect). */
object ProfileContract {
    sealed class ViewState {
        object Loading : ViewState()
        data class Loaded(val info: UserInfo) : ViewState()
        object Closed : ViewState()
    }

    sealed class SideEffect {
        data class ShowError(val error: ApiError) : SideEffect()
        object Back : SideEffect()
        data class Navigate(val intent: Intent) : SideEffect()
    }
}
