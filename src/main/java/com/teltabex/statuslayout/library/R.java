package com.teltabex.statuslayout.library;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int layout_empty = 2131492983;
        public static final int layout_error = 2131492984;
        public static final int layout_loading = 2131492985;
        private layout() {
        }
    }

    public static final class color {
        public static final int click = 2131099695;
        public static final int text = 2131099893;
        public static final int title = 2131099896;
        public static final int white = 2131099922;
        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_empty = 2131230865;
        public static final int ic_error = 2131230866;
        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_status_empty = 2131296701;
        public static final int iv_status_error = 2131296702;
        public static final int tv_click_empty = 2131297436;
        public static final int tv_click_error = 2131297437;
        public static final int tv_status_empty = 2131297457;
        public static final int tv_status_error = 2131297458;
        public static final int tv_status_loading = 2131297459;
        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755037;
        public static final int empty_click = 2131755049;
        public static final int empty_text = 2131755050;
        public static final int error_click = 2131755051;
        public static final int error_text = 2131755052;
        private string() {
        }
    }
}
