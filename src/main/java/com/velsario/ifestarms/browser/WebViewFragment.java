/*
 * Shows a web page inside a native title bar, progress bar, pull-to-refresh layout and error
 * overlay, all configured from the argument Bundle. onCreate copies the arguments into fields,
 * onInitializeView binds views, applies colours, inflates the WebView and wires the buttons, and
 * onActivityCreated then configures settings, registers the two JavaScript bridges and loads the
 * URL. WebView callbacks drive the progress bar, title, close button and error overlay, and back
 * presses step through web history before finishing the activity. onDestroy detaches and destroys
 * the WebView.
 */
package com.velsario.ifestarms.browser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.widget.SRProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import ad.splash.render.NetworkUtils;
import ad.splash.render.ClickUtils;
import ad.splash.render.StatusBarUtils;
import ad.splash.render.ToastUtils;

public class WebViewFragment extends BaseFragment {

    /**
     * Argument keys are public so that callers building the Bundle for newInstance or
     * WebViewActivity.start use the same strings this class reads.
     */
    public static final String TYPE_KEY = "Type";

    public static final String URL_KEY = "URL";

    public static final String TITLE_KEY = "Title";

    public static final String SHOW_SHARE_KEY = "ShowShare";

    public static final String BACK_MAIN_KEY = "backMain";

    public static final String NOTIFI_ID_KEY = "notifiId";

    public static final String IS_DOWNLOAD_NOTIFY_KEY = "is_download_notify";

    public static final String IS_FROM_SHORT_CUT_KEY = "isFromShortCut";

    public static final String STATISTIC_PREFIX_KEY = "web_view_statistic_prefix";

    public static final String ACTIVITY_NAME_KEY = "web_view_activity_name";

    public static final String FINISH_ON_BACK_KEY = "is_need_finish_on_back";

    public static final String AWARD_TASK_KEY = "is_do_award_web_task";

    public static final String HAS_NATIVE_TITLE_KEY = "web_view_has_native_title";

    public static final String HAS_PULL_REFRESH_KEY = "web_view_has_pull_refresh";

    public static final String TITLE_COLOR_KEY = "web_view_title_color";

    public static final String TITLE_BG_COLOR_KEY = "web_view_title_bg_color";


    /**
     * These view fields are filled by bindViews and stay null until onInitializeView has run.
     */
    public View statusBar;
    public View rootBox;
    public View actionBar;
    public FrameLayout webContainer;
    public TextView titleText;
    public ImageView backButton;
    public View closeContainer;
    public ImageView closeIcon;
    public ImageView shareIcon;
    public View errorLayout;
    public ImageView errorLogo;
    public TextView errorMessage;
    public Button retryButton;
    public SRProgressBar progressBar;
    public SmartRefreshLayout refreshLayout;
    public ClassicsHeader refreshHeader;

    /**
     * Inflated from layout_webview in onInitializeView rather than taken from the fragment layout,
     * and set to null in onDestroy, which is why several methods check it for null.
     */
    private WebView webView;

    /**
     * Appended after a semicolon to the WebView's default user agent, giving "<default
     * agent>;bee_android_app".
     */
    private static final String USER_AGENT_SUFFIX = "bee_android_app";

    private String url;
    private String type;
    private String title;
    private String statisticPrefix;
    private boolean finishOnBack;
    public String titleColor;
    public String titleBgColor;
    public boolean showShare;
    /**
     * URL of the most recent page load that started; the retry button reloads this, not the launch
     * URL.
     */
    private String currentUrl;
    private String receivedTitle;
    private boolean titleReceived;
    /**
     * Set to true on the first finished page when a statistic prefix exists, so later page
     * finishes skip that branch.
     */
    private boolean awardRecorded;

    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;

    /**
     * Called after the pull-to-refresh handler has reloaded the page and closed the refresh
     * header.
     */
    public interface OnWebViewRefreshListener {
        void onRefresh();
    }

    private OnWebViewRefreshListener refreshListener;


    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps every field at its
     * default and no URL gets loaded.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Hides the progress bar and pauses the WebView before finishing the host activity; it
     * dereferences both webView and getActivity() without null checks.
     */
    private void finishActivity() {
        progressBar.setVisibility(View.GONE);
        webView.onPause();
        getActivity().finish();
    }

