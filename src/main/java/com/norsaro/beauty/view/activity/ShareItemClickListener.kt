/*
 * Handles the item chosen in the share popup that WebActivityHandler opens, reading the share
 * fields from the map built there. Missing keys become empty strings before they reach the
 * activity.
 */
package com.norsaro.beauty.view.activity

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.customView.SharePopupWindow
import com.norsaro.beauty.utils.DialogUtils

import java.util.HashMap

class ShareItemClickListener(internal val handler: WebActivityHandler,
                             private val map: HashMap<String, String>) : SharePopupWindow.OnItemClickListener {
    override fun onClick(which: String) {
        // The "SharePoster" item opens the QR poster dialog, and the user's header image is empty
        // when nobody is logged in.
        if ("SharePoster" == which) {
            DialogUtils.saveQrCodeDialog(handler.webActivity,
                    map["title"] ?: "",
                    if (MyApplication.getInstance().loginUser == null) "" else MyApplication.getInstance().loginUser.headerImageUrl,
                    map["suit"] ?: "",
                    map["headerImageUrl"] ?: "",
                    map["name"] ?: "",
                    map["introduce"] ?: "",
                    map["shareUrl"] ?: "")
        } else {
            // Any other item name is passed to toShowShare as the share target.
            handler.webActivity.toShowShare(which, map["title"] ?: "", map["txt"] ?: "", map["shareUrl"] ?: "", map["imageUrl"] ?: "")
        }
    }

    override fun onCopyUrl() {
        handler.webActivity.copy(map["shareUrl"] ?: "")
        handler.webActivity.showToast(handler.webActivity.getString(R.string.copy_sucess))
    }
}
