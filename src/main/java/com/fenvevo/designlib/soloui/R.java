package com.fenvevo.designlib.soloui;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int SumUpSoloTextCaption = 0x7f040006;
        public static int SumUpSoloTextHeadline2Regular = 0x7f040007;
        public static int SumUpSoloTextHeadline3Regular = 0x7f040008;
        public static int SumUpSoloTextHeadline4Regular = 0x7f040009;
        public static int SumUpSoloTextHeadline5 = 0x7f04000a;
        public static int sumupButtonSoloBigSubtleText = 0x7f040662;
        public static int sumupButtonType = 0x7f04066b;

        private attr() {}
    }

    public static final class color {
        public static int sumup_btn_solo_nano_colors = 0x7f06044c;
        public static int sumup_solo_black = 0x7f06048b;
        public static int sumup_solo_black_alpha_40 = 0x7f06048c;
        public static int sumup_solo_black_alpha_80 = 0x7f06048d;
        public static int sumup_solo_black_on_white_20 = 0x7f06048e;
        public static int sumup_solo_n_200 = 0x7f06048f;
        public static int sumup_solo_n_300 = 0x7f060490;
        public static int sumup_solo_n_400 = 0x7f060491;
        public static int sumup_solo_n_400_on_white_20 = 0x7f060492;

        private color() {}
    }

    public static final class dimen {
        public static int solo_ui_button_big_height = 0x7f0704d4;
        public static int solo_ui_button_big_margin_horizontal = 0x7f0704d5;
        public static int solo_ui_button_big_subtle_text_size = 0x7f0704d6;
        public static int solo_ui_button_big_text_size = 0x7f0704d7;
        public static int solo_ui_button_corner_radius = 0x7f0704d8;
        public static int solo_ui_button_focus_stroke_size = 0x7f0704d9;
        public static int solo_ui_button_height_giga = 0x7f0704da;
        public static int solo_ui_button_height_kilo = 0x7f0704db;
        public static int solo_ui_button_max_width = 0x7f0704dc;
        public static int solo_ui_button_nano_icon_size = 0x7f0704dd;
        public static int solo_ui_button_nano_padding = 0x7f0704de;
        public static int solo_ui_button_nano_text_margin = 0x7f0704df;
        public static int solo_ui_button_nano_text_size = 0x7f0704e0;
        public static int solo_ui_button_stroke_size = 0x7f0704e1;
        public static int solo_ui_text_badge_label_line_spacing = 0x7f0704e2;
        public static int solo_ui_text_badge_label_size = 0x7f0704e3;
        public static int solo_ui_text_body_1_line_spacing = 0x7f0704e4;
        public static int solo_ui_text_body_1_size = 0x7f0704e5;
        public static int solo_ui_text_body_2_line_spacing = 0x7f0704e6;
        public static int solo_ui_text_body_2_size = 0x7f0704e7;
        public static int solo_ui_text_caption_line_spacing = 0x7f0704e8;
        public static int solo_ui_text_caption_size = 0x7f0704e9;
        public static int solo_ui_text_headline_1_line_spacing = 0x7f0704ea;
        public static int solo_ui_text_headline_1_size = 0x7f0704eb;
        public static int solo_ui_text_headline_2_line_spacing = 0x7f0704ec;
        public static int solo_ui_text_headline_2_size = 0x7f0704ed;
        public static int solo_ui_text_headline_3_line_spacing = 0x7f0704ee;
        public static int solo_ui_text_headline_3_size = 0x7f0704ef;
        public static int solo_ui_text_headline_4_line_spacing = 0x7f0704f0;
        public static int solo_ui_text_headline_4_size = 0x7f0704f1;
        public static int solo_ui_text_headline_5_line_spacing = 0x7f0704f2;
        public static int solo_ui_text_headline_5_size = 0x7f0704f3;
        public static int solo_ui_text_interactive_label_1_line_spacing = 0x7f0704f4;
        public static int solo_ui_text_interactive_label_1_size = 0x7f0704f5;
        public static int solo_ui_text_interactive_label_2_line_spacing = 0x7f0704f6;
        public static int solo_ui_text_interactive_label_2_size = 0x7f0704f7;
        public static int solo_ui_text_large_amount_input_line_spacing = 0x7f0704f8;
        public static int solo_ui_text_large_amount_input_size = 0x7f0704f9;
        public static int solo_ui_text_large_amount_line_spacing = 0x7f0704fa;
        public static int solo_ui_text_large_amount_size = 0x7f0704fb;
        public static int solo_ui_text_link_1_line_spacing = 0x7f0704fc;
        public static int solo_ui_text_link_1_size = 0x7f0704fd;
        public static int solo_ui_text_link_2_line_spacing = 0x7f0704fe;
        public static int solo_ui_text_link_2_size = 0x7f0704ff;
        public static int solo_ui_text_sub_headline_line_spacing = 0x7f070500;
        public static int solo_ui_text_sub_headline_size = 0x7f070501;

        private dimen() {}
    }

    public static final class id {
        public static int tv_text_main = 0x7f0b091a;
        public static int tv_text_subtle = 0x7f0b091b;

        private id() {}
    }

    public static final class layout {
        public static int sumup_solo_ui_button_layout = 0x7f0e01b7;

        private layout() {}
    }

    public static final class style {
        public static int SoloUITheme = 0x7f15022e;
        public static int SoloUIThemeBase = 0x7f150231;
        public static int SoloUITheme_ActionBarNoShadow = 0x7f15022f;
        public static int SoloUITheme_NoActionBar = 0x7f150230;
        public static int SumUpSoloContextualBottomNavigationLabel = 0x7f15025f;
        public static int SumUpSoloNotificationDescription = 0x7f150260;
        public static int SumUpSoloNotificationTitle = 0x7f150261;
        public static int SumUpSoloTextBadgeLabel = 0x7f150262;
        public static int SumUpSoloTextBadgeLabel_Inverse = 0x7f150263;
        public static int SumUpSoloTextBody = 0x7f150264;
        public static int SumUpSoloTextBody_1 = 0x7f150265;
        public static int SumUpSoloTextBody_1_Error = 0x7f150266;
        public static int SumUpSoloTextBody_1_Highlight = 0x7f150267;
        public static int SumUpSoloTextBody_1_Subtle = 0x7f150268;
        public static int SumUpSoloTextBody_1_Success = 0x7f150269;
        public static int SumUpSoloTextBody_2 = 0x7f15026a;
        public static int SumUpSoloTextBody_2_Error = 0x7f15026b;
        public static int SumUpSoloTextBody_2_Highlight = 0x7f15026c;
        public static int SumUpSoloTextBody_2_Highlight_Inverse = 0x7f15026d;
        public static int SumUpSoloTextBody_2_Highlight_Subtle = 0x7f15026e;
        public static int SumUpSoloTextBody_2_Inverse = 0x7f15026f;
        public static int SumUpSoloTextBody_2_Subtle = 0x7f150270;
        public static int SumUpSoloTextBody_2_Success = 0x7f150271;
        public static int SumUpSoloTextCaption = 0x7f150272;
        public static int SumUpSoloTextHeadline = 0x7f150273;
        public static int SumUpSoloTextHeadline_1 = 0x7f150274;
        public static int SumUpSoloTextHeadline_1_Inverse = 0x7f150275;
        public static int SumUpSoloTextHeadline_2 = 0x7f150276;
        public static int SumUpSoloTextHeadline_2_Inverse = 0x7f150277;
        public static int SumUpSoloTextHeadline_2_Regular = 0x7f150278;
        public static int SumUpSoloTextHeadline_3 = 0x7f150279;
        public static int SumUpSoloTextHeadline_3_Regular = 0x7f15027a;
        public static int SumUpSoloTextHeadline_4 = 0x7f15027b;
        public static int SumUpSoloTextHeadline_4_Inverse = 0x7f15027c;
        public static int SumUpSoloTextHeadline_4_Regular = 0x7f15027d;
        public static int SumUpSoloTextHeadline_5 = 0x7f15027e;
        public static int SumUpSoloTextHeadline_5_Inverse = 0x7f15027f;
        public static int SumUpSoloTextInteractiveLabel = 0x7f150280;
        public static int SumUpSoloTextInteractiveLabel_1 = 0x7f150281;
        public static int SumUpSoloTextInteractiveLabel_1_Highlight = 0x7f150282;
        public static int SumUpSoloTextInteractiveLabel_2 = 0x7f150283;
        public static int SumUpSoloTextInteractiveLabel_2_Highlight = 0x7f150284;
        public static int SumUpSoloTextLargeAmount = 0x7f150285;
        public static int SumUpSoloTextLargeAmountInput = 0x7f150286;
        public static int SumUpSoloTextLink = 0x7f150287;
        public static int SumUpSoloTextLink_1 = 0x7f150288;
        public static int SumUpSoloTextLink_2 = 0x7f150289;
        public static int SumUpSoloTextSubheadline = 0x7f15028a;

        private style() {}
    }

    public static final class styleable {
        public static int SumUpButtonSoloBig_android_enabled;
        public static int SumUpButtonSoloBig_android_text = 1;
        public static int SumUpButtonSoloBig_sumupButtonSoloBigSubtleText = 2;
        public static int SumUpButtonSoloBig_sumupButtonType = 3;
        public static int[] SumUpButtonSoloBig = {0x0101000e, 0x0101014f, 0x7f040662, 0x7f04066b};

        private styleable() {}
    }
}
