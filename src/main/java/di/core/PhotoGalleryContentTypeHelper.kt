/*
 * Exposes the generated R.id values of navigation actions as plain Int properties, so code can
 * name an action without importing this app's R class; each one is read from R when the object is
 * first loaded.
 */
package di.core

import com.jaltevio.essexlive.R

/** Navigation actions of the account and developer-options screens. */
object PhotoGalleryContentTypeHelper {
    val action_account_to_profile = R.id.action_account_to_profile
    val action_account_to_feedback = R.id.action_account_to_feedback
    val action_account_to_terms_policy = R.id.action_account_to_terms_policy
    val action_account_to_developer_options = R.id.action_account_to_developer_options
    val action_devOptionsFragment_to_remoteConfigFragment = R.id.action_devOptionsFragment_to_remoteConfigFragment
    val action_devOptionsFragment_to_dbHealthFragment = R.id.action_devOptionsFragment_to_dbHealthFragment
}
