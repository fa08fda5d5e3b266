package com.jaltevio.auth.email

/** The sign-in screens' injecting base, under the name RegisterEmailActivity uses. */
typealias BaseActivity = GalleryImageContentTypeHelper