    /**
     * finishOnBack overrides everything. Otherwise a visible error overlay is dismissed first,
     * then web history is stepped back, and the activity finishes only when neither applies. For
     * example, after visiting two pages with no error, the first press returns to page one and the
     * second finishes.
     */
    private void handleBackPressed() {
        if (finishOnBack) {
            finishActivity();
            return;
        }

        if (errorLayout.getVisibility() == View.VISIBLE) {
            showErrorPage(false);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }


    private boolean isSpecialType(int type) {
        return type == TYPE_2 || type == TYPE_3;
    }

    /**
     * Load-more and over-scroll drag are always turned off. Pull-to-refresh follows
     * HAS_PULL_REFRESH_KEY, defaulting to false, but with no arguments setEnableRefresh is never
     * called and the layout keeps its own setting.
     */
    private void configureRefresh() {
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);

        Bundle param = getArguments();
        if (param != null) {
            boolean enablePullRefresh = param.getBoolean(HAS_PULL_REFRESH_KEY, false);
            refreshLayout.setEnableRefresh(enablePullRefresh);
        }
    }

    /**
     * Each cast assumes the view type in fragment_web_view; a different type under any id throws
     * ClassCastException here.
     */
    private void bindViews(View view) {
        statusBar = findView(view, R.id.status_bar);
        rootBox = findView(view, R.id.web_view_root_box);
        actionBar = findView(view, R.id.action_bar);
        webContainer = (FrameLayout) findView(view, R.id.fl_webview_parent);
        titleText = (TextView) findView(view, R.id.title_text);
        backButton = (ImageView) findView(view, R.id.back_btn);
        closeContainer = findView(view, R.id.close_container);
        closeIcon = (ImageView) findView(view, R.id.iv_close);
        shareIcon = (ImageView) findView(view, R.id.iv_web_share);
        errorLayout = findView(view, R.id.page_error_layout);
        errorLogo = (ImageView) findView(view, R.id.page_error_logo);
        errorMessage = (TextView) findView(view, R.id.page_error_msg);
        retryButton = (Button) findView(view, R.id.page_error_retry);
        progressBar = (SRProgressBar) findView(view, R.id.progress_bar);
        refreshLayout = (SmartRefreshLayout) findView(view, R.id.refresh_layout);
        refreshHeader = (ClassicsHeader) findView(view, R.id.refresh_header);
    }

