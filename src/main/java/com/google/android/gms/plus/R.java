package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f0100cd;
        public static final int circleCrop = 0x7f0100b3;
        public static final int colorScheme = 0x7f0100ce;
        public static final int imageAspectRatio = 0x7f0100b2;
        public static final int imageAspectRatioAdjust = 0x7f0100b1;
        public static final int scopeUris = 0x7f0100cf;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0d0034;
        public static final int common_google_signin_btn_text_dark = 0x7f0d00ad;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0035;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0036;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0037;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0038;
        public static final int common_google_signin_btn_text_light = 0x7f0d00ae;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d0039;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d003a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d003b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d003c;
        public static final int common_plus_signin_btn_text_dark = 0x7f0d00af;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0d003d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0d003e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0d003f;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0d0040;
        public static final int common_plus_signin_btn_text_light = 0x7f0d00b0;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0d0041;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0d0042;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0d0043;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0d0044;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f02008b;
        public static final int common_google_signin_btn_icon_dark = 0x7f02008c;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02008d;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02008e;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02008f;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020090;
        public static final int common_google_signin_btn_icon_light = 0x7f020091;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020092;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020093;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020094;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020095;
        public static final int common_google_signin_btn_text_dark = 0x7f020096;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020097;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020098;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020099;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02009a;
        public static final int common_google_signin_btn_text_light = 0x7f02009b;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f02009c;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02009d;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02009e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02009f;
        public static final int common_ic_googleplayservices = 0x7f0200a0;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200a1;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200a2;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200a3;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200a4;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200a5;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200a6;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a7;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200a8;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200a9;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200aa;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200ab;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200ac;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200ad;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200ae;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200af;
        public static final int common_plus_signin_btn_text_light = 0x7f0200b0;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200b1;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200b2;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200b3;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200b4;
        public static final int ic_plusone_medium_off_client = 0x7f0200cb;
        public static final int ic_plusone_small_off_client = 0x7f0200cc;
        public static final int ic_plusone_standard_off_client = 0x7f0200cd;
        public static final int ic_plusone_tall_off_client = 0x7f0200ce;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0e001c;
        public static final int adjust_width = 0x7f0e001d;
        public static final int auto = 0x7f0e0026;
        public static final int dark = 0x7f0e0027;
        public static final int icon_only = 0x7f0e0023;
        public static final int light = 0x7f0e0028;
        public static final int none = 0x7f0e000e;
        public static final int normal = 0x7f0e000a;
        public static final int standard = 0x7f0e0024;
        public static final int wide = 0x7f0e0025;
        public static final int wrap_content = 0x7f0e0013;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0004;
    }

    public static final class raw {
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f08004b;
        public static final int auth_google_play_services_client_google_display_name = 0x7f08004c;
        public static final int common_android_wear_notification_needs_update_text = 0x7f080024;
        public static final int common_android_wear_update_text = 0x7f080025;
        public static final int common_android_wear_update_title = 0x7f080026;
        public static final int common_google_play_services_api_unavailable_text = 0x7f080027;
        public static final int common_google_play_services_enable_button = 0x7f080028;
        public static final int common_google_play_services_enable_text = 0x7f080029;
        public static final int common_google_play_services_enable_title = 0x7f08002a;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f08002b;
        public static final int common_google_play_services_install_button = 0x7f08002c;
        public static final int common_google_play_services_install_text_phone = 0x7f08002d;
        public static final int common_google_play_services_install_text_tablet = 0x7f08002e;
        public static final int common_google_play_services_install_title = 0x7f08002f;
        public static final int common_google_play_services_invalid_account_text = 0x7f080030;
        public static final int common_google_play_services_invalid_account_title = 0x7f080031;
        public static final int common_google_play_services_needs_enabling_title = 0x7f080032;
        public static final int common_google_play_services_network_error_text = 0x7f080033;
        public static final int common_google_play_services_network_error_title = 0x7f080034;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f080035;
        public static final int common_google_play_services_notification_ticker = 0x7f080036;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f080037;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f080038;
        public static final int common_google_play_services_unknown_issue = 0x7f080039;
        public static final int common_google_play_services_unsupported_text = 0x7f08003a;
        public static final int common_google_play_services_unsupported_title = 0x7f08003b;
        public static final int common_google_play_services_update_button = 0x7f08003c;
        public static final int common_google_play_services_update_text = 0x7f08003d;
        public static final int common_google_play_services_update_title = 0x7f08003e;
        public static final int common_google_play_services_updating_text = 0x7f08003f;
        public static final int common_google_play_services_updating_title = 0x7f080040;
        public static final int common_open_on_phone = 0x7f080041;
        public static final int common_signin_button_text = 0x7f080042;
        public static final int common_signin_button_text_long = 0x7f080043;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f0100b1, 0x7f0100b2, 0x7f0100b3 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f0100cd, 0x7f0100ce, 0x7f0100cf };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
