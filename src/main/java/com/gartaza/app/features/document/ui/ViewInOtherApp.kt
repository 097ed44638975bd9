package com.gartaza.app.features.document.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Offers [uri] to the apps that can view it, through the system chooser, with read access granted. */
internal fun Context.viewInOtherApp(uri: Uri, mimeType: String?, chooserTitle: String) {
    val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(view, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
