package navigation

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import com.jaltevio.domain.model.Content

/** The photo gallery of an article and its full-screen pictures. */
interface GalleryNavigation {
    fun setNavController(navController: NavController?)
    fun showPhotoDetail(photoDetailsBundle: Bundle)
    fun openPhotoGallery(activity: Activity, content: Content?, topicName: String)
}
