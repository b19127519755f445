package ad.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * An express (feed) ad as its template sees it: its texts, its kind, and the calls that bind it to
 * the template's views and report the user's actions.
 */
public interface ExpressAdInterface {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getActionText();

    boolean isDownloadType();

    boolean isWhiteListed();

    boolean isVideoType();

    boolean isExternalRender();

    void onCloseClicked();

    void onAdClose();

    void onDetachedFromWindow();

    void onPageSelect();

    void setAdListener(RenderListener renderListener);

    void renderAdViews(ViewGroup container, ViewGroup slot, ImageView imageCover, FrameLayout videoContainer,
                       FrameLayout videoControl, List<View> clickables);

    void setRootView(RelativeLayout rootView);

    void bindActionText(TextView textView);

    void bindDislikeView(ViewGroup dislikeView);
}
