/*
 * Common base for screens. onCreate registers the activity in the app-wide
 * MyApplication.activityList, binds the presenter and inflates getLayoutId. It then applies the
 * orientation and status-bar choices read from overridable hooks, and finally calls initView and
 * initData. Subclasses get a loading dialog, toasts, and three page states (content, network
 * error, empty) switched through view getters that return null by default. A permission flow
 * checks MIUI app-ops first, then asks through RxPermissions and reports to permissionSuccess or
 * permissionDefeated with a caller-supplied from code, while attachBaseContext applies the
 * language through MultiLanguage.
 */
package com.norsaro.beauty.view;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.jokar.multilanguages.library.MultiLanguage;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;
import com.norsaro.beauty.customView.AlertDialogUtils;
import com.norsaro.beauty.customView.LoadingDialog;
import com.norsaro.beauty.utils.BrandUtils;
import com.norsaro.beauty.utils.JumpPermissionManagement;
import com.norsaro.beauty.utils.StringUtil;
import com.norsaro.beauty.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built in onCreate; before that, showLoading and dismissLoading do nothing because of their
     * null checks.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The list is shared by every activity and created by the first one to start, so onDestroy
        // can remove from it without a null check once onCreate has run.
        if (MyApplication.activityList == null)
            MyApplication.activityList = new LinkedList<>();

        if (isAddActivityList()) {
            MyApplication.activityList.add(this);
        }
        // bindPresenter runs before setContentView and initView, so a presenter must not touch
        // views while it is being bound.
        bindPresenter();
        setContentView(getLayoutId());
        if (screenArientationPortrait())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Full screen takes precedence: when isFullScreen returns true, all status-bar styling is
        // skipped. With the defaults (not full screen, custom bar, translucent-for-image true),
        // the bar is made transparent with alpha 0 and switched to light mode.
        if (isFullScreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else if (isCustomStatusBar()) {
            if (setTranslucentForImageView()) {
                StatusBarUtil.setTranslucentForImageView(this, 0, null);
            } else if (setTranslucent()) {
                StatusBarUtil.setTranslucent(this);
            } else {
                // Reached only when both translucent hooks return false; the bar then gets the
                // half_lucency_bg color.
                StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.half_lucency_bg));
            }
            StatusBarUtil.setLightMode(this);
        }
        initView();
        initData();
    }

    protected abstract void bindPresenter();

    protected abstract int getLayoutId();

    /**
     * 是否全屏,false使用沉浸式状态栏 -true全屏 -
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean screenArientationPortrait() {
        return true;
    }

    protected boolean setTranslucentForImageView() {
        return true;
    }

    protected boolean setTranslucent() {
        return false;
    }

    /**
     * 是否加入栈管理
     */
    protected boolean isAddActivityList() {
        return true;
    }

    protected boolean isCustomStatusBar() {
        return true;
    }

    protected void initData() {
    }

    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs for activities that opted out through isAddActivityList; LinkedList.remove
        // simply returns false for an absent element.
        MyApplication.activityList.remove(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the toast only when location is denied and the shared recordLocationPermission
        // flag was raised elsewhere. Because the flag is cleared on every start, one raise gives
        // at most one toast.
        boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", MyApplication.getInstance().getPackageName()));
        if (!permission && MyApplication.recordLocationPermission) {
            showToast("定位未开启");
        }
        MyApplication.recordLocationPermission = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving while location is still denied clears the flag, so the next onStart shows no
        // toast.
        boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", MyApplication.getInstance().getPackageName()));
        if (!permission) {
            MyApplication.recordLocationPermission = false;
        }
    }

    public Context getContext() {
        return this;
    }

    public void showLoading() {
        // The isShowing checks make repeated show or dismiss calls harmless no-ops.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    public void showDialog(Context context, String msg,
                           final View.OnClickListener onClickListener) {
        // A null or empty message shows nothing. The wrapper closes the shared AlertDialogUtils
        // dialog before passing the click to the caller's listener, which must not be null.
        if (!TextUtils.isEmpty(msg))
            AlertDialogUtils.show(context, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogUtils.dismiss();
                    onClickListener.onClick(v);
                }
            });
    }

    public void dismissDialog() {
        AlertDialogUtils.dismiss();
    }


    public View getNetWorkError() {
        return null;
    }

    /**
     * The three getters return null here; subclasses override them, and any view still null is
     * skipped by this and the other state switches.
     */
    public void networkerror() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.GONE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.VISIBLE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * @return emptyView
     */
    public View getEmptyView() {
        return null;
    }

    /**
     * 没有数据
     */
    public void emptyData() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.GONE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.GONE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return contentView
     */
    public View getContentView() {
        return null;
    }

    /**
     * 加载成功
     */
    public void showSuccess() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.VISIBLE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.GONE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    public void requestPermissions(final int from, final String... needPermissions) {
        // Below API 21 nothing is requested and success is reported at once. On MIUI each
        // permission is mapped to an app-ops name. Any MODE_IGNORED result blocks the request and
        // opens the settings dialog, and any MODE_FOREGROUND result also reports failure. For
        // example, one ignored and one foreground-only permission lead to permissionDefeated being
        // called twice.
        if (Build.VERSION.SDK_INT >= 21) {
            if (TextUtils.equals(BrandUtils.getSystemInfo().getOs(), "sys_miui")) {
                AppOpsManager aom = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                boolean shouldRequest = true;
                boolean canShow = true;
                for (int i = 0; i < needPermissions.length; i++) {
                    String opsName = BrandUtils.getpermission(needPermissions[i]);
                    int status = aom.checkOp(opsName, Binder.getCallingUid(), getPackageName());
                    if (status == AppOpsManager.MODE_IGNORED) {
                        shouldRequest = false;
                    }
                    if (status == AppOpsManager.MODE_FOREGROUND) {
                        canShow = false;
                    }
                }
                if (shouldRequest) {
                    toRequestSettingPermissions(from, needPermissions);
                } else {
                    showMissingPermissionDialog(true, needPermissions);
                    permissionDefeated(from);
                }
                // Checked separately from shouldRequest, so a foreground-only result reports
                // failure even after the RxPermissions request has started.
                if (!canShow) {
                    permissionDefeated(from);
                }
            } else {
                toRequestSettingPermissions(from, needPermissions);
            }
        } else {
            permissionSuccess(from);
        }
    }

    protected void toRequestSettingPermissions(final int from, final String... needPermissions) {
        // request emits one combined Boolean that is true only if every listed permission was
        // granted; on false, the failure callback runs before the settings dialog appears.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(needPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //表示已获取权限
                            permissionSuccess(from);
                        } else {
                            //表示未获取权限
                            permissionDefeated(from);
                            showMissingPermissionDialog(false, needPermissions);
                        }
                    }
                });
    }

    /**
     * Empty hooks; subclasses override them and use from to tell which request finished.
     */
    public void permissionSuccess(int from) {

    }

    public void permissionDefeated(int from) {

    }

    public void permissionDialogCancel() {
    }

    /**
     * Display a prompt dialog that notifies the user of the operation of the permission
     */
    public void showMissingPermissionDialog(boolean fromMIUI, String... permissions) {
        // The message lists one line per permission, named through StringUtil.getPermissionName.
        // The dialog cannot be dismissed by cancelling, so the user must choose Cancel, which
        // calls permissionDialogCancel, or Settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("通知");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            result.append(StringUtil.getPermissionName(permissions[i]));
            result.append("\n");
        }
        builder.setMessage("当前应用需要\n\n" + result.toString() + "\n请点击\"设置\"-\"权限\"-打开所需权限。");
        // Set up two buttons
        builder.setNegativeButton(getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                permissionDialogCancel();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MIUI goes through JumpPermissionManagement's own screen; other systems open the
                // standard app details page.
                if (fromMIUI) {
                    JumpPermissionManagement.GoToSetting(BaseActivity.this);
                } else {
                    startAppSettings();
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The result comes back to onActivityResult under request code 11.
        startActivityForResult(intent, 11);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen with result code 1004 and consumes the key press instead of
        // passing it to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1004);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //复制到剪贴板
    public void copy(String Str) {
        // 获得系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", Str));
    }

    /**
     * The View parameter matches the signature used by android:onClick, so layouts can bind a
     * close button straight to it.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        //以基础上下文的当前配置覆盖传入的配置
        if (overrideConfiguration != null) {
            // Copies the base context's configuration, including the locale set in
            // attachBaseContext, over the incoming one before AppCompat applies it.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //更改新的语言，需要设置新的context来应用新的语言
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
}
