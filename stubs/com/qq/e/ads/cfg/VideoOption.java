package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's video options: the settings are kept, and the stand-in plays no
 * video.
 */
public class VideoOption {
    public final int autoPlayPolicy;
    public final boolean autoPlayMuted, detailPageMuted, needCoverImage, needProgressBar;
    public final boolean enableDetailPage, enableUserControl;

    private VideoOption(Builder b) {
        autoPlayPolicy = b.autoPlayPolicy;
        autoPlayMuted = b.autoPlayMuted;
        detailPageMuted = b.detailPageMuted;
        needCoverImage = b.needCoverImage;
        needProgressBar = b.needProgressBar;
        enableDetailPage = b.enableDetailPage;
        enableUserControl = b.enableUserControl;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted, detailPageMuted, needCoverImage, needProgressBar;
        private boolean enableDetailPage, enableUserControl;

        public Builder setAutoPlayPolicy(int v) { autoPlayPolicy = v; return this; }
        public Builder setAutoPlayMuted(boolean v) { autoPlayMuted = v; return this; }
        public Builder setDetailPageMuted(boolean v) { detailPageMuted = v; return this; }
        public Builder setNeedCoverImage(boolean v) { needCoverImage = v; return this; }
        public Builder setNeedProgressBar(boolean v) { needProgressBar = v; return this; }
        public Builder setEnableDetailPage(boolean v) { enableDetailPage = v; return this; }
        public Builder setEnableUserControl(boolean v) { enableUserControl = v; return this; }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
