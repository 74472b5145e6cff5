/*
 * Click helpers that wrap setOnClickListener and pass the block the clicked view typed as T: a
 * plain click, a click gated on the application's login flag, and a hidden trigger fired by a run
 * of quick taps.
 */
package com.norsaro.beauty.utils

import android.content.Context
import android.content.Intent
import android.view.View
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.view.activity.LoginZh3Activity

/**
 * 点击事件
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    @Suppress("UNCHECKED_CAST")
    block(it as T)
}

@JvmName("clickView")
fun <T : View> click(view: T, block: (T) -> Unit) = view.click(block)

/**
 * 需要登录的点击：未登录时打开登录页，showToast 为 true 时先提示请先登录
 */
fun <T : View> T.clickForLogin(context: Context?, showToast: Boolean = true, block: (T) -> Unit) = setOnClickListener {
    if (MyApplication.getInstance().isLogined) {
        @Suppress("UNCHECKED_CAST")
        block(it as T)
    } else {
        if (showToast) {
            ToastUtils.show(MyApplication.getInstance().getString(R.string.please_log_in_first))
        }
        // A null context falls back to the clicked view's own context.
        val ctx = context ?: it.context
        ctx.startActivity(Intent(ctx, LoginZh3Activity::class.java))
    }
}

/**
 * 隐藏入口：连续点击5次（每次间隔不超过1秒）才执行
 */
fun <T : View> T.clickDisplay(block: (T) -> Unit) {
    var count = 0
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // A tap within 1000 ms of the previous one adds one and a slower tap restarts at 1; the
        // fifth quick tap runs the block and resets the count, and each call keeps its own count
        // and lastTime in this closure.
        count = if (now - lastTime <= 1000) count + 1 else 1
        lastTime = now
        if (count >= 5) {
            count = 0
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
