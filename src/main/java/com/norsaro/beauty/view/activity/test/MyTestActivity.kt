package com.norsaro.beauty.view.activity.test

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.jokar.multilanguages.library.MultiLanguage
import com.norsaro.beauty.R
import com.norsaro.beauty.utils.click
import kotlinx.android.synthetic.main.activity_my_test.*

/**
 * 测试入口：打开各个测试页面
 */
class MyTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_test)

        text1.click {
            startActivity(Intent(this, TestTimeActivity::class.java))
        }
        text2.click {
            startActivity(Intent(this, TestPlayerActivity::class.java))
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.setTo(baseContext.resources.configuration)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase))
    }
}
