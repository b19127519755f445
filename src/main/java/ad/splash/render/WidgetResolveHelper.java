package ad.splash.render;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.browser.WebViewActivity;
import com.velsario.ifestarms.browser.WebViewFragment;

/**
 * Widget fix: opens the part of the widget help page that tells how to bring a widget that stopped
 * updating back (auto-start, battery saving, re-adding it).
 */
public class WidgetResolveHelper {

    public static void show() {
        WebViewActivity.start(CCApp.instance, WebViewFragment.class, ParamsBuilder.create()
                .put(WebViewFragment.URL_KEY, AppConfig.Url.widgetHelpUrl + "#resolve")
                .put(WebViewFragment.TITLE_KEY, "小组件修复")
                .build());
    }
}
