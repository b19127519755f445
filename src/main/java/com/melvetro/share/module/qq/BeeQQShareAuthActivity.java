/*
 * Runs a QQ or QZone share through the Tencent SDK inside a short-lived activity. startShare
 * checks the context, the params and QQ support, turns ShareParams into SDK keys with
 * buildShareBundle and hands the bundle to ShareLauncher. onCreate styles the window, validates
 * the extras and appId, creates a Tencent instance and runs QZoneAuthRequest or QQAuthRequest with
 * the shared IUiListener. That listener and onActivityResult report the outcome through
 * ShareCallbacks and finish the activity.
 */
package com.melvetro.share.module.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ad.splash.render.AppContextHolder;
import ad.splash.render.QQAuthRequest;
import ad.splash.render.QZoneAuthRequest;
import ad.splash.render.ShareCallbacks;
import ad.splash.render.ShareIconProvider;
import ad.splash.render.ShareLauncher;
import ad.splash.render.ShareLogger;
import ad.splash.render.ShareParams;
import ad.splash.render.WeChatConfig;

import java.util.ArrayList;

public class BeeQQShareAuthActivity extends Activity {
    /**
     * Shared by both request types and by onActivityResult; complete and cancel both report
     * notifyFinished, errors report notifyError, and each of those three finishes the activity.
     */
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareLogger.log("分享成功：" + response);
            ShareCallbacks.notifyFinished(BeeSharePlatform.QQ);
            BeeQQShareAuthActivity.this.finish();
        }

        @Override
        public void onError(UiError uiError) {
            // A null error still reports a fixed code and message, so the caller gets an error
            // callback either way.
            if (uiError == null) {
                ShareLogger.log("分享失败");
                ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60004, "分享失败");
            } else {
                ShareLogger.log("分享失败 errorCode：" + uiError.errorCode + " errorDetail:" + uiError.errorDetail + " errorMessage:" + uiError.errorMessage);
                ShareCallbacks.notifyError(BeeSharePlatform.QQ, uiError.errorCode, "errorDetail:" + uiError.errorDetail + " errorMessage:" + uiError.errorMessage);
            }
            BeeQQShareAuthActivity.this.finish();
        }

        @Override
        public void onCancel() {
            ShareLogger.log("分享取消");
            ShareCallbacks.notifyFinished(BeeSharePlatform.QQ);
            BeeQQShareAuthActivity.this.finish();
        }

        @Override
        public void onWarning(int code) {
            // Warnings are only logged and leave the activity open.
            ShareLogger.log("分享警告：" + code);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window kitkatWindow;
        super.onCreate(savedInstanceState);
        Tencent tencent = null;
        // Requests a transparent status bar with content laid out behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window lollipopWindow = getWindow();
            if (lollipopWindow != null) {
                lollipopWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                lollipopWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                lollipopWindow.getDecorView().setSystemUiVisibility(lollipopWindow.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                lollipopWindow.setStatusBarColor(0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (kitkatWindow = getWindow()) != null) {
            kitkatWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A missing intent or missing extras is reported as invalid parameters and closes the
        // activity before any SDK call.
        if (getIntent() == null) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60006, "参数无效");
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60006, "参数无效...");
            finish();
            return;
        }
        // A missing key reads as 0, which selects the QQ request unless it equals QZone's platform
        // type.
        int platformType = extras.getInt("sharePlatform");
        // The app id comes from WeChatConfig.appId; an empty value ends the share with an error.
        if (TextUtils.isEmpty(WeChatConfig.appId)) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60005, "appId无效");
            finish();
            return;
        }
        // The third argument is a FileProvider authority made from the package name plus a fixed
        // suffix.
        Tencent instance = Tencent.createInstance(WeChatConfig.appId, this, ShareIconProvider.getPackageName() + ".bee.share.file_provider");
        // The instance is used only when it is non-null and isSessionValid() returns false; a
        // valid session leaves tencent null and takes the error branch below.
        if (instance != null && !instance.isSessionValid()) {
            tencent = instance;
        }
        if (tencent == null) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60001, "腾讯客户端启动失败");
            finish();
        } else if (platformType == BeeSharePlatform.QZone.platformType()) {
            // The extras are read again here, so the request gets the same keys that were
            // validated above.
            new QZoneAuthRequest().execute(tencent, this, getIntent().getExtras(), this.shareListener);
        } else {
            new QQAuthRequest().execute(tencent, this, getIntent().getExtras(), this.shareListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to the SDK, which routes the result into shareListener;
        // the activity finishes whatever the code.
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.shareListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Entry point: a null context or null params, and a missing or outdated QQ, each report their
     * own error instead of launching.
     */
    public static void startShare(ShareParams shareParams) {
        if (AppContextHolder.getContext() == null || shareParams == null) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60003, "参数有问题！");
        } else if (!Tencent.isSupportShareToQQ(AppContextHolder.getContext())) {
            ShareCallbacks.notifyError(BeeSharePlatform.QQ, 60011, "未安装QQ或者QQ版本过低！");
        } else {
            ShareLauncher.launch(AppContextHolder.getContext(), BeeQQShareAuthActivity.class, buildShareBundle(shareParams));
        }
    }

    /**
     * Returns null when the params or their extras are null, and otherwise maps the extras onto
     * SDK keys.
     */
    private static Bundle buildShareBundle(ShareParams shareParams) {
        if (shareParams == null) {
            return null;
        }
        Bundle extras = shareParams.getExtras();
        if (extras == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        BeeSharePlatform platform = shareParams.getPlatform();
        // Without a platform only the text fields below are copied; without a share type the
        // platform is still recorded but no req_type or image key is set.
        if (platform != null) {
            bundle.putInt("sharePlatform", platform.platformType());
            BeeShareType shareType = shareParams.getShareType();
            String fileLocalPath = extras.getString("shareImageUrl");
            if (shareType != null) {
                // For QQ the image path goes under imageLocalUrl when qqType() is 5 and under
                // imageUrl when it is 1, other types get no image key, and cflag is always 2.
                if (platform == BeeSharePlatform.QQ) {
                    bundle.putInt("req_type", shareType.qqType());
                    if (shareType.qqType() == 5) {
                        if (!TextUtils.isEmpty(fileLocalPath)) {
                            bundle.putString("imageLocalUrl", fileLocalPath);
                        }
                    } else if (shareType.qqType() == 1 && !TextUtils.isEmpty(fileLocalPath)) {
                        bundle.putString("imageUrl", fileLocalPath);
                    }
                    bundle.putInt("cflag", 2);
                } else {
                    // Any other platform gets its qZoneType and an imageUrl list, which holds the
                    // path or stays empty.
                    bundle.putInt("req_type", shareType.qZoneType());
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(fileLocalPath)) {
                        imageUrlList.add(fileLocalPath);
                    }
                    bundle.putStringArrayList("imageUrl", imageUrlList);
                }
            }
        }
        // Text fields are renamed to SDK keys: shareTitle to title, shareSummary to summary,
        // shareUrl to targetUrl and shareAppName to appName; empty or missing values are skipped.
        String shareTitle = extras.getString("shareTitle");
        if (!TextUtils.isEmpty(shareTitle)) {
            bundle.putString("title", shareTitle);
        }
        String shareSummary = extras.getString("shareSummary");
        if (!TextUtils.isEmpty(shareSummary)) {
            bundle.putString("summary", shareSummary);
        }
        String shareUrl = extras.getString("shareUrl");
        if (!TextUtils.isEmpty(shareUrl)) {
            bundle.putString("targetUrl", shareUrl);
        }
        String shareAppName = extras.getString("shareAppName");
        if (!TextUtils.isEmpty(shareAppName)) {
            bundle.putString("appName", shareAppName);
        }
        return bundle;
    }
}
