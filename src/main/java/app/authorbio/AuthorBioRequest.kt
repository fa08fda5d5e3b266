/*
 * Fetches an author's bio from the remote endpoint and turns it into a domain Author. It then
 * merges in the locally stored followed flag, saves the result through AuthorHelper and emits the
 * author's id. Each flatMap uses the overload with a result selector, so the Author is carried
 * forward while the inner value is combined with it or dropped. singleOrError turns the stream
 * into a Single, which fails if the endpoint emits no item or more than one.
 */
package app.authorbio

import authors.AuthorHelper
import com.jaltevio.domain.model.Author
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.AuthorBioResponseDto
import io.reactivex.Observable
import io.reactivex.Single

class AuthorBioRequest(
    private val remoteService: RemoteService.Endpoints,
    private val authorHelper: AuthorHelper
) {

    /**
     * A null url throws a NullPointerException at call time, before any request is built.
     */
    fun fetchAuthorBio(url: String?): Single<String> =
        remoteService.getAuthorBio(url!!)
            .map { it.toAuthor() }
            .flatMap(
                { author: Author ->
                    checkFollowedAsync(author)
                },
                { author: Author, isFollowed: Boolean ->
                    author.withFollowed(isFollowed)
                }
            )
            .flatMap(
                { author: Author ->
                    persistAuthorAsync(author)
                },
                { author: Author, _: Long ->
                    author.id!!
                }
            )
            .singleOrError()

    private fun Author.withFollowed(isFollowed: Boolean): Author =
        Author.copyWithFollowed(this, isFollowed)

    /**
     * followed starts false and is replaced by the stored flag in fetchAuthorBio; a missing links
     * block yields an empty imageUrl.
     */
    private fun AuthorBioResponseDto.toAuthor(): Author =
        Author(
            id = data.id.toString(),
            name = data.attributes.name,
            imageUrl = data.links?.imageUrl ?: "",
            jobTitle = data.attributes.jobTitle,
            description = data.attributes.description,
            followed = false
        )

    private fun checkFollowedAsync(author: Author) =
        Observable.fromCallable {
            // The id always comes from toString in toAuthor, so the non-null assertion holds for
            // authors built from a response.
            authorHelper.isFollowed(author.id!!)
        }

    private fun persistAuthorAsync(author: Author) =
        Observable.fromCallable {
            // The Long this returns is discarded by the result selector in fetchAuthorBio.
            authorHelper.saveAuthor(author)
        }

}