    /**
     * Empty strings, which onCreate uses as the default, skip colouring. Color.parseColor takes
     * forms such as "#RRGGBB" and throws IllegalArgumentException on anything else, and the catch
     * swallows that. The background is parsed first, so a bad background value also stops the text
     * colour from being applied.
     */
    private void applyTitleColors() {
        try {
            if (actionBar != null && !TextUtils.isEmpty(titleBgColor)) {
                actionBar.setBackgroundColor(Color.parseColor(titleBgColor));
            }

            if (!TextUtils.isEmpty(titleColor)) {
                int color = Color.parseColor(titleColor);
                if (backButton != null) {
                    backButton.setColorFilter(color);
                }

                if (closeIcon != null) {
                    closeIcon.setColorFilter(color);
                }

                if (titleText != null) {
                    titleText.setTextColor(color);
                }

                if (shareIcon != null) {
                    shareIcon.setColorFilter(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStatisticPrefix() {
        return statisticPrefix;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    /**
     * The load happens only when the argument is non-empty, the WebView exists and the fragment
     * was created with a non-null URL argument; otherwise the call is silently ignored.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && webView != null && this.url != null) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // JavaScript must be on for pages to reach the commonParams and userHelper bridges
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + ";" + USER_AGENT_SUFFIX);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        String appCachePath = CCApp.instance.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other files or other origins, even though file
        // access itself is allowed.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Both bridges are registered before the first loadUrl at the end of this method, so the
        // starting page can already call them.
        webView.addJavascriptInterface(new CommonParamsJSCallObject(), CommonParamsJSCallObject.INTERFACE_NAME);
        webView.addJavascriptInterface(new UserHelperJSCallObject(getActivity()), UserHelperJSCallObject.INTERFACE_NAME);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String
                    userAgent, String
                                                contentDisposition, String mimetype,
                                        long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    if (contentLength == 0) {
                    }
                }
            }
        });
        // CookieManager is process-wide, so accepting cookies here affects every WebView in the
        // app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Falls back to the launch URL when the page supplies no title. The title bar
                // changes only when no title argument was passed, so a caller-supplied title
                // always wins over page titles.
                receivedTitle = (TextUtils.isEmpty(title) ? WebViewFragment.this.url : title);
                if (TextUtils.isEmpty(WebViewFragment.this.title) && !TextUtils.isEmpty(title)) {
                    if (titleText != null) {
                        titleText.setText(title);
                    }
                }
                titleReceived = true;
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (closeContainer != null) {
                    if (WebViewFragment.this.webView != null) {
                        // The close button appears only when there is history to go back through;
                        // on the first page, back already finishes the activity.
                        int visibility = WebViewFragment.this.webView.canGoBack() ? View.VISIBLE : View.GONE;
                        closeContainer.setVisibility(visibility);
                    }
                }
                // Forces the bar to full and then hides it, even if onProgressChanged last
                // reported a lower value.
                setProgress(100);
                setLoadingVisible(false);
                if (!awardRecorded) {
                    if (!TextUtils.isEmpty(getStatisticPrefix())) {
                        awardRecorded = true;
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap
                    favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                // Each new page resets the bar to a small non-zero value and makes it visible.
                setProgress(2);
                setLoadingVisible(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // Only a failure of the launch URL shows the overlay; failures of later pages
                    // are ignored. The catch also covers a null failingUrl.
                    if (failingUrl.equals(WebViewFragment.this.url)) {
                        showErrorPage(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no network, the navigation is consumed and the error overlay is shown
                // instead of the WebView attempting the load.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    showErrorPage(true);
                    return true;
                }
                // Returning false lets the WebView load http and https links itself; any other
                // scheme, such as tel: or a custom app scheme, is consumed and not loaded.
                return !URLUtil.isNetworkUrl(url);
            }
        });

        // Nothing loads when the URL argument was missing or empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    /**
     * Hiding uses INVISIBLE, so the bar keeps its layout space, unlike finishActivity, which uses
     * GONE.
     */
    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }

    /**
     * The message is chosen from connectivity at the moment of showing: "network unstable, tap to
     * retry" when connected, and "network not connected, connect and retry" otherwise.
     */
    public void showErrorPage(boolean isShow) {
        if (isShow) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                errorMessage.setText("网络不稳定，请点击重试。");
            } else {
                errorMessage.setText("网络未连接，请连网重试。");
            }
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still counts as not VISIBLE, so handleBackPressed treats the overlay as
            // dismissed.
            errorLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void goBackInWeb() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canHandleBack() {
        // This is false before the WebView is inflated and after onDestroy has nulled it.
        return webView != null && webView.canGoBack();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initWebView dereferences webView without a null check, so onInitializeView must have
        // inflated it before this point.
        initWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle param = getArguments();
        // Without arguments every field keeps its Java default; the title colours default to empty
        // strings so that applyTitleColors skips them.
        if (param != null) {
            url = param.getString(URL_KEY);
            type = param.getString(TYPE_KEY);
            title = param.getString(TITLE_KEY);
            statisticPrefix = param.getString(STATISTIC_PREFIX_KEY);
            finishOnBack = param.getBoolean(FINISH_ON_BACK_KEY, false);
            titleColor = param.getString(TITLE_COLOR_KEY, "");
            titleBgColor = param.getString(TITLE_BG_COLOR_KEY, "");
            showShare = param.getBoolean(SHOW_SHARE_KEY, false);
        }
    }

    @Override
    public void onDestroy() {
        // Removal and destruction sit in separate try blocks so that a failed removal still lets
        // stopLoading and destroy run. Nulling the field makes canHandleBack and goBackInWeb see
        // no WebView afterwards.
        if (webView != null) {
            try {
                webContainer.removeView(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.setVisibility(View.GONE);
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onInitializeView(View view) {
        super.onInitializeView(view);

        StatusBarUtils.setLightStatusBar(getActivity(), true);
        StatusBarUtils.fitStatusBar(view.findViewById(R.id.status_bar));
        bindViews(view);
        configureRefresh();
        applyTitleColors();

        // finishRefresh runs right after reload is issued, so the header closes before the page
        // has finished reloading; the external listener runs last.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                webView.reload();
                WebViewFragment.this.refreshLayout.finishRefresh();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        try {
            // Inflated with a null parent so it can be inserted manually; if inflation throws,
            // webView stays null.
            webView = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Index 0 puts the WebView first in the container's drawing order, behind any siblings
        // already there.
        webContainer.addView(webView, 0);

        // A title argument is set once here, and onReceivedTitle then leaves the bar text alone.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        backButton.setOnClickListener(v -> {
            handleBackPressed();
        });


        // Close finishes the activity at once, whatever history the WebView holds.
        closeContainer.setOnClickListener(v -> {
            finishActivity();
        });


        // Offline taps show a toast, throttled by ClickUtils.isFastClick. Online taps reload
        // currentUrl and hide the overlay, but do nothing if no page load has started yet.
        retryButton.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (!ClickUtils.isFastClick()) {
                    ToastUtils.show(R.string.please_connect_net);
                }
            } else {
                if (!TextUtils.isEmpty(currentUrl)) {
                    webView.loadUrl(currentUrl);
                    showErrorPage(false);
                }
            }
        });
    }

    /**
     * 设置下拉刷新时的回调
     */
    public void setOnRefreshListener(OnWebViewRefreshListener listener) {
        // Only one listener is held: a later call replaces the earlier one, and passing null
        // clears it.
        this.refreshListener = listener;
    }

}
