/*
 * Bundles a video's article, optional topic and content so they can travel through an Android
 * Parcel, with value equality over all three fields. writeToParcel and the CREATOR's
 * createFromParcel must handle the fields in the same order.
 */
package com.jaltevio.video.util

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic

class VideoInput(val articleUi: ArticleUi, val topic: Topic?, val content: Content) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VideoInput) return false

        if (articleUi != other.articleUi) return false
        if (topic != other.topic) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = articleUi.hashCode()
        // A null topic adds 0, so instances without a topic still hash consistently.
        result = 31 * result + (topic?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoInput(articleUi=$articleUi, topic=$topic, content=$content)"
    }

    /**
     * Writes articleUi, topic and content in that order, and reading them back in any other order
     * would mix up the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(articleUi, flags)
        out.writeParcelable(topic, flags)
        out.writeParcelable(content, flags)
    }

    class ParcelCreator : Parcelable.Creator<VideoInput> {

        override fun createFromParcel(parcel: Parcel): VideoInput {
            // Reads with this class's loader. articleUi and content are asserted non-null and
            // throw if absent, while a null topic passes through.
            return VideoInput(
                    articleUi = parcel.readParcelable<ArticleUi>(VideoInput::class.java.classLoader)!!,
                    topic = parcel.readParcelable<Topic>(VideoInput::class.java.classLoader),
                    content = parcel.readParcelable<Content>(VideoInput::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<VideoInput?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoInput> = ParcelCreator()
    }
}
