package ad.splash.render;

/**
 * What ImageLoader shows while an image loads (placeholder) and when it can't be loaded (error).
 */
public class ImageOptions {

    final int placeholder;
    final int error;

    private ImageOptions(Builder builder) {
        placeholder = builder.placeholder;
        error = builder.error;
    }

    public static Builder withPlaceholder(int placeholder) {
        Builder builder = new Builder();
        builder.placeholder = placeholder;
        return builder;
    }

    public static class Builder {
        private int placeholder;
        private int error;

        public Builder withError(int error) {
            this.error = error;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
