package com.melvetro.share;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int color_33_black = 2131099799;
        public static final int color_translucent = 2131099800;

        private color() {
        }
    }

    public static final class style {
        public static final int translucent = 2131886996;

        private style() {
        }
    }

    public static final class xml {
        public static final int bee_share_file_paths = 2132017154;

        private xml() {
        }
    }
}
