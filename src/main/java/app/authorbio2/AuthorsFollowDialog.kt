/*
 * Shows a dialog that lists the authors passed in its arguments, each with a picture, a name and a
 * follow checkbox. When the user is signed in, a toggle follows or unfollows the author through
 * the repositories and tells the host activity. When the user is signed out, the toggle is undone,
 * the request is stored in fields, and a sign-in dialog opens. Either the sign-in callback or a
 * matching LoggedIn or Registered event then replays the stored request once. All subscriptions
 * share one CompositeDisposable, which is disposed in onDestroyView.
 */
package app.authorbio2

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment

import com.jaltevio.essexlive.R

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent

import databinding.DialogAuthorsFollowBinding

import flavor.FlavorConfig

import feed.ui.ErrorSnackbar

import com.bumptech.glide.Glide as ImageLoader

import sso.ApiError
import sso.SsoResult
import sso.UserInfo

import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import callbacks.SsoNoticeListener

import navigation.AuthNavigation

import app.util.CollectionUtils

import repository.AuthorRepository
import repository.TopicRepository

import scheduling.SchedulerProvider

import app.events.MainEventBus

import tracking.TrackingEvent

import analytics.ArticleAnalyticsRepository

import app.auth2.AuthRepository

import extensions.inflate
import viewbinding.viewBinding

import javax.inject.Inject

class AuthorsFollowDialog : BaseDialogFragment(R.layout.dialog_authors_follow) {

    @Inject
    internal lateinit var tracker: FlavorConfig

    @Inject
    internal lateinit var topicRepository: TopicRepository

    @Inject
    internal lateinit var authorRepository: AuthorRepository

    @Inject
    internal lateinit var schedulerProvider: SchedulerProvider

    @Inject
    internal lateinit var analyticsRepository: ArticleAnalyticsRepository

    @Inject
    internal lateinit var ssoRepository: AuthRepository

    @Inject
    internal lateinit var authNavigation: AuthNavigation

    private val binding by viewBinding(DialogAuthorsFollowBinding::bind)
    /**
     * Disposed in onDestroyView; a disposed CompositeDisposable disposes anything added to it
     * afterwards straight away.
     */
    private val disposables by lazy { CompositeDisposable() }

    private lateinit var authors: List<Author>
    private lateinit var followedListener: AuthorBioDialog.FollowListener
    /**
     * These fields hold the follow request made while signed out. They are written together in
     * followAuthor and read by retryFollowAfterLogin, so the lateinit ones are only set after the
     * first signed-out toggle.
     */
    private var loginDialogChecked: Boolean = false
    private lateinit var loginDialogCheckedAuthor: Author
    private lateinit var loginDialogSuccessAuthor: Author
    private lateinit var loginDialogSuccessFollowCheckBox: CheckBox
    private var ssoEventsDisposable: Disposable? = null
    /**
     * Set when a request is stored and cleared on its first replay, so the two login signals cause
     * only one retry.
     */
    private var loginRetryPending = false

