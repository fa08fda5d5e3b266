/*
 * A dialog fragment that shows one author's avatar, name and bio and lets the user follow or
 * unfollow that author. onCreate reads the author from the arguments that newInstance built.
 * onViewCreated first fills the view from that argument author, then subscribes to
 * authorRepository.get so the stored author's bio and follow state replace those first values. A
 * tap on the follow button runs the follow chain when the user is signed in; otherwise it opens
 * the sign-in dialog and waits for a sign-in success, which re-enters onClick through
 * retryAfterSso. All subscriptions share one CompositeDisposable, which is disposed in
 * onDestroyView along with unregistering from the main bus.
 */
package app.authorbio2

import repository.AuthorRepository
import repository.TopicRepository
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import com.jaltevio.essexlive.R.drawable as DrawableIds
import com.jaltevio.essexlive.R.layout as LayoutIds
import com.jaltevio.essexlive.R.string as StringIds
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent
import d8.DialogAuthorBioBinding
import feed.ui.ErrorSnackbar
import flavor.FlavorConfig
import fb.FollowChangedEvent
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide as ImageLoader
import sso.ApiError
import sso.SsoResult
import sso.UserInfo
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import javax.inject.Inject
import callbacks.SsoNoticeListener
import navigation.AuthNavigation
import analytics.AnalyticsEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger
import app.events.MainEventBus
import scheduling.SchedulerProvider
import analytics.ArticleAnalyticsRepository
import app.auth2.AuthRepository
import viewbinding.viewBinding

class AuthorBioDialog : BaseDialogFragment(LayoutIds.dialog_author_bio), View.OnClickListener {

    companion object {
        /**
         * The keys written here must match the ones onCreate reads; passing followEnabled false
         * makes updateFollowButton hide the button.
         */
        fun newInstance(author: Author, followEnabled: Boolean): DialogFragment {
            val args = Bundle()
            args.putParcelable("args_author", author)
            args.putBoolean("args_follow_enabled", followEnabled)
            val frag = AuthorBioDialog()
            frag.arguments = args
            return frag
        }

    }

    @Inject
    lateinit var eventBus: FlavorConfig

    @Inject
    lateinit var ssoRepository: AuthRepository

    @Inject
    lateinit var authNavigation: AuthNavigation

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var authorRepository: AuthorRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var analyticsRepository: ArticleAnalyticsRepository

    private lateinit var author: Author
    private var listener: FollowListener? = null
    /**
     * Starts false and is replaced by the stored value in showAuthor; onClick asks for the
     * opposite of this value.
     */
    private var followed: Boolean = false
    private var followEnabled = true
    /**
     * True from a signed-out tap until the first sign-in success is handled, so the retry runs
     * once even though both the listener and the event stream can report success.
     */
    private var ssoRetryPending = false
    /**
     * Holds the current sign-in event watcher so that a repeated tap or a completed retry can
     * remove it from the composite.
     */
    private var ssoEventsSubscription: Disposable? = null

    private val viewBinding by viewBinding { view ->
        DialogAuthorBioBinding.bind(view)
    }

    /**
     * After onDestroyView disposes it, this lazily created composite stays disposed, and RxJava
     * disposes at once anything added to it later.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // Repeats the follow action once sign-in succeeds; shows the error otherwise
    private val ssoListener = object : SsoNoticeListener {
        override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            retryAfterSso()
        }

        override fun onSsoError(ssoError: ApiError) {
            // Both !! calls throw if the fragment has no view or activity when the error arrives.
            ErrorSnackbar.showErrorSnackbar(ssoError, view!!, activity!!)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement FollowListener, or attaching fails with
        // ClassCastException.
        listener = context as? FollowListener ?: throw ClassCastException("$context must implement OnFollowedListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        check(requireArguments().containsKey("args_author")) { "Author can't be null." }
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used; older versions fall back to the deprecated
        // untyped call.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("args_author", Author::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("args_author")
        }
        // The key check above does not cover a null value; in that case !! throws here.
        author = parcelable!! as Author
        // Defaults to true when the key is absent, so the button shows unless false was passed
        // explicitly.
        followEnabled = requireArguments().getBoolean("args_follow_enabled", true)
        followed = false
        // A null author id throws here, so later code can rely on the id being present; this runs
        // before onViewCreated subscribes to get for the same id.
        authorRepository.clearAuthor(author.id!!)
    }

    /**
     * Main-bus handler, active between register and unregister, that ignores events for other
     * authors, falls back to the default bio on error, and otherwise reloads the author.
     */
    @Suppress("unused")
    @Subscribe
    fun onAuthorBioUpdated(event: AnalyticsEvent) {
        if (event.authorId() != author.id)
            return

        if (event.hasError()) {
            showDefaultBio()
        } else {
            loadAuthor(author.id ?: "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Drops the window title; Android accepts requestFeature only before the content view
            // is set, which is why it is done here.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MainEventBus.bus.register(this)

        // The argument author's values are shown at once; loadAuthor then overwrites the bio,
        // follow state and button label.
        loadAvatar(author.imageUrl)
        showTopicName(author.name)
        updateFollowButton(author.id, followed)
        loadAuthor(author.id ?: "")
    }

    override fun onDestroyView() {
        MainEventBus.bus.unregister(this)
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        if (ssoRepository.isSignedIn()) {
            // Requests the opposite of the current state, so a followed author is unfollowed;
            // followed flips only in onFollowConfirmed after the chain completes.
            val followCompletable = buildFollowCompletable(author, !followed)
                .subscribe({
                    onFollowConfirmed()
                }, {
                    logFollowError(it)
                })

            addSubscription(followCompletable)
        } else {
            ssoRetryPending = true
            // CompositeDisposable.remove also disposes, so repeated signed-out taps do not pile up
            // event watchers.
            ssoEventsSubscription?.let { disposables.remove(it) }
            authNavigation.showSsoDialog(
                    SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.Bio),
                    requireActivity().supportFragmentManager,
                    ssoListener)

            // Only LoggedIn or Registered events whose origin equals a new Authors(Bio) origin
            // trigger the retry.
            val subscribe = ssoRepository.observeSsoEvents()
                .compose(getSubscribeTransformer())
                .filter { event -> event is SsoEvent.LoggedIn || event is SsoEvent.Registered }
                .filter { event -> event.origin == SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.Bio) }
                .subscribe {
                    retryAfterSso()
                }

            ssoEventsSubscription = subscribe
            addSubscription(subscribe)
        }
    }

