package com.norsaro.beauty.view.activity

import com.norsaro.beauty.R
import com.norsaro.beauty.callback.ResultCallback
import com.norsaro.beauty.widget.MyWebView

import org.json.JSONObject

class QrScanCallback(private val handler: WebActivityHandler) : ResultCallback<Any> {
    override fun onSuccess(data: Any) {
        // the scanned text is quoted as a JS string literal so it cannot break out of the call
        val scanResult = "navtiveApp.scanCallback(" + JSONObject.quote(data.toString()) + ")"
        handler.webActivity.findViewById<MyWebView>(R.id.webView).evaluateJavascript(scanResult, null)
    }
}