    companion object {
        private const val ARG_AUTHORS = "args_authors"

        fun newInstance(authors: List<Author>): DialogFragment {
            val dialog = AuthorsFollowDialog()
            val args = Bundle()
            // putParcelableArrayList takes an ArrayList, so the list is copied into one.
            args.putParcelableArrayList(ARG_AUTHORS, ArrayList(authors))
            dialog.arguments = args
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Follow and unfollow results go to the host activity, so attaching to an activity that
        // lacks the interface fails at once.
        if (context is AuthorBioDialog.FollowListener) {
            followedListener = context
        } else {
            throw ClassCastException(context.toString() + " must implement OnFollowedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // API 33 adds a typed overload; older releases only have the untyped call, which is
        // deprecated.
        val authorsFromArgs: List<Author>? =
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelableArrayList(ARG_AUTHORS, Author::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelableArrayList(ARG_AUTHORS)
            }

        // check throws IllegalStateException for a null or empty list, which makes the !! below
        // hold.
        check(!CollectionUtils.isNullOrEmpty(authorsFromArgs)) {
            "Author can't be null."
        }
        authors = authorsFromArgs!!.toList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requestFeature has to run before content is added, which is why it is done here, before
        // the fragment sets the dialog's view.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onDestroyView() {
        disposables.dispose()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            addAuthorViews(authorsListContainer)
        }
    }

    private fun setCheckListener(followCheckBox: CheckBox, author: Author) {
        // The author held by the view's tag becomes checkedAuthor, and the captured author is
        // passed as well; bindCheckBox sets both to the same item.
        followCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            followAuthor(
                author,
                buttonView.tag as Author,
                isChecked,
                followCheckBox
            )
        }
    }

    private fun updateCheckBox(checkBox: CheckBox, authorResponse: Boolean) {
        // When the user is signed out, the box is left as it is, so nothing suggests a follow
        // state the server has not confirmed.
        if (ssoRepository.isSignedIn()) {
            checkBox.isChecked = authorResponse
        }
    }

    private fun trackFollow(authorId: String, isChecked: Boolean) {
        AuthorUtil.trackFollow(analyticsRepository, authorId, isChecked)
    }

    private fun getCompletableSchedulers(): CompletableTransformer =
        schedulerProvider.completableTransformer()

    private fun <T> getSchedulerTransformer(): ObservableTransformer<T, T> =
        schedulerProvider.observableTransformer<T>()

    private fun disableCheckBox(checkBox: CheckBox) {
        checkBox.isEnabled = false
    }

    private fun hasAuthorId(author: Author) = !TextUtils.isEmpty(author.id)

    private fun bindCheckBox(checkBox: CheckBox, author: Author) {
        with(checkBox) {
            tag = author
            // Authors without an id keep their tag but get a disabled box and no listener, so
            // followAuthor never sees them.
            if (!hasAuthorId(author)) {
                disableCheckBox(checkBox)
                return
            }

            // The first state is set before the listener is attached, so binding does not send a
            // follow request.
            updateCheckBox(this, author.followed)
            setCheckListener(this, author)
        }
    }

    private fun bindAuthorItem(view: View, author: Author) {
        val profileImageView = view.findViewById<ImageView>(R.id.author_imageView)
        loadProfileImage(profileImageView, author.imageUrl.orEmpty())

        val nameTextView = view.findViewById<TextView>(R.id.author_name_textView)
        nameTextView.text = author.name

        val followCheckBox = view.findViewById<CheckBox>(R.id.author_follow_checkbox)
        bindCheckBox(followCheckBox, author)

        setAuthorClickListener(profileImageView, author)
        setAuthorClickListener(nameTextView, author)
    }

    private fun loadProfileImage(authorImg: ImageView, imageUrl: String) {
        // Only non-empty URLs that URLUtil accepts are loaded; anything else shows the placeholder
        // drawable directly.
        val isValid = !TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)
        if (isValid) {
            val context = requireActivity()
            val placeholder = AppCompatResources.getDrawable(
                context,
                R.drawable.ic_placeholder_article_author
            )
            ImageLoader.with(context)
                .load(imageUrl)
                .centerCrop()
                .placeholder(placeholder)
                .into(authorImg)
        } else {
            authorImg.setImageResource(R.drawable.ic_placeholder_article_author)
        }
    }

    private fun addAuthorViews(container: LinearLayout) {
        authors.forEach { author ->
            val view = binding.authorsListContainer.inflate(R.layout.author_follow_item)
            bindAuthorItem(view, author)
            container.addView(view)
        }

        binding.closeButton.setOnClickListener { dialog?.dismiss() }
    }

    private fun Disposable.addDisposable() {
        disposables.add(this)
    }

    private fun buildFollowCompletable(author: Author, follow: Boolean) =
        AuthorUtil.followAuthor(authorRepository, topicRepository, author, follow)
            .compose(getCompletableSchedulers())

