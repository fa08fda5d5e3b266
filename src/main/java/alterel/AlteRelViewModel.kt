/*
 * Runs a nickname change: validateNickname asks the repository whether the name is acceptable,
 * submitNickname saves it, and the user profile is then reloaded with the stored access token.
 * Each step pushes a ProfileState into one BehaviorSubject, so getState subscribers see Idle
 * first, then each Loading, Success or Failure. Failed repository results and stream errors both
 * end as Result.Failure. Every network subscription goes into one CompositeDisposable, which
 * onCleared disposes.
 */
package alterel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import app.ids2.R
import authmodel.FormValue
import sso.ApiError as SsoError
import sso.SsoResult
import sso.UserInfo
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import scheduling.SchedulerProvider
import social.AuthErrorMapper
import app.token.SsoTokenUtil

class AlteRelViewModel(
    private val ssoRepository: AuthRepository,
    private val ssoTokenUtil: SsoTokenUtil,
    private val errorMapper: AuthErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Result groups the outcomes that end a flow; Failure always carries an SsoResult typed on
     * SsoError.
     */
    sealed class ProfileState {
        object Idle : ProfileState()

        @Suppress("unused")
        data class Loading(
            @StringRes val loadingMessage: Int
        ) : ProfileState()

        sealed class Result : ProfileState() {
            data class Success(val ssoResult: SsoResult<UserInfo>) : Result()
            data class Failure(val ssoResult: SsoResult<SsoError>) : Result()
        }
    }

    /**
     * Used to reflect state in the UI
     */
    private val stateSubject = BehaviorSubject.create<ProfileState>()
    /**
     * A BehaviorSubject replays its latest value, so a UI that subscribes late still receives the
     * current state.
     */
    fun getState(): Observable<ProfileState> = stateSubject.compose(applySchedulers())

    private val disposables = CompositeDisposable()

    // Use this to update the stateSubject and reflect changes in the UI
    private val stateSink: (ProfileState) -> Unit = stateSubject::onNext

    /**
     * Emitting Idle here means a first subscriber gets a state at once, before any request is
     * made.
     */
    init {
        stateSink(ProfileState.Idle)
    }

    private fun fetchProfile(accessToken: String): Observable<SsoResult<UserInfo>> {
        stateSink(ProfileState.Loading(R.string.sso_profile_reload))
        return ssoRepository.fetchUserProfile(accessToken).toObservable()
    }

    /**
     * A successful check whose data is true goes on to submission. A successful check whose data
     * is false becomes a Failure from buildError(0). A failed check is passed on unchanged as the
     * Failure, through an unchecked cast.
     */
    private fun onNicknameValidated(nickname: String, result: SsoResult<Boolean>) = when {
        result.isSuccess && result.data!! -> submitNickname(nickname)
        result.isSuccess ->
            stateSink(ProfileState.Result.Failure(buildError(0)))
        else ->
            @Suppress("UNCHECKED_CAST")
            stateSink(ProfileState.Result.Failure(result as SsoResult<SsoError>))
    }

    /**
     * updateNickname emits Loading and starts the save. flatMap turns each save result into a
     * profile fetch or an immediate failure, and onNicknameUpdated maps the outcome. Thrown errors
     * go to onUpdateError.
     */
    private fun submitNickname(nickname: String) {
        disposables.add(
            updateNickname(nickname)
                .flatMap { fetchProfileAfterUpdate(it) }
                .compose(applySchedulers())
                .subscribe(
                    { onNicknameUpdated(it) },
                    { onUpdateError(it) }
                )
        )
    }

    /**
     * After a successful save, the profile is fetched with the current token, which also emits a
     * Loading state. Otherwise the save error is rewrapped, and buildError(0)'s error is used when
     * result.error is null.
     */
    private fun fetchProfileAfterUpdate(result: SsoResult<Boolean>): Observable<SsoResult<UserInfo>> =
        when {
            result.isSuccess -> fetchProfile(ssoTokenUtil.accessToken)
            else -> Observable.just(SsoResult.failure(result.error ?: buildError(0).error))
        }

    /**
     * A failed fetch is rebuilt as a Failure, with the same buildError(0) fallback when it has no
     * error.
     */
    private fun onNicknameUpdated(result: SsoResult<UserInfo>) = when {
        result.isSuccess ->
            stateSink(ProfileState.Result.Success(result))
        else -> stateSink(
            ProfileState.Result.Failure(
                SsoResult.failure(
                    result.error ?: buildError(0).error
                )
            )
        )
    }

    private fun updateNickname(nickname: String): Observable<SsoResult<Boolean>> {
        stateSink(ProfileState.Loading(R.string.sso_profile_update))
        return ssoRepository.saveProfile(ssoTokenUtil.accessToken, nickname)
    }

    /**
     * A blank nickname returns with no state change. A blank token gives Failure(buildError(-40))
     * without any request. Otherwise the name is sent as the string form of FormValue("nickname",
     * nickname).
     */
    fun validateNickname(nickname: String) {
        if (nickname.isBlank()) return

        if (ssoTokenUtil.accessToken.isBlank()) {
            stateSink(ProfileState.Result.Failure(buildError(-40)))
            return
        }

        stateSink(ProfileState.Loading(R.string.sso_username_validating))
        disposables.add(
            ssoRepository.checkNickname(
                FormValue("nickname", nickname).toString()
            ).compose(applySchedulers())
                .subscribe(
                    { result -> onNicknameValidated(nickname, result) },
                    { e -> onValidationError(e) }
                )
        )
    }

    /**
     * Disposing here stops pending requests from pushing states after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> =
        schedulerProvider.observableTransformer()

    /**
     * Wraps an SsoError built from the given type code into a failed SsoResult.
     */
    private fun buildError(errorType: Int): SsoResult<SsoError> =
        SsoResult.failure(SsoError.Builder(errorType).build())

    /**
     * Validation and update errors are both turned into SsoErrors by errorMapper.
     */
    private fun onValidationError(e: Throwable) {
        stateSink(ProfileState.Result.Failure(SsoResult.failure(errorMapper.map(e))))
    }

    private fun onUpdateError(e: Throwable) {
        stateSink(ProfileState.Result.Failure(SsoResult.failure(errorMapper.map(e))))
    }
}
