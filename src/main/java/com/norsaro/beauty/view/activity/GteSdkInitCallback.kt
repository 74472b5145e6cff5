/*
 * Singleton ValueCallback that logs every received string at error level under the tag initGTESDK.
 */
package com.norsaro.beauty.view.activity

import android.util.Log

import com.tencent.smtt.sdk.ValueCallback

object GteSdkInitCallback : ValueCallback<String> {
    override fun onReceiveValue(result: String) {
        Log.e("initGTESDK", result.toString())
    }
}