    private fun retryAfterSso() {
        // Whichever success path arrives first clears the flag and removes the watcher, so the
        // second path returns here.
        if (!ssoRetryPending) return
        ssoRetryPending = false
        ssoEventsSubscription?.let { disposables.remove(it) }
        ssoEventsSubscription = null
        // Re-entering onClick checks isSignedIn again; if it still reports signed out, the sign-in
        // dialog opens again.
        onClick(null)
    }

    private fun logFollowError(throwable: Throwable) {
        Logger.tree.e(throwable, "Error following author: %s", author.id)
    }

    private fun onFollowConfirmed() {
        followed = !followed
        // The dialog is dismissed before the listener is notified and analytics are recorded.
        dialog!!.dismiss()
        notifyListener()
        trackFollowState(followed)
    }

    private fun notifyListener() {
        if (followed) {
            listener?.onFollowed()
        } else {
            listener?.onUnfollowed()
        }
    }

    private fun showAuthor(author: Author?) {
        if (author == null) {
            showDefaultBio()
            return
        }
        // Takes the stored follow state so that the next tap toggles from it.
        followed = author.followed
        hideLoading()
        // A null or empty bio falls back to the default text in showBio.
        showBio(author.description)
        updateFollowButton(author.id, followed)
    }

    /**
     * Load errors are only logged; only showAuthor and showDefaultBio hide the progress bar.
     */
    private fun loadAuthor(id: String) {
        val subscription = authorRepository.get(id)
            .subscribe(
                { showAuthor(it) },
                { logLoadError(it) }
            )

        addSubscription(subscription)
    }

    private fun showTopicName(name: String?) {
        viewBinding.authorName.text = name
    }

    private fun showBio(bio: String?) {
        // TextUtils.isEmpty is true for both null and "", so either one shows the default bio.
        if (TextUtils.isEmpty(bio)) {
            showDefaultBioText()
            return
        }

        viewBinding.authorBio.apply {
            text = bio
            visibility = View.VISIBLE
        }
    }

    private fun showDefaultBio() {
        showDefaultBioText()
        hideLoading()
    }

    private fun showDefaultBioText() {
        viewBinding.authorBio.apply {
            setText(StringIds.authors_default_bio)
            visibility = View.VISIBLE
        }
    }

    private fun trackFollowState(follow: Boolean) {
        AuthorUtil.trackFollow(analyticsRepository, author.id, follow)
    }

    private fun loadAvatar(url: String?) {
        // A URL is loaded as a circle crop only if it is non-empty and URLUtil accepts it;
        // anything else gets the placeholder directly.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url))
            ImageLoader.with(requireContext())
                .load(url)
                .circleCrop()
                .placeholder(DrawableIds.ic_placeholder_article_author)
                .into(viewBinding.authorAvatar)
        else
            viewBinding.authorAvatar.setImageResource(DrawableIds.ic_placeholder_article_author)
    }

    private fun logLoadError(e: Throwable) {
        Logger.tree.w(e, "Error loading author %s from db", author.id)
    }

    /**
     * Only ever hides or disables the button and never shows or enables it again; the click
     * listener and the label are set again on every call.
     */
    private fun updateFollowButton(id: String?, follows: Boolean) {
        if (!followEnabled)
            viewBinding.followButton.visibility = View.GONE

        if (TextUtils.isEmpty(id))
            viewBinding.followButton.isEnabled = false

        viewBinding.followButton.setOnClickListener(this)

        val label =
            if (follows)
                StringIds.unfollow_authors_button_label
            else
                StringIds.follow_authors_button_label

        viewBinding.followButton.setText(label)
    }

    private fun hideLoading() {
        viewBinding.progressBar.visibility = View.GONE
    }

    private fun buildFollowCompletable(author: Author, follow: Boolean): Completable {
        return AuthorUtil.followAuthor(authorRepository, topicRepository, author, follow)
            .doOnComplete { clearUserSession() }
            .compose(getObserveScheduler())
    }

    private fun addSubscription(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun getObserveScheduler(): CompletableTransformer {
        return schedulerProvider.completableTransformer()
    }

    private fun clearUserSession() {
        // Posts a FollowChangedEvent on the main bus after a follow or unfollow completes.
        MainEventBus.bus.post(FollowChangedEvent.create())
    }

    private fun <T> getSubscribeTransformer(): ObservableTransformer<T, T> {
        return schedulerProvider.observableTransformer()
    }

    /**
     * Implemented by the host, as onAttach requires; exactly one method is called after each
     * successful follow or unfollow.
     */
    interface FollowListener {
        fun onFollowed()
        fun onUnfollowed()
    }
}
