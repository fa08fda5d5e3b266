package jobs

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkRequest

/** Queues background content work (article processing) and cancels it by tag. */
interface ContentJobManager {
    fun enqueue(work: WorkRequest)
    fun cancelJob(tag: String)
}

class ContentJobManagerImpl(private val context: Context) : ContentJobManager {

    override fun enqueue(work: WorkRequest) {
        WorkManager.getInstance(context).enqueue(work)
    }

    override fun cancelJob(tag: String) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag)
    }
}
