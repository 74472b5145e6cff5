/*
 * Callbacks for one download: a start signal, integer progress, the finished file path, or a
 * failure message.
 */
package com.norsaro.beauty.callback

interface DownloadListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish(path: String)
    fun onFail(errorInfo: String)
}
