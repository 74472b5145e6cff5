/*
 * Alert-style activity filled from Intent extras: title and submit text replace the layout text
 * only when non-empty, content is always set, and cancel shows only for type 2. Submit starts the
 * activity matching actionPath, forwards the bundle and closes; cancel only closes.
 */
package com.norsaro.beauty.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.view.BaseActivity;

/**
 * 提示弹框页面：显示标题、内容和按钮，确定后按 actionPath 打开对应页面（如 <包名>.Register、<包名>.SettingPassword）
 * extras: type(2-取消+确定两个按钮), title, content, submit, actionPath, bundle(转交给目标页面)
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void bindPresenter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert_custom;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView txtContent = findViewById(R.id.txt_content);
        TextView txtCancel = findViewById(R.id.txt_cancel);
        TextView txtSubmit = findViewById(R.id.txt_submit);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String submit = intent.getStringExtra("submit");
        final String actionPath = intent.getStringExtra("actionPath");
        final Bundle bundle = intent.getBundleExtra("bundle");

        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        // A null content clears the layout's text.
        txtContent.setText(content);
        if (!TextUtils.isEmpty(submit)) {
            txtSubmit.setText(submit);
        }
        //type 2：取消、确定两个按钮
        if (intent.getIntExtra("type", 2) != 2) {
            // Runs for any type other than 2; a missing type reads as 2, so both buttons show by
            // default.
            txtCancel.setVisibility(View.GONE);
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(actionPath)) {
                    // actionPath becomes the Intent action, so the target needs an intent filter
                    // declaring it; the bundle is passed on under the same "bundle" key, and with
                    // an empty actionPath submit only closes the dialog.
                    Intent target = new Intent(actionPath);
                    if (bundle != null) {
                        target.putExtra("bundle", bundle);
                    }
                    startActivity(target);
                }
                finish();
            }
        });
    }
}
