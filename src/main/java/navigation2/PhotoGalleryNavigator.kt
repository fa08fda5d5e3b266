/*
 * Opens the photo gallery and, inside it, moves to a photo's detail. Detail moves use a
 * NavController set from outside and do nothing while it is null. Opening the gallery itself needs
 * only an Activity.
 */
package navigation2

import android.app.Activity
import android.os.Bundle
import androidx.navigation.NavController
import com.jaltevio.domain.model.Content
import com.jaltevio.essexlive.R
import com.jaltevio.gallery.list.PhotoGalleryActivity
import navigation.NavigationBaseViewModel
import navigation.NavigationHelper.navigate
import navigation.GalleryNavigation

class PhotoGalleryNavigator : NavigationBaseViewModel(), GalleryNavigation {

    private var navController: NavController? = null

    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    override fun showPhotoDetail(photoDetailsBundle: Bundle) {
        navController?.run {
            // The bundle is passed unchanged as the arguments for the gallery-to-detail action.
            navigate(this, R.id.action_photoGalleryFragment_to_photoDetailFragment, photoDetailsBundle)
        }
    }

    override fun openPhotoGallery(activity: Activity, content: Content?, topicName: String) {
        activity.startActivity(PhotoGalleryActivity.newIntent(activity, content, topicName))
    }
}
