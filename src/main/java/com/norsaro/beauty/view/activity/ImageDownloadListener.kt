/*
 * Reports the outcome of an image download started by WebActivityHandler: on success it refreshes
 * the album for the saved path and shows a toast ending with that path, while the progress and
 * failure callbacks do nothing.
 */
package com.norsaro.beauty.view.activity

import com.norsaro.beauty.R
import com.norsaro.beauty.data.net.DownloadUtils
import com.norsaro.beauty.utils.ImageUtils

class ImageDownloadListener(internal val handler: WebActivityHandler) : DownloadUtils.OnDownloadListener {
    override fun onDownloading(progress: Int) {

    }

    override fun onDownloadSuccess(path: String) {
        ImageUtils.refreshAlbumByReceiver(handler.webActivity.context, path)
        handler.webActivity.showToast(handler.webActivity.context.getString(R.string.save_image) + path)
    }

    override fun onDownloadFailed() {

    }
}
