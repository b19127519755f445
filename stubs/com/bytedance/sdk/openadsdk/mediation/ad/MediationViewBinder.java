/*
 * Carries only the three ids its Builder was given; any id left unset stays 0.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Stand-in for the CSJ mediation view binder: the layout and the ids of its logo and media views.
 */
public class MediationViewBinder {
    public final int layoutId;
    public final int logoLayoutId;
    public final int mediaViewId;

    private MediationViewBinder(Builder b) {
        layoutId = b.layoutId;
        logoLayoutId = b.logoLayoutId;
        mediaViewId = b.mediaViewId;
    }

    public static class Builder {
        private final int layoutId;
        private int logoLayoutId;
        private int mediaViewId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(this);
        }
    }
}
