/*
 * Tests WebViewActivity hosting WebViewFragment under Robolectric. open builds an intent naming
 * the fragment class and its extras bundle, and setup runs the activity lifecycle. webView takes
 * the WebView out of fl_webview_parent. The tests read its ShadowWebView for the last loaded URL,
 * the registered JavaScript interfaces and the WebViewClient, and call that client directly to
 * simulate navigation and errors. The first test also reads the help page from the server that
 * ServerRule provides.
 */
package com.velsario.ifestarms.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsario.ifestarms.R;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ad.splash.render.AppConfig;
import ad.splash.render.IntentParamsBuilder;
import ad.splash.render.ParamsBuilder;

/**
 * The Me tab's web page (widget help) with its bridges, offline page and back handling.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {

    /**
     * Supplies the server whose address the first test uses to fetch the help page by its path.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The fragment's extras travel as a nested bundle under param_fragment_extras, beside the
     * fragment class under param_fragment_class.
     */
    private WebViewActivity open(Bundle extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtras(IntentParamsBuilder.create()
                        .putClass("param_fragment_class", WebViewFragment.class)
                        .putBundle("param_fragment_extras", extras).build());
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        return controller.setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        // The WebView is taken as the first child of fl_webview_parent; the cast fails if another
        // view comes first.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_webview_parent)).getChildAt(0);
    }

    @Test
    public void widgetHelpPageLoadsWithBridgesAndIsServed() throws Exception {
        WebViewActivity activity = open(ParamsBuilder.create()
                .put(WebViewFragment.URL_KEY, AppConfig.Url.widgetHelpUrl)
                .put(WebViewFragment.TITLE_KEY, "小组件教程").build());
        ShadowWebView web = shadowOf(webView(activity));
        // The URL given under URL_KEY is loaded unchanged.
        assertEquals(AppConfig.Url.widgetHelpUrl, web.getLastLoadedUrl());
        // the page's layout settles: a layout pass asks for no further one
        int[] layouts = {0};
        // Counts global layout passes on the decor view from this point on.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        // One layout request, then one second of looper time; exactly one pass means nothing keeps
        // asking for a new layout.
        activity.findViewById(R.id.title_text).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, layouts[0]);
        assertEquals("小组件教程", ((android.widget.TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // getCommonParams returns a JSON string, which is parsed so its os and pkgname fields can
        // be checked.
        JsonObject params = new JsonParser().parse(((CommonParamsJSCallObject) web.getJavascriptInterface("commonParams"))
                .getCommonParams()).getAsJsonObject();
        assertEquals("Android", params.get("os").getAsString());
        assertEquals("com.velsario.ifestarms", params.get("pkgname").getAsString());
        ((UserHelperJSCallObject) web.getJavascriptInterface("userHelper")).closePage();
        // closePage, called on the bridge as the page would call it, finishes the hosting
        // activity.
        assertTrue(activity.isFinishing());

        // the page the URL names is the one the app's host serves
        String path = new URL(AppConfig.Url.widgetHelpUrl).getPath();
        // Only the path of widgetHelpUrl is kept and put on the local server's address, so the
        // test fetches the file the configured URL names from the local server.
        try (InputStream in = new URL("http://" + rule.server.getAddress() + path).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The served page must hold the expected text and an element with id "resolve".
            assertTrue(page.contains("小组件") && page.contains("id=\"resolve\""));
        }
    }

    @Test
    public void offlineShowsTheErrorPageAndRetryWaitsForTheNetwork() {
        WebViewActivity activity = open(ParamsBuilder.create().put(WebViewFragment.URL_KEY, "http://localhost/a.html").build());
        WebView web = webView(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the fragment.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the client handled the navigation itself instead of letting the WebView load
        // it; offline, it shows the error layout.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/b.html"));
        View error = activity.findViewById(R.id.page_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络未连接，请连网重试。",
                ((android.widget.TextView) activity.findViewById(R.id.page_error_msg)).getText().toString());
        // Retry while still offline leaves the error layout visible.
        activity.findViewById(R.id.page_error_retry).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());

        // only a failure of the page's own URL shows it
        error.setVisibility(View.INVISIBLE);
        // A connected Wi-Fi network is restored, so the later error counts as an unstable network
        // rather than no network.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // An error for a URL other than the page's own, here a sub-resource, leaves the error
        // layout hidden.
        client.onReceivedError(web, -2, "x", "http://localhost/other.png");
        assertEquals(View.INVISIBLE, error.getVisibility());
        // onPageStarted comes first so the client knows the current page URL that errors are
        // compared against.
        client.onPageStarted(web, "http://localhost/a.html", null);
        client.onReceivedError(web, -2, "x", "http://localhost/a.html");
        // The same error for the page's own URL shows the layout, now with the unstable-network
        // message.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不稳定，请点击重试。",
                ((android.widget.TextView) activity.findViewById(R.id.page_error_msg)).getText().toString());
        activity.findViewById(R.id.page_error_retry).performClick();
        // With the network back, retry hides the error layout.
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void backWithFinishOnBackFinishesWithoutGoingBack() {
        Bundle finishing = ParamsBuilder.create().put(WebViewFragment.URL_KEY, "http://localhost/a.html").build();
        // FINISH_ON_BACK_KEY is put on the bundle after build, beside the URL.
        finishing.putBoolean(WebViewFragment.FINISH_ON_BACK_KEY, true);
        WebViewActivity activity = open(finishing);
        ShadowWebView web = shadowOf(webView(activity));
        // With history available, back would normally navigate the WebView; the flag makes it
        // finish instead, and goBack is never called.
        web.setCanGoBack(true);
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, web.getGoBackInvocations());
    }
}
