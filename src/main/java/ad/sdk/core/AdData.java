package ad.sdk.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.splash.render.AdBinding;
import ad.splash.render.EcpmInfo;

/**
 * One loaded ad as the app's ad views use it, whatever network it came from: its texts, images,
 * kind and price, and the listeners that hear its show, clicks, dislike and render result. A
 * subclass binds it to the network (registerViews) and reports the network's show and clicks
 * through notifyShow / notifyClick.
 */
public abstract class AdData {
    protected String title;
    protected String description;
    protected String imageUrl;
    protected String actionText;
    protected List<String> imageList = new ArrayList<>();
    /** 2 image, 3 video, 5 download image, 6 download video. */
    protected int materialType = 2;
    /** 1 app download, 2 landing page. */
    protected int interactionType = 2;
    protected int videoWidth;
    protected int videoHeight;
    /** In fen. */
    protected double price;
    protected final Map<String, Object> extra = new HashMap<>();
    /** A template ad's own view; null for a self-rendered ad. */
    protected View expressView;

    protected DislikeListener dislikeListener;
    protected RenderResultListener renderResultListener;
    protected AdShowListener showListener;
    protected Map<String, Object> extraParams = new HashMap<>();
    private boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getActionText() {
        return actionText;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public View getExpressView() {
        return expressView;
    }

    public boolean isExpressType() {
        return expressView != null;
    }

    public void setDislikeListener(DislikeListener listener) {
        dislikeListener = listener;
    }

    public void setRenderResultListener(RenderResultListener listener) {
        renderResultListener = listener;
    }

    public void setAdShowListener(AdShowListener listener) {
        showListener = listener;
    }

    public void setExtraParams(HashMap<String, Object> params) {
        extraParams = params;
    }

    /**
     * Binds the ad to its views: the network counts its show from the container and its clicks
     * from the click views.
     */
    public abstract void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                       List<View> creativeViews, List<View> downloadViews, AdBinding binding);

    /** The user's "not interested". */
    public void dislike() {
        if (dislikeListener != null) {
            dislikeListener.onDislikeClick();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    protected void notifyShow() {
        if (showListener != null && !destroyed) {
            showListener.onShow(this, new EcpmInfo(price));
        }
    }

    protected void notifyClick() {
        if (showListener != null && !destroyed) {
            showListener.onClick(this, new EcpmInfo(price));
        }
    }
}
