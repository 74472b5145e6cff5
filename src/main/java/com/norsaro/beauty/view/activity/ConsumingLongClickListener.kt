/*
 * Long-click listener that marks every long press as consumed, so no further long-click handling
 * runs.
 */
package com.norsaro.beauty.view.activity

import android.view.View

class ConsumingLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }
}
