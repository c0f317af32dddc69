package com.lordazo.photodraweeview;

public final class R {

    public static final class styleable {
        public static final int CircleIndicator_ci_animator = 3;
        public static final int CircleIndicator_ci_animator_reverse = 4;
        public static final int CircleIndicator_ci_drawable = 5;
        public static final int CircleIndicator_ci_drawable_unselected = 6;
        public static final int CircleIndicator_ci_height = 1;
        public static final int CircleIndicator_ci_margin = 2;
        public static final int CircleIndicator_ci_width = 0;
        public static final int[] CircleIndicator = {R.attr.ci_width, R.attr.ci_height, R.attr.ci_margin, R.attr.ci_animator, R.attr.ci_animator_reverse, R.attr.ci_drawable, R.attr.ci_drawable_unselected};
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderPadding = 24;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int[] GenericDraweeView = {R.attr.fadeDuration, R.attr.viewAspectRatio, R.attr.placeholderImage, R.attr.placeholderImageScaleType, R.attr.retryImage, R.attr.retryImageScaleType, R.attr.failureImage, R.attr.failureImageScaleType, R.attr.progressBarImage, R.attr.progressBarImageScaleType, R.attr.progressBarAutoRotateInterval, R.attr.actualImageScaleType, R.attr.backgroundImage, R.attr.overlayImage, R.attr.pressedStateOverlayImage, R.attr.roundAsCircle, R.attr.roundedCornerRadius, R.attr.roundTopLeft, R.attr.roundTopRight, R.attr.roundBottomRight, R.attr.roundBottomLeft, R.attr.roundWithOverlayColor, R.attr.roundingBorderWidth, R.attr.roundingBorderColor, R.attr.roundingBorderPadding};
    }

    public static final class string {
        public static final int app_name = 2131230850;
    }

    public static final class id {
        public static final int center = 2131689650;
        public static final int centerCrop = 2131689669;
        public static final int centerInside = 2131689670;
        public static final int fitCenter = 2131689671;
        public static final int fitEnd = 2131689672;
        public static final int fitStart = 2131689673;
        public static final int fitXY = 2131689674;
        public static final int focusCrop = 2131689675;
        public static final int none = 2131689618;
    }

    public static final class drawable {
        public static final int white_radius = 2130837986;
    }

    public static final class attr {
        public static final int actualImageScaleType = 2130772077;
        public static final int backgroundImage = 2130772078;
        public static final int ci_animator = 2130772025;
        public static final int ci_animator_reverse = 2130772026;
        public static final int ci_drawable = 2130772027;
        public static final int ci_drawable_unselected = 2130772028;
        public static final int ci_height = 2130772023;
        public static final int ci_margin = 2130772024;
        public static final int ci_width = 2130772022;
        public static final int fadeDuration = 2130772066;
        public static final int failureImage = 2130772072;
        public static final int failureImageScaleType = 2130772073;
        public static final int overlayImage = 2130772079;
        public static final int placeholderImage = 2130772068;
        public static final int placeholderImageScaleType = 2130772069;
        public static final int pressedStateOverlayImage = 2130772080;
        public static final int progressBarAutoRotateInterval = 2130772076;
        public static final int progressBarImage = 2130772074;
        public static final int progressBarImageScaleType = 2130772075;
        public static final int retryImage = 2130772070;
        public static final int retryImageScaleType = 2130772071;
        public static final int roundAsCircle = 2130772081;
        public static final int roundBottomLeft = 2130772086;
        public static final int roundBottomRight = 2130772085;
        public static final int roundTopLeft = 2130772083;
        public static final int roundTopRight = 2130772084;
        public static final int roundWithOverlayColor = 2130772087;
        public static final int roundedCornerRadius = 2130772082;
        public static final int roundingBorderColor = 2130772089;
        public static final int roundingBorderPadding = 2130772090;
        public static final int roundingBorderWidth = 2130772088;
        public static final int viewAspectRatio = 2130772067;
    }

    public static final class animator {
        public static final int scale_with_alpha = 2131099648;
    }
}
