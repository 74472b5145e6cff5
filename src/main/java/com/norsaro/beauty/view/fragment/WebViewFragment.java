/*
 * Hosts a WebView inside a fragment, configured by the arguments bundle. "type" picks the mode:
 * title bar, back button, local HTML, title taken from the page, or whole-document drawing;
 * "content", "title" and "url" supply what is shown. initView reads the arguments and posts
 * MSG_INIT_UI to mTestHandler, so init builds the WebView, its clients, settings and "app"
 * JavaScript bridge, then calls loadUrl on a later pass of the message loop. loadUrl either loads
 * wrapped HTML as data or appends app and login parameters to the URL. When a page finishes,
 * initGTESDK sends the user to the page as JSON once, and a LoginSucceedEvent resets that so fresh
 * data is sent.
 */
package com.norsaro.beauty.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.bean.event.LoginSucceedEvent;
import com.norsaro.beauty.callback.MyJavascriptInterface;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.view.BaseFragment;
import com.norsaro.education.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 基于WebView的Fragment
 */
public class WebViewFragment extends BaseFragment {
    /**
     * Message codes handled by mTestHandler: MSG_OPEN_TEST_URL loads a numbered local test page,
     * and MSG_INIT_UI runs init.
     */
    public final static int MSG_OPEN_TEST_URL = 0;
    public final static int MSG_INIT_UI = 1;
    private static final String TAG = "WebViewFragment";
    /**
     * Display mode from the "type" argument, compared against "noTitle", "noBack", "save",
     * "loadLocal" and "loadTitle".
     */
    String mType;
    String mContent;
    /**
     * Holds the "url" argument, or, in "loadLocal" mode with non-empty content, the whole HTML
     * document built in initView.
     */
    String mIntentUrl;
    String title; // 标题
    private WebView mWebView;
    private ViewGroup mViewParent;
    private View ll_error_page; // 错误页面
    private View tv_again; // 错误页面的重新加载
    private View mBaseTitle; // 标题
    private boolean mNeedTestPage = false;
    private ProgressBar mPageLoadingProgressBar = null;
    private TextView mTvTitle;
    private final int mUrlStartNum = 0;
    /**
     * Index of the next test page; starts at mUrlStartNum and advances after each
     * MSG_OPEN_TEST_URL.
     */
    private int mCurrentUrl = mUrlStartNum;
    /**
     * Stays true until the first onPageFinished, so onStart does not ask the page to refresh
     * before it has loaded once.
     */
    private boolean isCreate = true;
    public Bundle bundle;
    /**
     * Handler() with no looper binds to the thread that constructs the fragment; it defers init
     * and steps through test pages.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_TEST_URL:
                    if (!mNeedTestPage) {
                        return;
                    }
                    // Example: with mCurrentUrl at 0 this loads .../html/0.html, and the next
                    // message loads 1.html.
                    String url = "file:///sdcard/outputHtml/html/" + Integer.toString(mCurrentUrl) + ".html";
                    if (mWebView != null)
                        mWebView.loadUrl(url);
                    mCurrentUrl++;
                    break;
                case MSG_INIT_UI:
                    init();
                    break;
            }
            super.handleMessage(msg);
        }
    }; // end Handler

    @Override
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Registered here and unregistered in onDestroy; needed for onEventMainThread to receive
        // LoginSucceedEvent.
        EventBus.getDefault().register(this);
        mViewParent = (ViewGroup) contentView.findViewById(R.id.webView);
        mBaseTitle = contentView.findViewById(R.id.ll_title_toolbar);
        ll_error_page = contentView.findViewById(R.id.ll_error_page);
        tv_again = contentView.findViewById(R.id.tv_again);
        // Without arguments all four strings stay null, so the title bar shows with its back icon
        // hidden and loadUrl loads nothing.
        bundle = getArguments();
        if (null != bundle) {
            mType = bundle.getString("type");
            mContent = bundle.getString("content");
            title = bundle.getString("title");
            mIntentUrl = bundle.getString("url");
        }
        if ("noTitle".equals(mType)) { // 没有标题栏
            mBaseTitle.setVisibility(View.GONE);
        } else { // 有标题栏
            mTvTitle = (TextView) contentView.findViewById(R.id.title_toolbar);
            ImageView ivBack = (ImageView) contentView.findViewById(R.id.iv_back);
            // Only in "noBack" mode does the back icon stay visible; tapping it walks back through
            // the WebView history and finishes the activity once there is nothing to go back to.
            if ("noBack".equals(mType)) {
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mWebView && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            } else {
                // 不可点击的返回
                ivBack.setVisibility(View.GONE);
            }
        }
        // The platform requires enableSlowWholeDocumentDraw to be called before any WebView is
        // created, which is why it runs here, ahead of init.
        if (TextUtils.equals(mType, "save")) {
            if (Build.VERSION.SDK_INT >= 21) {
                WebView.enableSlowWholeDocumentDraw();
            }
        }
        // 如果 mType 等于本地 html 则加载本地 html 文件
        if (TextUtils.equals(mType, "loadLocal")) {
            // The content is wrapped in a page with an 18px body font and a load script that
            // stretches every img to full width with auto height; if content is empty, mIntentUrl
            // keeps the "url" argument and loadUrl still loads it as HTML data.
            if (!TextUtils.isEmpty(mContent)) {
                mIntentUrl = "<html> \n" +
                        "<head> \n" +
                        "<style type=\"text/css\"> \n" +
                        "body {font-size:18px;}\n" +
                        "</style> \n" +
                        "</head> \n" +
                        "<body>" + "<script type='text/javascript'>" +
                        "window.onload = function(){\n" +
                        "var $img = document.getElementsByTagName('img');\n" +
                        "for(var p in  $img){\n" +
                        " $img[p].style.width = '100%';\n" +
                        "$img[p].style.height ='auto'\n" +
                        "}\n" +
                        "}" + "</script>" +
                        mContent
                        + "</body></html>";
            }
        }
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
        // Posting with zero delay runs init on a later pass of the handler's looper, after
        // initView has returned.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the list page through the page's navtiveApp object when the fragment starts
        // again; isCreate keeps this from firing before the first page has finished loading.
        if (mIntentUrl != null && mIntentUrl.contains("#/listOfB?")) {
            if (mWebView != null && !isCreate) {
                mWebView.loadUrl("javascript:navtiveApp.refreshlistOfB()");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucceedEvent loginSucceedEvent) {
        // Clearing the flag lets initGTESDK send the newly logged-in user to the page instead of
        // the data sent at the first page load.
        if (MyApplication.getInstance().isLogined()) {
            // 登录成功后重新初始化 sdk
            initGTESDK = false;
            initGTESDK();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView = new WebView(getContext());
        // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        // 辅助 WebView 处理 js 提示框 alert, comfirm 等
        WebChromeClient wvcc = new WebChromeClient() {
            View myNormalView;
            View myVideoView;
            WebChromeClient.CustomViewCallback callback;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Only in "loadTitle" mode does the page title replace the toolbar text set
                    // from the "title" argument.
                    if (mTvTitle != null && "loadTitle".equals(mType)) {
                        mTvTitle.setText(title);
                    }
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onHideCustomView() {
                // The callback is cleared after use, so it is told at most once that the custom
                // view was hidden.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Pairs with showLoading in loadUrl; the indicator is dismissed only when progress
                // reaches 100.
                if (newProgress == 100) {
                    dismissLoading();
                }
            }
        };
        mWebView.setWebChromeClient(wvcc);

        // 加载网络 URL 时， 系统浏览器会处理 URL， 需要设置 WebViewClient 在 shouldOverrideUrlLoading 决定由 WebView
        // 还是由系统浏览器处理
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Called on every page finish, but the initGTESDK flag lets only the first call
                // after creation, or after a login event, send data.
                initGTESDK();
                mTestHandler.sendEmptyMessage(MSG_OPEN_TEST_URL);
                // Turns automatic image loading back on if it was turned off, on API 16 and up.
                if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
                    if (mWebView.getSettings().getLoadsImagesAutomatically() == false) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                isCreate = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error reported here brings up the error view; showErrorPage wires the
                // retry.
                showErrorPage();
            }

            // Only the app's own pages stay in this view with the "app" bridge; other links open outside.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the page itself.
                if (Common.isWebHostUrl(url)) {
                    return false;
                }
                // Other URLs go to whatever activity handles ACTION_VIEW; if none can, the
                // exception is printed and true is still returned, so the link goes nowhere.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // 如果页面中链接,如果希望点击链接继续在当前 WebView 中响应，并且不跳转到系统自带的浏览器中， 需要设置 WebViewClient 不设置
        // WebViewClient，请求会跳转到系统浏览器
        // 如果希望点击链接跳到系统自带的浏览器中，可以不对 mWebView 设置 WebViewClient

        // 设置 WebView 是否支持下载
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
            }
        };
        mWebView.setDownloadListener(downloadListener);

        // Pages call into MyJavascriptInterface as window.app; it is added before the first load
        // so the first page sees it.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(getContext(), mWebView), "app");
        mWebView.setDrawingCacheEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.setDrawingCacheEnabled(true);

        mWebView.setVerticalScrollBarEnabled(false);// 隐藏垂直滚动条
        mWebView.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        // These settings are applied before loadUrl at the end of init, so the first page already
        // uses them.
        WebSettings s = mWebView.getSettings();
        s.setAllowFileAccess(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
        s.setSupportMultipleWindows(false);
        s.setLoadWithOverviewMode(true);
        s.setAppCacheEnabled(true);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setJavaScriptEnabled(true); // 加上支持本地 js
        s.setGeolocationEnabled(true);
        s.setAppCacheMaxSize(Long.MAX_VALUE);

        // getDir creates private app directories if they are missing; they hold the app cache, web
        // databases and geolocation data.
        File dir = getContext().getDir("HylrAppCache", Context.MODE_PRIVATE);
        s.setAppCachePath(dir.getPath());
        s.setDatabasePath(getContext().getDir("HylrDataBases", Context.MODE_PRIVATE).getPath());
        s.setDefaultTextEncodingName("UTF-8");
        String ua = s.getUserAgentString();
        // The user agent is written back unchanged.
        s.setUserAgentString(ua); // 这里可以修改 ua，通知服务端这个是 app 访问
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        s.setGeolocationDatabasePath(getContext().getDir("HylrGeolocation", Context.MODE_PRIVATE).getPath());
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // createInstance must come before getInstance, which fails without it; cookies are synced
        // before the first load.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        loadUrl();
    }

    /**
     * Does nothing while mIntentUrl is null. Otherwise it shows the loading indicator, which is
     * dismissed at 100% progress, then loads either the built HTML as data with no base URL or the
     * network URL with app parameters.
     */
    private void loadUrl() {
        if (null != mIntentUrl) {
            showLoading();
            if (TextUtils.equals(mType, "loadLocal")) {
                mWebView.loadDataWithBaseURL(null, mIntentUrl.toString(), "text/html", "utf-8", null);
            } else {
                // 在url后面拼上状态栏高度，并且告诉服务器是app
                String loginUserUserID = "";
                String loginPhone = "";
                String loginUserToken = "";
                // Each login field is appended only when a user is logged in; with no user, only
                // the fixed parameters and lang are added.
                if (MyApplication.getInstance().getLoginUser() != null) {
                    loginUserUserID = "&userID=" + MyApplication.getInstance().getLoginUser().getId();
                }
                if (MyApplication.getInstance().getLoginUser() != null) {
                    loginPhone = "&loginPhone=" + MyApplication.getInstance().getLoginUser().getPhone();
                }
                if (MyApplication.getInstance().getLoginUser() != null) {
                    loginUserToken = "&token=" + MyApplication.getInstance().getLoginUser().getToken();
                }
                String lang = "&lang=" + MyApplication.getInstance().getLocal();
                String url = mIntentUrl;
                if (url.contains("?")) {
                    if (!url.endsWith("?")) {
                        url = url + "&";
                    }
                } else {
                    url = url + "?";
                }
                String appRegion = "cn";
                url = url + ("statusBarHeight=" + 31.0
                        + "&terminal=Android"
                        + "&appRegion=" + appRegion)
                        + loginUserUserID
                        + loginPhone
                        + loginUserToken
                        + lang;
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * 是否已初始化 GTE SDK
     */
    boolean initGTESDK = false;

    /**
     * 初始化 GTE SDK，把用户信息以 json 传给页面
     */
    private void initGTESDK() {
        // The flag is set before the script runs, so later page finishes send nothing until
        // onEventMainThread clears it.
        if (!initGTESDK) {
            initGTESDK = true;
            UserBean userBean = MyApplication.getInstance().getLoginUser();
            if (null == userBean) {
                // With no logged-in user, an empty UserBean is sent, still carrying the fixed
                // terminal, region and language fields.
                userBean = new UserBean();
            }
            userBean.setStatusBarHeight(31.0);
            userBean.setTerminal("Android");
            userBean.setAppRegion("tw");
            userBean.setLang(MyApplication.getInstance().getLocal());
            // userID and loginPhone copy id and phone, so the JSON uses the same names as the URL
            // parameters in loadUrl.
            userBean.setUserID(userBean.getId());
            userBean.setLoginPhone(userBean.getPhone());
            String stringJsonData = new Gson().toJson(userBean);
            // The JSON is placed inside single quotes as the page function's string argument; the
            // callback only logs what the page returns.
            mWebView.evaluateJavascript("initGTESDK('" + stringJsonData + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.e("initGTESDK", value.toString());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Uri result = null;
        // Request code 0 hands the chosen Uri to the pending upload callback, or null when no
        // intent came back; a cancel also hands it null. The callback is cleared after each call,
        // so it is answered once.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (null != uploadFile) {
                        if (null != intent) {
                            result = (resultCode == Activity.RESULT_OK) ? intent.getData() : null;
                        }
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                }
                break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }

    }

    @Override
    public void onDestroy() {
        if (null != mTestHandler) {
            // Dropping queued messages stops a pending MSG_INIT_UI or test-page load from running
            // after the fragment is destroyed.
            mTestHandler.removeCallbacksAndMessages(null);
        }
        if (null != mWebView) {
            mWebView.destroy();
        }
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showErrorPage() {
        // The title bar is shown even in "noTitle" mode while the error view is up, and is hidden
        // again on retry.
        mBaseTitle.setVisibility(View.VISIBLE);
        ll_error_page.setVisibility(View.VISIBLE);
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("noTitle".equals(mType)) { // 没有标题栏
                    mBaseTitle.setVisibility(View.GONE);
                }
                ll_error_page.setVisibility(View.GONE);
                // loadUrl runs again from the start, so in network mode the login parameters
                // reflect the current user.
                loadUrl();
            }
        });
    }

    /**
     * Pending file-chooser callback, answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> uploadFile;

    @Override
    protected int getLayoutId() {
        // The layout must provide the webView container, title toolbar, back icon, title text,
        // error view and retry view looked up in initView.
        return com.norsaro.beauty.R.layout.fragment_web_view;
    }

    @Override
    protected void bindPresenter() {
    }

}
