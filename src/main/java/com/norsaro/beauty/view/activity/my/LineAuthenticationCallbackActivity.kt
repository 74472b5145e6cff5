/*
 * Subclass of ShareSDK's LINE handler activity that adds nothing and inherits all its behaviour.
 */
package com.norsaro.beauty.view.activity.my

import cn.sharesdk.line.LineHandlerActivity

class LineAuthenticationCallbackActivity : LineHandlerActivity() {
}
