package com.selrenix.gamesuper;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int fullscreenBackgroundColor = 2130771968;
        public static final int fullscreenTextColor = 2130771969;
        public static final int progress_reached_bar_height = 2130771970;
        public static final int progress_reached_color = 2130771971;
        public static final int progress_text_color = 2130771972;
        public static final int progress_text_offset = 2130771973;
        public static final int progress_text_size = 2130771974;
        public static final int progress_text_visibility = 2130771975;
        public static final int progress_unreached_bar_height = 2130771976;
        public static final int progress_unreached_color = 2130771977;
    }

    public static final class color {
        private color() {
        }

        public static final int zs_black = 2130837504;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int huo_sdk_ttw_loading = 2130903040;
        public static final int huo_sdk_ttw_quilogin_bg = 2130903041;
        public static final int huo_sdk_update_bg = 2130903042;
        public static final int huosdk_uc_update = 2130903043;
        public static final int landscape_splash = 2130903044;
        public static final int portrait_splash = 2130903045;
    }

    public static final class id {
        private id() {
        }

        public static final int background_img = 2130968576;
        public static final int huo_sdk_btn_cancel = 2130968577;
        public static final int huo_sdk_btn_confirm = 2130968578;
        public static final int huo_sdk_iv_circle = 2130968579;
        public static final int huo_sdk_mid_line = 2130968580;
        public static final int huo_sdk_pb_down = 2130968581;
        public static final int huo_sdk_tv_downContent = 2130968582;
        public static final int huo_sdk_tv_msg = 2130968583;
        public static final int huo_sdk_tv_updateContent = 2130968584;
        public static final int huo_sdk_tv_updateDesc = 2130968585;
        public static final int huo_sdk_tv_updateTitle = 2130968586;
        public static final int huo_sdk_up_line = 2130968587;
        public static final int huo_sdk_update_root = 2130968588;
        public static final int invisible = 2130968589;
        public static final int ll_btn_root = 2130968590;
        public static final int micro = 2130968591;
        public static final int visible = 2130968592;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2131034112;
        public static final int activity_splash = 2131034113;
        public static final int huo_sdk_activity_update = 2131034114;
        public static final int huo_sdk_dialog_loading = 2131034115;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131099648;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131165184;
    }

    public static final class style {
        private style() {
        }

        public static final int ZsAppTheme = 2131230720;
        public static final int huo_sdk_customDialog = 2131230721;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FullscreenAttrs = new int[]{R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int[] HorizontalProgressBarWithNumber = new int[]{R.attr.progress_reached_bar_height, R.attr.progress_reached_color, R.attr.progress_text_color, R.attr.progress_text_offset, R.attr.progress_text_size, R.attr.progress_text_visibility, R.attr.progress_unreached_bar_height, R.attr.progress_unreached_color};
        public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 0;
        public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;
        public static final int HorizontalProgressBarWithNumber_progress_text_color = 2;
        public static final int HorizontalProgressBarWithNumber_progress_text_offset = 3;
        public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
        public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 5;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 6;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 7;
    }
}