    private fun notifyFollowChanged(followed: Boolean) {
        // Posts a tracking event on every successful change, including changes made while already
        // signed in.
        trackLoginOrigin()
        if (followed) {
            followedListener.onFollowed()
        } else {
            followedListener.onUnfollowed()
        }
    }

    private fun trackLoginOrigin() =
        MainEventBus.bus.post(TrackingEvent.create())

    private fun followAuthor(
        author: Author,
        checkedAuthor: Author,
        isChecked: Boolean,
        followCheckBox: CheckBox
    ) {
        if (ssoRepository.isSignedIn()) {
            // The model is updated before the request. The error handler restores the followed
            // flag on the model only.
            checkedAuthor.followed = isChecked
            buildFollowCompletable(checkedAuthor, isChecked)
                .subscribe({ notifyFollowChanged(isChecked) }, { checkedAuthor.followed = !isChecked })
                .addDisposable()

            // The id is non-null here because only checkboxes whose author has an id get a
            // listener.
            trackFollow(checkedAuthor.id!!, isChecked)
        } else {
            // The toggle is undone until login succeeds. Since this runs inside the checkbox
            // listener, CompoundButton does not broadcast this nested change again.
            followCheckBox.isChecked = !isChecked

            loginRetryPending = true
            loginDialogSuccessAuthor = author
            loginDialogCheckedAuthor = checkedAuthor
            loginDialogChecked = isChecked
            loginDialogSuccessFollowCheckBox = followCheckBox
            authNavigation.showSsoDialog(
                SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.List),
                requireActivity().supportFragmentManager,
                ssoCallback
            )

            // remove also disposes the earlier subscription, so repeated signed-out taps leave
            // only one listener waiting for login.
            ssoEventsDisposable?.let { disposables.remove(it) }
            // Keeps only the first login or registration that comes from this list origin.
            // retryFollowAfterLogin may also run from ssoCallback; loginRetryPending makes the
            // later call return early.
            ssoEventsDisposable = ssoRepository.observeSsoEvents()
                .compose(getSchedulerTransformer())
                .filter { ssoEvent ->
                    ssoEvent is SsoEvent.LoggedIn || ssoEvent is SsoEvent.Registered
                }
                .filter { ssoEvent -> ssoEvent.origin == SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.List) }
                .take(1)
                .subscribe { retryFollowAfterLogin() }.also { it.addDisposable() }
        }
    }

    /** Runs once per login: the sign-in callback and the LoggedIn event both reach it. */
    private fun retryFollowAfterLogin() {
        if (!loginRetryPending) return
        // Cleared first, so whichever login signal arrives second finds nothing to do.
        loginRetryPending = false
        val followCheckBox = loginDialogSuccessFollowCheckBox
        // The listener is detached so that restoring the requested state does not start a second
        // followAuthor. Example: the user ticks an author while signed out, the box goes back to
        // unchecked, and login succeeds. The box is then ticked with no listener, the listener is
        // reattached, and the follow is sent once.
        followCheckBox.setOnCheckedChangeListener(null)
        updateCheckBox(followCheckBox, loginDialogChecked)
        setCheckListener(followCheckBox, loginDialogSuccessAuthor)
        // If the user is still not signed in, this goes back to the signed-out branch and opens
        // the sign-in dialog again.
        followAuthor(loginDialogSuccessAuthor, loginDialogCheckedAuthor, loginDialogChecked, followCheckBox)
    }

    private val ssoCallback = object : SsoNoticeListener {
        // The result and origin are not used; any success only triggers the stored retry.
        override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {

            retryFollowAfterLogin()
        }

        override fun onSsoError(ssoError: ApiError) {
            ErrorSnackbar.showErrorSnackbar(ssoError, view!!, activity!!)
        }
    }

    private fun setAuthorClickListener(view: View, author: Author) {
        view.setOnClickListener { v ->
            activity?.let {
                AuthorUtil.showAuthorDialog(
                    it.supportFragmentManager,
                    v.tag as Author,
                    false
                )
            }
        }
        view.tag = author
    }
}
