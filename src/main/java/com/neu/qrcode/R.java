package com.neu.qrcode;

public final class R {

    public static final class raw {
        public static final int beep = 2131165184;
    }

    public static final class layout {
        public static final int library_activity_capture = 2130968707;
        public static final int library_view_find_view = 2130968708;
    }

    public static final class id {
        public static final int capture_preview = 2131689848;
        public static final int viewStub = 2131689849;
        public static final int camera_preview = 2131689850;
        public static final int viewfinder_view = 2131689851;
    }

    public static final class string {
        public static final int app_name = 2131230850;
    }
}
