/*
 * Test screen that only shows its layout; its locale comes from MultiLanguage.setLocal wrapping
 * the base context in attachBaseContext.
 */
package com.norsaro.beauty.view.activity.test

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.jokar.multilanguages.library.MultiLanguage
import com.norsaro.beauty.R

/**
 * 测试页面（关于我们里的隐藏入口）
 */
class MyTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_test)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The override is overwritten with the base context's configuration, so it keeps the
        // locale set in attachBaseContext.
        overrideConfiguration?.setTo(baseContext.resources.configuration)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase))
    }
}
