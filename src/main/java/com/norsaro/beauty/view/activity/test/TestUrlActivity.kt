/*
 * Provides a debug screen for choosing which API host and web host the app uses, and for opening
 * any URL in WebActivity. The host choice is kept in SPUtils under "host" and the web host under
 * "WebHost". Each confirmed switch follows the same order: it calls setLogined(false, null),
 * writes or removes the key, dismisses the dialog and posts CommonUtils.killProcessApp to run 600
 * ms later. The two scan buttons fill the URL field and the web host field from a QR scan result.
 * The activity context is wrapped by MultiLanguage so the screen follows the app's chosen locale.
 */
package com.norsaro.beauty.view.activity.test

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.jokar.multilanguages.library.MultiLanguage
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.callback.ResultCallback
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.QrCodeUtils
import com.norsaro.beauty.utils.SPUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity
import kotlinx.android.synthetic.main.activity_test_url.*

class TestUrlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_url)

        val host = SPUtils.getInstance().getString("host")
        val webHost = SPUtils.getInstance().getString("WebHost")
        // Only the label depends on whether a stored "host" value exists; in both cases the text
        // shows Common.getHost().
        if (host.isNullOrBlank()) {
            text1.text = "线上Host：\n" + Common.getHost()
        } else {
            text1.text = "测试Host：\n" + Common.getHost()
        }
        if (webHost.isNullOrBlank()) {
            text14.hint = Common.getWebHost()
        } else {
            text14.hint = Common.getWebHost()
        }

        /**
         * App部分
         */
        text2.click {
            //恢复默认线上环境
            AlertDialogUtils.show(
                this,
                "恢复默认（线上）环境？",
                getString(R.string.txt_cancel),
                getString(R.string.confirm),
                View.OnClickListener {
                    AlertDialogUtils.dismiss()
                },
                View.OnClickListener {
                    // The login state is cleared before the host changes.
                    MyApplication.getInstance().setLogined(false, null)
                    // Removing the key, rather than storing a name, is the case that the check at
                    // the top of onCreate labels as the online host.
                    SPUtils.getInstance().remove("host")
                    AlertDialogUtils.dismiss()
                    // The no-argument Handler posts to the current (main) looper, so the kill runs
                    // 600 ms after the dialog has been dismissed.
                    Handler().postDelayed(
                        { CommonUtils.killProcessApp(this) },
                        600
                    )
                }
            )

        }
        text3.click {
            //dev环境
            showDialog("切换dev环境？", "dev")
        }
        text4.click {
            //uat环境
            showDialog("切换uat环境？", "uat")
        }
        text5.click {
            //pre环境
            showDialog("切换pre环境？", "pre")
        }
        /**
         * H5部分
         */
        text13.click {
            AlertDialogUtils.show(this, "跳转webview页面:\n" + text12.text.toString(),
                getString(R.string.txt_cancel),
                getString(R.string.confirm),
                View.OnClickListener {
                    AlertDialogUtils.dismiss()
                },
                View.OnClickListener {
                    AlertDialogUtils.dismiss()
                    // The URL is read from text12 again here, when the user confirms.
                    startActivity(
                        Intent(this, WebActivity::class.java)
                            .putExtra("title", "showBar")
                            .putExtra("url", text12.text.toString())
                    )
                })
        }
        text15.click {
            //WebHost切换
            AlertDialogUtils.show(this, "切换WebHost:\n" + text14.text.toString(),
                getString(R.string.txt_cancel),
                getString(R.string.confirm),
                View.OnClickListener {
                    AlertDialogUtils.dismiss()
                },
                View.OnClickListener {
                    MyApplication.getInstance().setLogined(false, null)
                    // The field's text is stored exactly as typed, with no check of its format.
                    SPUtils.getInstance().put("WebHost", text14.text.toString())
                    AlertDialogUtils.dismiss()
                    Handler().postDelayed(
                        { CommonUtils.killProcessApp(this) },
                        600
                    )
                })
        }

        iv_scan1.click {
            // The scan result's toString() replaces the whole content of the URL field.
            QrCodeUtils.startScan(this, object :
                ResultCallback<Any> {
                override fun onSuccess(data: Any) {
                    text12.setText(data.toString())
                }
            })
        }
        iv_scan2.click {
            QrCodeUtils.startScan(this, object :
                ResultCallback<Any> {
                override fun onSuccess(data: Any) {
                    text14.setText(data.toString())
                }
            })
        }
    }

    // Backs the dev, uat and pre buttons. It stores the given name under "host" and follows the
    // same logout, dismiss and delayed-kill order as the restore-default handler.
    private fun showDialog(title: String, host: String) {
        AlertDialogUtils.show(this, title, getString(R.string.txt_cancel),
            getString(R.string.confirm),
            View.OnClickListener {
                AlertDialogUtils.dismiss()
            },
            View.OnClickListener {
                MyApplication.getInstance().setLogined(false, null)
                SPUtils.getInstance().put("host", host)
                AlertDialogUtils.dismiss()
                Handler().postDelayed(
                    { CommonUtils.killProcessApp(this) },
                    600
                )
            }
        )
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Replaces the incoming override with the base context's current configuration, the one
        // set up in attachBaseContext. If the override is null, nothing is set and null is passed
        // up.
        overrideConfiguration?.setTo(baseContext.resources.configuration)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the new base context with MultiLanguage.setLocal before the activity attaches it.
        super.attachBaseContext(MultiLanguage.setLocal(newBase))
    }
}
