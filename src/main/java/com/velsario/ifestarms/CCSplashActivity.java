package com.velsario.ifestarms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drarorix.business.splash.ISplashCallback;
import com.drarorix.business.splash.SplashAd;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.browser.WebViewActivity;
import com.velsario.ifestarms.browser.WebViewFragment;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.config.QpUIConfig;
import com.zhiying.qp.interfaces.IPrivacyCallback;

import ad.splash.render.AdPositionConfig;
import ad.splash.render.AppConfig;
import ad.splash.render.ChannelInitializer;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ParamsBuilder;
import ad.splash.render.PrivacyDialogHelper;

/**
 * The launcher. Until the privacy agreement is stored it shows the agreement (PrivacyDialogHelper),
 * whose links open the user agreement and the privacy policy; agreeing stores it, which CCApp
 * hands to AppInit at the next start, and refusing the agreement and then its second dialog closes
 * the app. Then the install-channel exchange (ChannelInitializer) and, once it completes, the
 * splash ad of the ad layer (SplashAd), whose skip, countdown end or failure (no ad) leads on to
 * MainActivity. The widgets start it with jumpFrom=widget, and jumpType=toAdd (the schedule
 * editor) or toDay (the holidays), which open over MainActivity. The three screens are named, not
 * imported, so that the launcher (which the widgets' intents need) builds before they do.
 */
public class CCSplashActivity extends BaseActivity {

    public static final String EXTRA_JUMP_TYPE = "jumpType";
    public static final String JUMP_TO_ADD = "toAdd";
    public static final String JUMP_TO_DAY = "toDay";
    static final String MAIN_ACTIVITY = "com.velsario.ifestarms.MainActivity";
    /** Opened with no extras, it edits a new schedule, as CalEditActivity.start(ctx, null, null, -1). */
    static final String EDIT_ACTIVITY = "com.velsario.ifestarms.edit.CalEditActivity";
    static final String DAY_ACTIVITY = "com.velsario.ifestarms.main.CCDayActivity";

    private String jumpType;
    private boolean leaving;
    private SplashAd splashAd;

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_splash;
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        jumpType = arguments.getString(EXTRA_JUMP_TYPE);
    }

    @Override
    public void onViewInitialized() {
        if (MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.privacyAgreed, false)) {
            exchangeChannel();
        } else {
            PrivacyDialogHelper.showPrivacy(this, privacyConfig(), new PrivacyCallback(), null);
        }
    }

    @Override
    public void performDataRequest() {
    }

    private QpConfig privacyConfig() {
        QpConfig config = new QpConfig();
        config.qpUIConfig = new QpUIConfig(getString(R.string.qp_privacy_title), getString(R.string.qp_privacy_content),
                getString(R.string.qp_agree), getString(R.string.qp_disagree));
        config.holdUIConfig = new QpUIConfig(getString(R.string.qp_hold_title), getString(R.string.qp_hold_content),
                getString(R.string.qp_hold_agree), getString(R.string.qp_hold_disagree));
        return config;
    }

    /** The install-channel exchange, then the splash ad (the exchange completes off the main thread). */
    private void exchangeChannel() {
        ChannelInitializer.runExchange(getApplication(), () -> runOnUiThread(this::showSplashAd));
    }

    private void showSplashAd() {
        splashAd = new SplashAd();
        splashAd.loadAd(this, (ViewGroup) findViewById(R.id.splash_container), AdPositionConfig.SPLASH, new ISplashCallback() {
            @Override
            public void onFail(int code, String message) {
                goMain();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onCountDownOver() {
                goMain();
            }

            @Override
            public void onSkipClick() {
                goMain();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens MainActivity, and the screen the widget asked for over it; once.
     */
    private void goMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        startActivity(new Intent().setClassName(this, MAIN_ACTIVITY));
        if (JUMP_TO_ADD.equals(jumpType)) {
            startActivity(new Intent().setClassName(this, EDIT_ACTIVITY));
        } else if (JUMP_TO_DAY.equals(jumpType)) {
            startActivity(new Intent().setClassName(this, DAY_ACTIVITY));
        }
        finish();
    }

    /** A page linked from the privacy dialogs, over them: they stay for the return. */
    private void openPage(String url, int title) {
        WebViewActivity.start(this, WebViewFragment.class, false, ParamsBuilder.create()
                .put(WebViewFragment.URL_KEY, url)
                .put(WebViewFragment.TITLE_KEY, getString(title))
                .build());
    }

    private class PrivacyCallback implements IPrivacyCallback {

        /** Also called when the dialog could not be shown: the start goes on, nothing is stored. */
        @Override
        public void onAgreeClick() {
            exchangeChannel();
        }

        @Override
        public void onPrivacyAndProtocolAgreed() {
            MmkvHelper.putBooleanToDefault(AppConfig.Cache.privacyAgreed, true);
        }

        @Override
        public void onDisagreeClick() {
            finish();
        }

        @Override
        public void onError() {
            finish();
        }

        @Override
        public void onPrivacyPolicyClick() {
            openPage(AppConfig.Url.privacyPolicyUrl, R.string.qp_privacy_policy);
        }

        @Override
        public void onUserProtocolClick() {
            openPage(AppConfig.Url.userAgreementUrl, R.string.qp_user_protocol);
        }

        @Override
        public void onInitView(View contentView, View holderView) {
        }
    }
}
