/*
 * Watches a native ad container for added children; when a child ViewGroup, scanned by
 * AdUtils.inspectViews, comes back with its ViewScanResult marked matched, that child is taken out
 * and put back into the container at wrap-content size with centred gravity. After the first such
 * match the listener is gone, so later children are left alone.
 */
package ad.splash.render;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

public class ContainerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final NativeAdvanceContainer container;

    public ContainerHierarchyListener(NativeAdvanceContainer container) {
        this.container = container;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ViewGroup) {
            ViewScanResult floatResStatus = new ViewScanResult();
            AdUtils.inspectViews((ViewGroup) child, floatResStatus);
            // Re-add a matching child centred, once
            if (floatResStatus.matched) {
                // Unregistering before removeView and addView stops the re-added child from
                // calling onChildViewAdded again.
                container.setOnHierarchyChangeListener(null);
                container.removeView(child);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(child, layoutParams);
            }
        }

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
