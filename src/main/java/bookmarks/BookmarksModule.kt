/*
 * Builds the bookmarks Room database and wires its DAO, with the article and SSO repositories and
 * the scheduler, into a BookmarkRepositoryImpl returned as BookmarkRepository. Each call creates a
 * new instance; nothing here caches them.
 */
package bookmarks

import android.content.Context
import androidx.room.Room
import com.jaltevio.bookmarksdb.BookmarksDatabase
import app.auth2.AuthRepository
import repository.ArticleRepository
import scheduling.SchedulerProvider
import bookmarks.BookmarkRepository

object BookmarksModule {

    fun provideBookmarkRepository(
        bookmarksDatabase: BookmarksDatabase,
        articleRepository: ArticleRepository,
        ssoRepository: AuthRepository,
        schedulerProvider: SchedulerProvider
    ): BookmarkRepository =
        BookmarkRepositoryImpl(
            bookmarksDatabase.bookmarksDao(),
            articleRepository,
            ssoRepository,
            schedulerProvider
        )


    /**
     * Room applies MIGRATION_2_3 when upgrading from version 2; for any version change without a
     * migration path, the fallback drops and recreates the tables, deleting stored bookmarks.
     */
    fun provideBookmarksDatabase(context: Context): BookmarksDatabase =
        Room.databaseBuilder(context, BookmarksDatabase::class.java, "bookmarks.db")
                .fallbackToDestructiveMigration()
                .addMigrations(BookmarksDatabase.MIGRATION_2_3)
                .build()
}
