package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int cardBackgroundColor = 2130968816;
        public static final int cardCornerRadius = 2130968817;
        public static final int cardElevation = 2130968818;
        public static final int cardMaxElevation = 2130968820;
        public static final int cardPreventCornerOverlap = 2130968821;
        public static final int cardUseCompatPadding = 2130968822;
        public static final int cardViewStyle = 2130968823;
        public static final int contentPadding = 2130968914;
        public static final int contentPaddingBottom = 2130968915;
        public static final int contentPaddingLeft = 2130968916;
        public static final int contentPaddingRight = 2130968917;
        public static final int contentPaddingTop = 2130968918;
    }

    public static final class color {
        private color() {}

        public static final int cardview_dark_background = 2131099716;
        public static final int cardview_light_background = 2131099717;
        public static final int cardview_shadow_end_color = 2131099718;
        public static final int cardview_shadow_start_color = 2131099719;
    }

    public static final class dimen {
        private dimen() {}

        public static final int cardview_compat_inset_shadow = 2131165309;
        public static final int cardview_default_elevation = 2131165310;
        public static final int cardview_default_radius = 2131165311;
    }

    public static final class style {
        private style() {}

        public static final int Base_CardView = 2131886094;
        public static final int CardView = 2131886299;
        public static final int CardView_Dark = 2131886300;
        public static final int CardView_Light = 2131886301;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CardView = {16843071, 16843072, 2130968816, 2130968817, 2130968818, 2130968820, 2130968821, 2130968822, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
