package ad.splash.render;

/**
 * The result of AdUtils.inspectViews: whether the view tree holds a network's interaction prompt.
 */
public class ViewScanResult {
    public boolean matched;
}
