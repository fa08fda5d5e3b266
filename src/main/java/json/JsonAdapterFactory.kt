/*
 * Plugs into Moshi as an adapter factory. ArticleContentDto and ArticleResponseDto get custom
 * adapters, other unannotated types go to the Kotlin reflection factory, and annotated requests
 * are left to Moshi's other factories. Both custom adapters read the whole JSON object into a map,
 * choose a path by one key, then decode that map with a regular adapter.
 */
package json

import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentEmbedDto
import com.jaltevio.news.remote.model.content.ContentFactboxDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentIgnoredDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentInstagramDto
import com.jaltevio.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.news.remote.model.content.ContentParagraphDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentTweetDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The app's Moshi adapters: Kotlin classes by their properties (JSON names = property names),
 * content blocks by their "type", and article list entries without "data" as
 * [ArticleResponseDto.IGNORED].
 */
class JsonAdapterFactory : JsonAdapter.Factory {

    /**
     * One reflection factory, shared by every type this factory does not special-case.
     */
    private val kotlinFactory = KotlinJsonAdapterFactory()

    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi ask its next factory, so types with qualifier annotations are
        // not handled here.
        if (annotations.isNotEmpty()) return null
        return when (Types.getRawType(type)) {
            ArticleContentDto::class.java -> ContentAdapter(moshi)
            // The delegate is built straight from the reflection factory rather than through
            // moshi.adapter, which would come back to this factory for the same type.
            ArticleResponseDto::class.java ->
                ArticleAdapter(kotlinFactory.create(type, annotations, moshi) as JsonAdapter<ArticleResponseDto>)
            else -> kotlinFactory.create(type, annotations, moshi)
        }
    }

    private class ContentAdapter(private val moshi: Moshi) : JsonAdapter<ArticleContentDto>() {

        override fun fromJson(reader: JsonReader): ArticleContentDto? {
            // A JSON null, array, string or number gives null instead of an error.
            val value = reader.readJsonValue() as? Map<*, *> ?: return null
            val type = value["type"] as? String
            // The lookup ignores case, so "Paragraph" finds the paragraph class. An unknown or
            // missing type becomes an ignored block that carries the type, empty when it was
            // absent.
            val contentClass = CONTENT_CLASSES[type?.lowercase()]
                ?: return ContentIgnoredDto(type.orEmpty(), ContentIgnoredDto.Data(type))
            // Asking Moshi for the concrete class reaches this factory's else branch, which
            // decodes by properties from the map already read.
            return moshi.adapter(contentClass).fromJsonValue(value)
        }

        @Suppress("UNCHECKED_CAST")
        override fun toJson(writer: JsonWriter, value: ArticleContentDto?) {
            // Encodes with the adapter of the value's runtime class, so each block writes its own
            // fields.
            if (value == null) writer.nullValue()
            else (moshi.adapter(value.javaClass) as JsonAdapter<ArticleContentDto>).toJson(writer, value)
        }
    }

    private class ArticleAdapter(private val delegate: JsonAdapter<ArticleResponseDto>) : JsonAdapter<ArticleResponseDto>() {

        override fun fromJson(reader: JsonReader): ArticleResponseDto? {
            val value = reader.readJsonValue() as? Map<*, *> ?: return null
            // A missing data key and an explicit null both give IGNORED; anything else is decoded
            // by the delegate.
            return if (value["data"] == null) ArticleResponseDto.IGNORED else delegate.fromJsonValue(value)
        }

        override fun toJson(writer: JsonWriter, value: ArticleResponseDto?) = delegate.toJson(writer, value)
    }

    private companion object {
        /**
         * Keys are lower case, to match the lowercased type looked up in fromJson.
         */
        val CONTENT_CLASSES: Map<String, Class<out ArticleContentDto>> = mapOf(
            "paragraph" to ContentParagraphDto::class.java,
            "image" to ContentImageDto::class.java,
            "photo-gallery" to ContentGalleryDto::class.java,
            "video" to ContentVideoDto::class.java,
            "podcast" to ContentPodcastDto::class.java,
            "twitter" to ContentTweetDto::class.java,
            "instagram" to ContentInstagramDto::class.java,
            "embedded" to ContentEmbedDto::class.java,
            "live-event" to ContentLiveEventDto::class.java,
            "factbox" to ContentFactboxDto::class.java,
            "ignored" to ContentIgnoredDto::class.java,
        )
    }
}
