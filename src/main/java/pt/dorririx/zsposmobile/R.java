package pt.dorririx.zsposmobile;

public final class R {

    private R() {
    }

    public static final class anim {

        public static int enter_from_left = 2130772014;

        public static int enter_from_right = 2130772015;

        public static int exit_to_left = 2130772016;

        public static int exit_to_right = 2130772017;

        public static int slide_down = 2130772040;

        public static int slide_up = 2130772051;

        public static int blink_animation = 2130771997;

        private anim() {
        }

    }

    public static final class array {
        public static int ApiUrls = 2130903040;

        public static int ApiUrlsValues = 2130903041;

        public static int BaudRate = 2130903042;

        public static int CountryRulesOptions = 2130903043;

        public static int CountryRulesValues = 2130903044;

        public static int DadosTransporteOptions = 2130903045;

        public static int DadosTransporteValues = 2130903046;

        public static int Databits = 2130903047;

        public static int DecimalPlaces = 2130903048;

        public static int DeviceType = 2130903049;

        public static int DeviceTypeValues = 2130903050;

        public static int DrawerOptions = 2130903051;

        public static int DrawerOptionsValues = 2130903052;

        public static int DriverValues = 2130903053;

        public static int Drivers = 2130903054;

        public static int EstadosEmpregado = 2130903055;

        public static int EstadosEmpregadoValues = 2130903056;

        public static int FamSequences = 2130903057;

        public static int FamSequencesValues = 2130903058;
        public static int LocalOptions = 2130903060;

        public static int LocalOptionsValues = 2130903061;

        public static int MPOSConnectionType = 2130903062;

        public static int MPOSConnectionTypeValues = 2130903063;

        public static int Parity = 2130903064;

        public static int ParityValues = 2130903065;

        public static int PortSpeeds = 2130903066;

        public static int PortSpeedsValues = 2130903067;

        public static int PrecosGuiasOptions = 2130903068;

        public static int PrecosGuiasValues = 2130903069;

        public static int PrintCopias = 2130903070;
        public static int PrintCopiasValues = 2130903071;

        public static int PrintToneEntries = 2130903072;

        public static int PrintToneValues = 2130903073;
        public static int ReportTypes = 2130903074;

        public static int ScaleDeviceType = 2130903075;

        public static int ScaleDeviceTypeValues = 2130903076;

        public static int ScaleModel = 2130903077;

        public static int ScaleModelValues = 2130903078;

        public static int ScreenModel = 2130903079;

        public static int ScreenModelValues = 2130903080;

        public static int ScreenPorts = 2130903081;

        public static int ScreenPortsValues = 2130903082;

        public static int StopBits = 2130903083;

        public static int StopBitsValues = 2130903084;
        public static int column_entries = 2130903086;
        public static int column_values = 2130903087;
        public static int compostoOptions = 2130903088;
        public static int defaultPaymentModes = 2130903090;
        public static int gardaria_connect_timeout_keys = 2130903091;
        public static int gardaria_connect_timeout_values = 2130903092;

        public static int drawerType = 2130903093;

        public static int drawerTypeValues = 2130903094;
        public static int empty_array = 2130903095;
        public static int nfc_reader_entries = 2130903099;
        public static int nfc_reader_values = 2130903100;

        public static int prefRegimesIvaOptions = 2130903101;

        public static int prefRegimesIvaValues = 2130903102;
        public static int pref_entries_mail_sender_names = 2130903103;
        public static int pref_entries_mail_sender_values = 2130903104;
        public static int pref_entries_pdf_signing_services = 2130903105;
        public static int pref_entries_pdf_signing_services_values = 2130903106;
        public static int pref_product_list_entries = 2130903107;
        public static int pref_product_list_values = 2130903108;
        public static int pref_qr_method_entries = 2130903109;
        public static int pref_qr_method_values = 2130903110;
        public static int printFamilies = 2130903111;
        public static int printFamiliesValues = 2130903112;
        public static int pvpListIds = 2130903113;
        public static int pvpListNames = 2130903114;
        public static int regimesIVAValues = 2130903121;
        public static int retalhoOptions = 2130903122;
        public static int sound_entries = 2130903125;
        public static int sound_entry_values = 2130903126;
        public static int tabelasIVA = 2130903128;
        public static int tabelasIVAValues = 2130903129;

        public static int taximetros = 2130903130;

        public static int taximetrosValues = 2130903131;
        public static int text_size_entries = 2130903132;
        public static int text_size_values = 2130903133;
        public static int tipoSAFT = 2130903134;
        public static int tipoSAFTValues = 2130903135;
        public static int tipoSaftProdutoOptions = 2130903136;
        public static int tiposImpressao = 2130903137;
        public static int vendidoPesoOptions = 2130903138;
        public static int versaoSAFT = 2130903139;
        public static int versaoSAFTValues = 2130903140;
        public static int vivawallet_business_type_keys = 2130903141;
        public static int vivawallet_business_type_values = 2130903142;
        public static int zsroi_schedule_show_entries = 2130903143;
        public static int zsroi_schedule_show_values = 2130903144;

        private array() {
        }

    }

    public static final class attr {
        public static int default_port = 2130969266;

        public static int lock_port = 2130969726;

        public static int logo_position = 2130969731;

        public static int maxValue = 2130969802;

        public static int minValue = 2130969819;

        public static int summaryResourceId = 2130970178;

        public static int validCharsRegex = 2130970565;

        private attr() {
        }

    }

    public static final class bool {
        public static int default_auto_apply_profile_on_sync = 2131034115;

        public static int default_pref_ShowUnitPrice = 2131034116;

        public static int default_pref_allow_subcontas = 2131034117;

        public static int default_pref_ask_email = 2131034118;

        public static int default_pref_ask_obs_CCorrente = 2131034119;

        public static int default_pref_ask_obs_docConferencia = 2131034120;

        public static int default_pref_ask_obs_docTransporte = 2131034121;

        public static int default_pref_ask_obs_venda = 2131034122;

        public static int default_pref_controlo_ponto = 2131034123;

        public static int default_pref_enable_zsroi = 2131034124;

        public static int default_pref_fast_pay_mode = 2131034125;
        public static int default_pref_fast_pay_mode_auto_open = 2131034126;
        public static int default_pref_group_vendido_a_peso = 2131034127;
        public static int default_pref_key_sibs_smart_pos_timeout_enabled = 2131034128;
        public static int default_pref_mypos_client_ticket_enabled = 2131034129;
        public static int default_pref_mypos_merchant_ticket_enabled = 2131034130;
        public static int default_pref_printStoreDescription = 2131034131;
        public static int default_pref_print_qr_code = 2131034132;
        public static int default_pref_print_store_in_order = 2131034133;
        public static int default_pref_profile_master = 2131034134;
        public static int default_pref_use_altice_pay = 2131034135;
        public static int default_pref_use_comercia_payments = 2131034136;
        public static int default_pref_use_dojo_payments = 2131034137;
        public static int default_pref_use_isv_viva_wallet = 2131034138;
        public static int default_pref_use_torvemex = 2131034139;
        public static int default_pref_use_paytef = 2131034140;
        public static int default_pref_use_sibs_smart_pos = 2131034141;
        public static int default_pref_use_stone_payments = 2131034142;
        public static int default_pref_use_teya_braveno_payments = 2131034143;

        public static int default_pref_use_teya_braveno_tip = 2131034144;
        public static int default_pref_use_solralio_payments = 2131034145;
        public static int default_pref_use_viva_wallet = 2131034146;
        public static int default_pref_use_wordline_payments = 2131034147;
        public static int default_pref_zsroi_ask_nif = 2131034148;
        public static int default_pref_zsroi_ask_prep_time = 2131034149;
        public static int default_pref_zsroi_auto_accept = 2131034150;
        public static int default_pref_zsroi_close_order = 2131034151;
        public static int default_pref_zsroi_communicate_order = 2131034152;
        public static int default_pref_zsroi_print_order_summary = 2131034153;
        public static int force_portrait = 2131034157;
        public static int isLargeScreen = 2131034158;

        public static int pref_default_vivawallet_print_address_on_receipt = 2131034162;
        public static int pref_default_vivawallet_print_business_description = 2131034163;
        public static int pref_default_vivawallet_print_customer_receipt = 2131034164;
        public static int pref_default_vivawallet_print_logo_on_merchant_receipt = 2131034165;
        public static int pref_default_vivawallet_print_merchant_receipt = 2131034166;
        public static int pref_default_vivawallet_print_vat_on_merchant_receipt = 2131034167;

        private bool() {
        }
    }

    public static final class color {
        public static int app_background_color = 2131099678;
        public static int app_bg_color = 2131099679;
        public static int app_bg_color_grey = 2131099680;
        public static int barcode_reticle_background = 2131099686;
        public static int black = 2131099687;

        public static int blue_98 = 2131099688;
        public static int box_background = 2131099689;
        public static int button_ripple_color = 2131099708;
        public static int checkbox_color = 2131099715;
        public static int colorAccent = 2131099716;
        public static int colorAccentLight = 2131099717;
        public static int colorPrimary = 2131099720;
        public static int colorPrimaryDark = 2131099721;

        public static int dark_blue = 2131099735;
        public static int dark_blue_15 = 2131099736;
        public static int dark_blue_40 = 2131099737;
        public static int dark_blue_50 = 2131099738;
        public static int dark_blue_80 = 2131099739;
        public static int dark_grey = 2131099740;
        public static int dark_text = 2131099741;
        public static int dark_text_35 = 2131099742;
        public static int dark_text_38 = 2131099743;
        public static int deactivated_text = 2131099744;
        public static int dialog_error_color = 2131099785;
        public static int dialog_info_color = 2131099786;
        public static int dialog_question_color = 2131099787;
        public static int dialog_success_color = 2131099788;
        public static int dialog_warning_color = 2131099789;
        public static int disabled_grey = 2131099794;
        public static int divider = 2131099795;
        public static int dottedUnderlineColor = 2131099796;

        public static int even = 2131099799;

        public static int eye_toggle = 2131099807;
        public static int green_text = 2131099810;

        public static int grey70 = 2131099811;

        public static int grey80 = 2131099812;

        public static int grey90 = 2131099813;

        public static int grey95 = 2131099814;

        public static int ip_edittext_bg_color = 2131099817;

        public static int light_blue = 2131099818;

        public static int light_grey = 2131099819;

        public static int light_text = 2131099820;
        public static int material_800 = 2131100427;

        public static int material_on_surface_emphasis_high = 2131100526;

        public static int material_on_surface_medium = 2131100529;

        public static int material_yellow = 2131100594;
        public static int md_theme_background = 2131100595;
        public static int md_theme_error = 2131100596;
        public static int md_theme_errorContainer = 2131100597;
        public static int md_theme_inverseOnSurface = 2131100598;
        public static int md_theme_inversePrimary = 2131100599;
        public static int md_theme_inverseSurface = 2131100600;
        public static int md_theme_onBackground = 2131100601;
        public static int md_theme_onError = 2131100602;
        public static int md_theme_onErrorContainer = 2131100603;
        public static int md_theme_onPrimary = 2131100604;
        public static int md_theme_onPrimaryContainer = 2131100605;
        public static int md_theme_onPrimaryFixed = 2131100606;
        public static int md_theme_onPrimaryFixedVariant = 2131100607;
        public static int md_theme_onSecondary = 2131100608;
        public static int md_theme_onSecondaryContainer = 2131100609;
        public static int md_theme_onSecondaryFixed = 2131100610;
        public static int md_theme_onSecondaryFixedVariant = 2131100611;
        public static int md_theme_onSurface = 2131100612;
        public static int md_theme_onSurfaceVariant = 2131100613;
        public static int md_theme_onTertiary = 2131100614;
        public static int md_theme_onTertiaryContainer = 2131100615;
        public static int md_theme_onTertiaryFixed = 2131100616;
        public static int md_theme_onTertiaryFixedVariant = 2131100617;
        public static int md_theme_outline = 2131100618;
        public static int md_theme_outlineVariant = 2131100619;
        public static int md_theme_primary = 2131100620;
        public static int md_theme_primaryContainer = 2131100621;
        public static int md_theme_primaryFixed = 2131100622;
        public static int md_theme_primaryFixedDim = 2131100623;
        public static int md_theme_secondary = 2131100624;
        public static int md_theme_secondaryContainer = 2131100625;
        public static int md_theme_secondaryFixed = 2131100626;
        public static int md_theme_secondaryFixedDim = 2131100627;
        public static int md_theme_surface = 2131100628;
        public static int md_theme_surfaceBright = 2131100629;
        public static int md_theme_surfaceContainer = 2131100630;
        public static int md_theme_surfaceContainerHigh = 2131100631;
        public static int md_theme_surfaceContainerHighest = 2131100632;
        public static int md_theme_surfaceContainerLow = 2131100633;
        public static int md_theme_surfaceContainerLowest = 2131100634;
        public static int md_theme_surfaceDim = 2131100635;
        public static int md_theme_surfaceVariant = 2131100636;
        public static int md_theme_tertiary = 2131100637;
        public static int md_theme_tertiaryContainer = 2131100638;
        public static int md_theme_tertiaryFixed = 2131100639;
        public static int md_theme_tertiaryFixedDim = 2131100640;

        public static int odd = 2131100699;
        public static int onboarding = 2131100700;
        public static int order_item = 2131100701;
        public static int red_text = 2131100712;
        public static int reticle_ripple = 2131100713;

        public static int search_view_background_color = 2131100717;

        public static int search_view_stroke_color = 2131100718;

        public static int selected_blue = 2131100724;

        public static int selected_blue_light = 2131100725;
        public static int selected_item = 2131100726;
        public static int separator_color = 2131100727;
        public static int stripe_color = 2131100729;
        public static int subconta_item = 2131100730;
        public static int table_editor_header = 2131100829;
        public static int taxiGreen = 2131100830;

        public static int text_black_87 = 2131100832;
        public static int text_grey = 2131100836;
        public static int transparent_black = 2131100841;
        public static int transparent_black_50 = 2131100842;
        public static int transparent_red = 2131100843;
        public static int transparent_white = 2131100844;
        public static int white = 2131100847;
        public static int yellow_600 = 2131100849;

        private color() {
        }

    }

    public static final class dimen {

        public static int action_buttons_size = 2131165266;
        public static int activity_consulta_margin = 2131165267;
        public static int activity_horizontal_margin = 2131165268;
        public static int activity_vertical_margin = 2131165269;
        public static int barcode_reticle_corner_radius = 2131165271;
        public static int barcode_reticle_ripple_size_offset = 2131165272;
        public static int barcode_reticle_ripple_stroke_width = 2131165273;
        public static int barcode_reticle_stroke_width = 2131165274;

        public static int bottom_sheet_collapsed_height = 2131165280;
        public static int bottom_sheet_expanded_height = 2131165281;

        public static int button_corner_radius = 2131165284;

        public static int button_padding = 2131165303;
        public static int consumo_layout_width = 2131165333;
        public static int consumo_text_size = 2131165334;
        public static int consumo_text_size_small = 2131165335;

        public static int dialog_layout_padding = 2131165388;

        public static int document_spinner_height = 2131165394;
        public static int familias_button_minwidth = 2131165430;
        public static int familias_list_height = 2131165431;

        public static int fast_pay_buttons_size = 2131165432;
        public static int ip_selector_dialog_width = 2131165462;

        public static int number_picker_dialog_width = 2131166377;

        public static int number_picker_dialog_width_plus_padding = 2131166378;

        public static int numpad_button_height = 2131166379;

        public static int numpad_button_width = 2131166380;

        public static int numpad_button_width_zero = 2131166381;

        public static int pay_buttons_icons_size = 2131166384;

        public static int payment_icon_size = 2131166385;

        public static int print_fab_margin_high = 2131166398;

        public static int print_fab_margin_normal = 2131166399;
        public static int product_button_size = 2131166400;
        public static int product_description_height = 2131166401;
        public static int product_description_textsize = 2131166402;
        public static int product_price_textsize = 2131166403;

        public static int session_info_textsize = 2131166407;
        public static int stock_badge_text_size_big = 2131166466;
        public static int subconta_card_height = 2131166470;
        public static int taxi_view_collapsed_height = 2131166617;
        public static int ui_dialog_button_textsize = 2131166659;

        private dimen() {
        }

    }

    public static final class drawable {
        public static int alert=0x7f08008a;
        public static int alert_icon=0x7f08008b;
        public static int altice_pay2=0x7f08008c;
        public static int ama_auth=0x7f08008d;
        public static int arrow_right_alt_24=0x7f08008e;
        public static int atm_euro2_add=0x7f08008f;
        public static int atm_euro2_close=0x7f080090;
        public static int badge_dark_blue=0x7f080094;
        public static int badge_green=0x7f080095;
        public static int badge_red=0x7f080096;
        public static int baseline_attach_money_black_36=0x7f080098;
        public static int baseline_chat_black_36=0x7f080099;
        public static int baseline_delete_black_36=0x7f08009a;
        public static int baseline_exposure_black_36=0x7f08009b;
        public static int baseline_exposure_plus_1_black_36=0x7f08009c;
        public static int baseline_label_important_black_36=0x7f08009d;
        public static int baseline_remove_black_24=0x7f08009e;
        public static int baseline_remove_black_36=0x7f08009f;
        public static int baseline_save_white_24=0x7f0800a0;
        public static int baseline_save_white_36=0x7f0800a1;
        public static int baseline_select_all_black_36=0x7f0800a2;
        public static int bg_profile_selection_item=0x7f0800a3;
        public static int black_border=0x7f0800a4;
        public static int bottom_sheet_rounded_corners_blue=0x7f0800a6;
        public static int button_black=0x7f0800b6;
        public static int button_blue=0x7f0800b7;
        public static int button_border=0x7f0800b8;
        public static int button_border_keyboard=0x7f0800b9;
        public static int button_border_with_padding=0x7f0800ba;
        public static int button_green=0x7f0800bc;
        public static int button_red=0x7f0800bf;
        public static int button_transparent=0x7f0800c0;
        public static int button_yellow=0x7f0800c1;
        public static int calendar_add=0x7f0800c2;
        public static int calendar_close=0x7f0800c3;
        public static int card_white=0x7f0800c4;
        public static int cardview_type_blue=0x7f0800c5;
        public static int checkbox_background=0x7f0800c7;
        public static int circle_shape=0x7f0800c8;
        public static int cloud_down_error2=0x7f0800ca;
        public static int cloud_down_ok2=0x7f0800cb;
        public static int cloud_down_progress2=0x7f0800cc;
        public static int cloud_up_error2=0x7f0800cd;
        public static int cloud_up_ok2=0x7f0800ce;
        public static int cloud_up_progress2=0x7f0800cf;
        public static int comercia_payments=0x7f0800d0;
        public static int container_dropshadow=0x7f0800e4;
        public static int content_new=0x7f0800e5;
        public static int dashed_line=0x7f0800e6;
        public static int default_dot=0x7f0800e7;
        public static int deleted_line=0x7f0800e8;
        public static int dialog_complementares_background=0x7f0800ee;
        public static int dialog_ic_error_white=0x7f0800ef;
        public static int dialog_ic_info_white=0x7f0800f0;
        public static int dialog_ic_ok_white=0x7f0800f1;
        public static int dialog_ic_question_white=0x7f0800f2;
        public static int dialog_ic_warning_white=0x7f0800f3;
        public static int dojo_icon_transparent=0x7f0800f4;
        public static int dotted_underline=0x7f0800f5;
        public static int epay_icon=0x7f0800f6;
        public static int epay_logo=0x7f0800f7;
        public static int gradient_blue=0x7f08024a;
        public static int gradient_green=0x7f08024b;
        public static int gradient_red=0x7f08024c;
        public static int ic_account_edit_black_24dp=0x7f08024f;
        public static int ic_account_edit_black_36dp=0x7f080250;
        public static int ic_account_edit_white_36dp=0x7f080251;
        public static int ic_account_edit_white_48dp=0x7f080252;
        public static int ic_account_group_black_36dp=0x7f080253;
        public static int ic_account_multiple_white_36dp=0x7f080254;
        public static int ic_account_tie_black_24dp=0x7f080255;
        public static int ic_account_tie_white_36dp=0x7f080256;
        public static int ic_acerto_total=0x7f080257;
        public static int ic_action_doc=0x7f080258;
        public static int ic_action_search=0x7f08025b;
        public static int ic_add_white=0x7f08025c;
        public static int ic_altice_pay=0x7f08025e;
        public static int ic_arrow_back=0x7f08025f;
        public static int ic_arrow_down=0x7f080261;
        public static int ic_arrow_right=0x7f080263;
        public static int ic_arrow_up=0x7f080264;
        public static int ic_at_email=0x7f080265;
        public static int ic_atcode=0x7f080266;
        public static int ic_attach_email=0x7f080267;
        public static int ic_auto=0x7f080268;
        public static int ic_back_black=0x7f080269;
        public static int ic_backward=0x7f08026b;
        public static int ic_bag=0x7f08026c;
        public static int ic_bag_white=0x7f08026d;
        public static int ic_barcode_scan_black_36dp=0x7f08026e;
        public static int ic_barcode_scan_white_36dp=0x7f08026f;
        public static int ic_bluetooth_black_36dp=0x7f080275;
        public static int ic_bolt=0x7f080277;
        public static int ic_bolt_orange=0x7f080278;
        public static int ic_broom_black_36dp=0x7f080279;
        public static int ic_bt_black=0x7f08027a;
        public static int ic_bt_connected_black=0x7f08027b;
        public static int ic_bt_connecting_yellow=0x7f08027c;
        public static int ic_bt_disconnected_red=0x7f08027d;
        public static int ic_bus_black_36dp=0x7f08027e;
        public static int ic_calendar_print=0x7f08027f;
        public static int ic_calendar_search_black_36dp=0x7f080280;
        public static int ic_cancel=0x7f080288;
        public static int ic_cancel_document=0x7f080289;
        public static int ic_cart_white_36dp=0x7f08028a;
        public static int ic_cash_register=0x7f08028b;
        public static int ic_cash_usd_black_36dp=0x7f08028c;
        public static int ic_certificate_black_36dp=0x7f08028d;
        public static int ic_check=0x7f08028e;
        public static int ic_check_all=0x7f08028f;
        public static int ic_check_circle=0x7f080290;
        public static int ic_checked=0x7f080291;
        public static int ic_checked_round=0x7f080292;
        public static int ic_cheque=0x7f080294;
        public static int ic_chevron_down=0x7f080295;
        public static int ic_chevron_left=0x7f080296;
        public static int ic_chevron_right=0x7f080297;
        public static int ic_chevron_up=0x7f080298;
        public static int ic_clear2=0x7f080299;
        public static int ic_clock=0x7f08029c;
        public static int ic_close=0x7f08029e;
        public static int ic_cloud_downloading=0x7f0802a0;
        public static int ic_cloud_error=0x7f0802a1;
        public static int ic_cloud_ok=0x7f0802a2;
        public static int ic_cloud_sync_36=0x7f0802a3;
        public static int ic_cloud_waiting_small=0x7f0802a4;
        public static int ic_coffee_black_36dp=0x7f0802a5;
        public static int ic_coins=0x7f0802a6;
        public static int ic_column=0x7f0802a7;
        public static int ic_communicate=0x7f0802a8;
        public static int ic_compare_black_24dp=0x7f0802a9;
        public static int ic_connection_black_36dp=0x7f0802aa;
        public static int ic_contacorrente=0x7f0802ab;
        public static int ic_contact_support=0x7f0802ac;
        public static int ic_content_copy_black_24dp=0x7f0802ad;
        public static int ic_content_copy_black_36dp=0x7f0802ae;
        public static int ic_content_save_move_outline_black_36dp=0x7f0802af;
        public static int ic_controlo_ponto_black=0x7f0802b0;
        public static int ic_controlo_ponto_white=0x7f0802b1;
        public static int ic_credit_card_black_36dp=0x7f0802b2;
        public static int ic_credit_card_outline_black_36dp=0x7f0802b3;
        public static int ic_currency_eur_black_36dp=0x7f0802b4;
        public static int ic_currency_eur_white_36dp=0x7f0802b5;
        public static int ic_database=0x7f0802b6;
        public static int ic_database_settings_black_36dp=0x7f0802b7;
        public static int ic_decimal_increase_black_36dp=0x7f0802b8;
        public static int ic_delete=0x7f0802b9;
        public static int ic_delete_back=0x7f0802ba;
        public static int ic_document_pag=0x7f0802bb;
        public static int ic_dojo=0x7f0802bc;
        public static int ic_done=0x7f0802bd;
        public static int ic_double_arrow_right=0x7f0802be;
        public static int ic_earth_black_36dp=0x7f0802bf;
        public static int ic_efatura=0x7f0802c0;
        public static int ic_email_server=0x7f0802c1;
        public static int ic_email_white=0x7f0802c2;
        public static int ic_error=0x7f0802c3;
        public static int ic_euro_symbol_white=0x7f0802c4;
        public static int ic_euro_ticket=0x7f0802c5;
        public static int ic_eye=0x7f0802c8;
        public static int ic_familia=0x7f0802c9;
        public static int ic_familia_subfamilia=0x7f0802ca;
        public static int ic_file_black_36dp=0x7f0802cb;
        public static int ic_file_document_box_check_black_36dp=0x7f0802cc;
        public static int ic_file_document_box_check_white_24dp=0x7f0802cd;
        public static int ic_file_document_box_check_white_36dp=0x7f0802ce;
        public static int ic_finance_white_36dp=0x7f0802cf;
        public static int ic_format_color_fill_black_36dp=0x7f0802d0;
        public static int ic_format_title_black_36dp=0x7f0802d1;
        public static int ic_forward=0x7f0802d2;
        public static int ic_freebee=0x7f0802d3;
        public static int ic_freebee2=0x7f0802d4;
        public static int ic_gift_black_36dp=0x7f0802d5;
        public static int ic_help_circle_outline_black_36dp=0x7f0802d8;
        public static int ic_hexadecimal_black_36dp=0x7f0802d9;
        public static int ic_hourglass=0x7f0802da;
        public static int ic_image_black_36dp=0x7f0802db;
        public static int ic_image_edit_outline_black_24dp=0x7f0802dc;
        public static int ic_international=0x7f0802de;
        public static int ic_key=0x7f0802df;
        public static int ic_key_white=0x7f0802e0;
        public static int ic_keyboard_black_36dp=0x7f0802e2;
        public static int ic_kitchen=0x7f0802e3;
        public static int ic_list_group=0x7f0802e4;
        public static int ic_locked=0x7f0802e5;
        public static int ic_login=0x7f0802e6;
        public static int ic_logout_black_36dp=0x7f0802e7;
        public static int ic_mbway_white=0x7f0802eb;
        public static int ic_money=0x7f0802ec;
        public static int ic_monitor_black_36dp=0x7f0802ed;
        public static int ic_more_vert=0x7f0802ee;
        public static int ic_multiple_payments=0x7f0802f4;
        public static int ic_next=0x7f0802f6;
        public static int ic_nfc=0x7f0802f7;
        public static int ic_nifpt=0x7f0802f8;
        public static int ic_notchecked=0x7f0802f9;
        public static int ic_open_expand=0x7f0802fa;
        public static int ic_open_in_new_black_36dp=0x7f0802fb;
        public static int ic_order_boxes_36dp=0x7f0802fc;
        public static int ic_pagamento_cc=0x7f0802fd;
        public static int ic_pagamento_cheque=0x7f0802fe;
        public static int ic_pagamento_desdobrado=0x7f0802ff;
        public static int ic_pagamento_euroticket=0x7f080300;
        public static int ic_pagamento_mb=0x7f080301;
        public static int ic_pagamento_money=0x7f080302;
        public static int ic_page_layout_footer_black_36dp=0x7f080303;
        public static int ic_page_layout_header_black_36dp=0x7f080304;
        public static int ic_payguru=0x7f080305;
        public static int ic_payment_black_36dp=0x7f080306;
        public static int ic_pdf_green_48=0x7f080307;
        public static int ic_pdf_red_48=0x7f080308;
        public static int ic_percent=0x7f080309;
        public static int ic_percent_black_36dp=0x7f08030a;
        public static int ic_phone_rotate_landscape_black_36dp=0x7f08030b;
        public static int ic_playlist=0x7f08030c;
        public static int ic_portugal=0x7f08030d;
        public static int ic_pound_box_black_36dp=0x7f08030e;
        public static int ic_power_black_36dp=0x7f08030f;
        public static int ic_prep=0x7f080310;
        public static int ic_presentation=0x7f080311;
        public static int ic_previous=0x7f080312;
        public static int ic_price_check_black_36=0x7f080313;
        public static int ic_print=0x7f080314;
        public static int ic_printer_black_18dp=0x7f080315;
        public static int ic_printer_black_24dp=0x7f080316;
        public static int ic_printer_black_36dp=0x7f080317;
        public static int ic_printer_pos_black_36dp=0x7f080318;
        public static int ic_printer_white_36dp=0x7f080319;
        public static int ic_printer_wireless_black_24dp=0x7f08031a;
        public static int ic_printer_wireless_black_36dp=0x7f08031b;
        public static int ic_product=0x7f08031c;
        public static int ic_product_details=0x7f08031d;
        public static int ic_qrcode_black_24dp=0x7f08031e;
        public static int ic_qrcode_black_36dp=0x7f08031f;
        public static int ic_qrcode_black_48dp=0x7f080320;
        public static int ic_recycling_36=0x7f080321;
        public static int ic_refresh=0x7f080322;
        public static int ic_remove_white=0x7f080323;
        public static int ic_sale_black_36dp=0x7f080324;
        public static int ic_save_as_36=0x7f080325;
        public static int ic_scale=0x7f080326;
        public static int ic_scissors_cutting_black_36dp=0x7f080327;
        public static int ic_search=0x7f080328;
        public static int ic_serial_port_black_36dp=0x7f08032a;
        public static int ic_settings=0x7f08032b;
        public static int ic_settings_black_36dp=0x7f08032c;
        public static int ic_sort_alphabetical_ascending_black_36dp=0x7f08032e;
        public static int ic_sound=0x7f08032f;
        public static int ic_soup_kitchen_24=0x7f080330;
        public static int ic_speak_black_36=0x7f080332;
        public static int ic_speedometer_black_36dp=0x7f080334;
        public static int ic_store=0x7f080336;
        public static int ic_sumup=0x7f080337;
        public static int ic_sync_grey600_18dp=0x7f08033b;
        public static int ic_sync_ok=0x7f08033c;
        public static int ic_sync_todo=0x7f08033d;
        public static int ic_sync_white_24dp=0x7f08033e;
        public static int ic_sync_white_36dp=0x7f08033f;
        public static int ic_table_settings_black_36dp=0x7f080340;
        public static int ic_taxi_black=0x7f080341;
        public static int ic_text_size=0x7f080342;
        public static int ic_time=0x7f080343;
        public static int ic_tools_black_36=0x7f080344;
        public static int ic_translate_black_36dp=0x7f080345;
        public static int ic_triangle_down=0x7f080346;
        public static int ic_troca=0x7f080347;
        public static int ic_truck_black_36dp=0x7f080348;
        public static int ic_usb_black_36dp=0x7f080349;
        public static int ic_user_login=0x7f08034b;
        public static int ic_user_logout=0x7f08034c;
        public static int ic_vibrate=0x7f08034d;
        public static int ic_weight_kilogram_black_36dp=0x7f08034e;
        public static int ic_weight_kilogram_grey600_36dp=0x7f08034f;
        public static int ic_wifi_black_36dp=0x7f080350;
        public static int ic_wifi_off=0x7f080351;
        public static int ic_wordline_mini=0x7f080352;
        public static int ic_zicket=0x7f080353;
        public static int ic_zip=0x7f080354;
        public static int ic_zs_mobile_white=0x7f080355;
        public static int ic_zsmobile=0x7f080356;
        public static int ip_edittext_border=0x7f080357;
        public static int list_border=0x7f08035c;
        public static int login_container=0x7f08035d;
        public static int logo_comercia_payments=0x7f08035e;
        public static int mbway=0x7f080375;
        public static int mbway_32=0x7f080376;
        public static int mbway_hollow=0x7f080377;
        public static int mbway_lusopay=0x7f080378;
        public static int mbway_sgpv2_32=0x7f080379;
        public static int money_coins=0x7f08037a;
        public static int more_vert_black_24=0x7f08037b;
        public static int mpesa=0x7f08037c;
        public static int mpesa_small=0x7f08037d;
        public static int multiline_edittext_background=0x7f0803a3;
        public static int numbers_letters_96=0x7f0803b2;
        public static int ok_icon=0x7f0803b3;
        public static int order_boxes=0x7f0803b4;
        public static int outline_edit_36=0x7f0803b5;
        public static int outline_green=0x7f0803b6;
        public static int outline_orange=0x7f0803b7;
        public static int page1=0x7f0803b8;
        public static int page2=0x7f0803b9;
        public static int page3=0x7f0803ba;
        public static int page4=0x7f0803bb;
        public static int page5=0x7f0803bc;
        public static int torvemex_logo=0x7f0803bd;
        public static int payment_square_selector=0x7f0803c6;
        public static int paytef_logo=0x7f0803c9;
        public static int popup_background_round_corners=0x7f0803cc;
        public static int posmobile_logo_horizontal=0x7f0803cd;
        public static int price_overlay_black=0x7f0803d5;
        public static int print_disabled_36=0x7f0803d6;
        public static int printer=0x7f0803d7;
        public static int qtd_buttons_blue=0x7f0803d9;
        public static int recargaki_logo_transparent=0x7f0803e0;
        public static int ripple_effect=0x7f0803e1;
        public static int round_corners_white=0x7f0803e2;
        public static int round_quantity_transparent_button=0x7f0803e3;
        public static int rounded_button_background=0x7f0803e4;
        public static int search_view_background=0x7f0803e5;
        public static int search_view_border_success=0x7f0803e6;
        public static int selected_dot=0x7f0803e7;
        public static int settings=0x7f0803ed;
        public static int sort_alphabetical_ascending=0x7f0803fe;
        public static int sort_alphabetical_descending=0x7f0803ff;
        public static int spain_region=0x7f080400;
        public static int spinner_background=0x7f080401;
        public static int splash_screen=0x7f080402;
        public static int stone_payments=0x7f080403;
        public static int straighten_36px=0x7f080404;
        public static int sumup_logo=0x7f0806f1;
        public static int tab_selector=0x7f08074d;
        public static int teya_braveno_icon=0x7f08074f;
        public static int teya_braveno_logo=0x7f080750;
        public static int ticketbai=0x7f080752;
        public static int top_action_bar_scrim=0x7f080755;
        public static int unit_price_48=0x7f080756;
        public static int vivawallet=0x7f080762;
        public static int worldline_logo=0x7f080765;
        public static int zs_logo=0x7f080766;
        public static int zs_logo_white=0x7f080767;
        public static int zslogo2=0x7f080768;

        private drawable() {}
    }

    public static final class font {
        public static int centrale_sans_bold=0x7f090000;
        public static int centrale_sans_regular=0x7f090001;

        private font() {}
    }

    public static final class id {
        public static int CaptionOldPwd=0x7f0b000d;
        public static int CheckoutBtn=0x7f0b000e;
        public static int CloseActivity=0x7f0b000f;
        public static int CompanyId=0x7f0b0010;
        public static int CompanyName=0x7f0b0011;
        public static int ContaGlobalListView=0x7f0b0012;
        public static int DocContaCorrenteHeader=0x7f0b0015;
        public static int DocsALiquidar=0x7f0b0016;
        public static int DocumentoManual=0x7f0b0017;
        public static int EmpLogin=0x7f0b0019;
        public static int ExportProgress=0x7f0b001a;
        public static int HiddenSaftData=0x7f0b0027;
        public static int IOCaixa=0x7f0b0029;
        public static int LinearLayout1=0x7f0b0035;
        public static int ReportDetailList=0x7f0b0047;
        public static int ReportaLista=0x7f0b0048;
        public static int SaftData=0x7f0b0059;
        public static int SessionInfo=0x7f0b005a;
        public static int ShowContaCorrente=0x7f0b005b;
        public static int TextView03=0x7f0b0063;
        public static int ValSessionID=0x7f0b006c;
        public static int actionGerirClientes=0x7f0b0093;
        public static int action_ClearConsumo=0x7f0b0096;
        public static int action_audit_at=0x7f0b0097;
        public static int action_cancel_serie=0x7f0b009f;
        public static int action_client_account=0x7f0b00a0;
        public static int action_connect_bt=0x7f0b00a1;
        public static int action_controlo_ponto=0x7f0b00a4;
        public static int action_credentials=0x7f0b00a5;
        public static int action_delete=0x7f0b00a6;
        public static int action_edit_client=0x7f0b00a8;
        public static int action_fetch_last_ride=0x7f0b00a9;
        public static int action_finalize_serie=0x7f0b00aa;
        public static int action_google_services=0x7f0b00ab;
        public static int action_print_client=0x7f0b00b2;
        public static int action_print_copia=0x7f0b00b3;
        public static int action_print_last_doc=0x7f0b00b4;
        public static int action_print_original=0x7f0b00b5;
        public static int action_print_troca=0x7f0b00b6;
        public static int action_recargaaki=0x7f0b00b7;
        public static int action_sessions=0x7f0b00b8;
        public static int action_settings=0x7f0b00b9;
        public static int action_view_details=0x7f0b00bb;
        public static int actionsScroll=0x7f0b00bd;
        public static int activity_send_docs_a_t=0x7f0b00bf;
        public static int addComment=0x7f0b00c1;
        public static int addQtd1=0x7f0b00c2;
        public static int agent_login_form=0x7f0b00c7;
        public static int agent_login_progress=0x7f0b00c8;
        public static int agent_login_status_message=0x7f0b00c9;
        public static int alterarQtd=0x7f0b00d3;
        public static int appBarLayout=0x7f0b00dd;
        public static int appCompatImageView2=0x7f0b00de;
        public static int appbar=0x7f0b00e0;
        public static int arrowIV=0x7f0b00e4;
        public static int atcudEditText=0x7f0b00e7;
        public static int atcudsRecycler=0x7f0b00e8;
        public static int barcodescan=0x7f0b010b;
        public static int barrier=0x7f0b010c;
        public static int barrierH=0x7f0b010d;
        public static int baudrate=0x7f0b0112;
        public static int bottomButtons=0x7f0b011b;
        public static int bottom_sheet_content=0x7f0b011e;
        public static int btConnect=0x7f0b0129;
        public static int btDevicesSpinner=0x7f0b012a;
        public static int btOtherAddresses=0x7f0b012b;
        public static int btPagamento=0x7f0b012c;
        public static int btRetry=0x7f0b012d;
        public static int btSend=0x7f0b012e;
        public static int btTotal=0x7f0b012f;
        public static int bt_forget=0x7f0b0130;
        public static int btnAcerto=0x7f0b0135;
        public static int btnBack=0x7f0b0136;
        public static int btnCancel=0x7f0b0137;
        public static int btnClearAll=0x7f0b0138;
        public static int btnContaCerta=0x7f0b0139;
        public static int btnContaGlobal=0x7f0b013a;
        public static int btnCountry=0x7f0b013b;
        public static int btnDemoMode=0x7f0b013c;
        public static int btnDescontoPercent=0x7f0b013d;
    }

    public static final class style {
        public static int ActionButton = 2132082688;
        public static int AppThemeDialog = 2132082706;
        public static int AppThemeNoActionbar = 2132082707;
        public static int AppTheme_MaterialSearchBarLook = 2132082704;
        public static int BarcodeScannerTheme = 2132082713;
        public static int BlackButtonStyle = 2132082994;
        public static int BlueButtonStyle = 2132082995;
        public static int ButtonTextNoMargin = 2132082996;
        public static int CheckBoxStyle = 2132083000;
        public static int DefaultTextInputLayoutStyle = 2132083006;
        public static int DialogButtonStyle = 2132083007;
        public static int EditMoradaStyle = 2132083011;
        public static int GreenButtonStyle = 2132083045;
        public static int GreyButtonStyle = 2132083046;
        public static int NumberPickerButtonStyle = 2132083079;
        public static int OutlineButtonNoMargin = 2132083081;
        public static int OverflowButtonStyle = 2132083082;
        public static int PagerClientLayoutWidth = 2132083084;
        public static int QuantityButton_Transparent = 2132083134;
        public static int RedButtonStyle = 2132083135;
        public static int SecondaryLayoutKeyboardButtonStyle = 2132083153;
        public static int SplashTheme = 2132083250;
        public static int StyleCheckbox = 2132083251;
        public static int TextInputLayoutStyle = 2132083566;
        public static int TextView_InputLabel = 2132083567;
        public static int TransparentActivity = 2132083794;
        public static int TransparentButton = 2132083795;
        public static int YellowButtonStyle = 2132084210;
        public static int ZSAppBaseTheme = 2132084211;
        public static int onboardingSubtitleStyle = 2132084227;
        public static int onboardingTitleStyle = 2132084228;

        private style() {
        }
    }

    public static final class styleable {
        public static int IPEditText_default_port = 0;
        public static int IPEditText_lock_port = 1;
        public static int[] IPEditText = {2130969266, 2130969726};
        public static int ImageViewPreference_logo_position = 0;
        public static int[] ImageViewPreference = {2130969731};
        public static int IntegerRangeEditTextPreference_maxValue = 0;
        public static int IntegerRangeEditTextPreference_minValue = 1;
        public static int IntegerRangeEditTextPreference_summaryResourceId = 2;
        public static int[] IntegerRangeEditTextPreference = {2130969802, 2130969819, 2130970178};
        public static int ValidRegexEditTextPreference_validCharsRegex = 0;
        public static int[] ValidRegexEditTextPreference = {2130970565};

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132213760;
        public static int network_security_config = 2132213766;
        public static int settings_developer = 2132213768;
        public static int settings_freebee = 2132213769;
        public static int settings_integrations = 2132213770;
        public static int settings_integrations_vivawallet = 2132213771;
        public static int settings_main = 2132213772;
        public static int settings_mbway = 2132213773;
        public static int settings_mpesa = 2132213774;
        public static int settings_mpos = 2132213775;
        public static int settings_periferals = 2132213776;
        public static int settings_presentation = 2132213777;
        public static int settings_printer = 2132213778;
        public static int settings_printer_coffee = 2132213779;
        public static int settings_printer_serial = 2132213780;
        public static int settings_printer_usb = 2132213781;
        public static int settings_printer_zones = 2132213782;
        public static int settings_regionais = 2132213783;
        public static int settings_sales = 2132213784;
        public static int settings_scale = 2132213785;
        public static int settings_screen = 2132213786;
        public static int settings_tables = 2132213787;
        public static int settings_ticket = 2132213788;
        public static int settings_ticket_comment = 2132213789;
        public static int settings_ticket_copias = 2132213790;
        public static int settings_ticket_session = 2132213791;
        public static int settings_ticket_taloes_separado = 2132213792;
        public static int settings_utilities = 2132213793;
        public static int settings_zsroi = 2132213794;

        private xml() {
        }
    }

    public static final class string {
        public static int ssl = 2132021006;
        public static int starting_downloads = 2132021009;
        public static int starting_mbway_payment = 2132021011;
        public static int starting_uploads = 2132021012;
        public static int status = 2132021016;
        public static int status_connection_0 = 2132021018;
        public static int status_connection_1 = 2132021019;
        public static int status_connection_2 = 2132021020;
        public static int status_connection_start = 2132021021;
        public static int status_connection_success = 2132021022;
        public static int status_detail = 2132021023;
        public static int status_device_1 = 2132021024;
        public static int status_device_128 = 2132021025;
        public static int status_device_16 = 2132021026;
        public static int status_device_2 = 2132021027;
        public static int status_device_256 = 2132021028;
        public static int status_device_32 = 2132021029;
        public static int status_device_4 = 2132021030;
        public static int status_device_512 = 2132021031;
        public static int status_device_64 = 2132021032;
        public static int status_device_8 = 2132021033;
        public static int status_info_0 = 2132021034;
        public static int status_info_1 = 2132021035;
        public static int status_info_2 = 2132021036;
        public static int status_info_3 = 2132021037;
        public static int status_info_f1 = 2132021038;
        public static int status_info_f2 = 2132021039;
        public static int status_info_f3 = 2132021040;
        public static int status_info_f4 = 2132021041;
        public static int status_not_set = 2132021042;
        public static int status_password_set = 2132021043;
        public static int status_payment_0 = 2132021044;
        public static int status_payment_1 = 2132021045;
        public static int status_payment_10 = 2132021046;
        public static int status_payment_11 = 2132021047;
        public static int status_payment_12 = 2132021048;
        public static int status_payment_13 = 2132021049;
        public static int status_payment_14 = 2132021050;
        public static int status_payment_2 = 2132021051;
        public static int status_payment_3 = 2132021052;
        public static int status_payment_4 = 2132021053;
        public static int status_payment_5 = 2132021054;
        public static int status_payment_6 = 2132021055;
        public static int status_payment_7 = 2132021056;
        public static int status_payment_8 = 2132021057;
        public static int status_payment_9 = 2132021058;
        public static int status_payment_commerror = 2132021059;
        public static int status_payment_credentials = 2132021060;
        public static int status_payment_declined = 2132021061;
        public static int status_payment_deviceerror = 2132021062;
        public static int status_payment_success = 2132021063;
        public static int status_payment_timeout = 2132021064;
        public static int status_payment_unknowndevice = 2132021065;
        public static int status_payment_updating = 2132021066;
        public static int status_payment_usercancel = 2132021067;
        public static int stock = 2132021069;
        public static int stone_payment_return_scheme = 2132021070;
        public static int stone_payments_app_name = 2132021071;
        public static int stone_payments_contact = 2132021072;
        public static int stone_print_return_scheme = 2132021073;
        public static int stone_refund_return_scheme = 2132021074;
        public static int store = 2132021075;
        public static int store_data_sync = 2132021076;
        public static int store_locket_to_another_device = 2132021077;
        public static int subFamily = 2132021079;
        public static int subcontaNumber = 2132021080;
        public static int subcontas_em_aberto = 2132021081;
        public static int subfamilies = 2132021082;
        public static int subtotal = 2132021084;
        public static int subtotaldeve = 2132021085;
        public static int success = 2132021086;
        public static int success_sell = 2132021087;
        public static int sujeitoPassivo = 2132021088;
        public static int summi_d3_mini_lcd_7segments = 2132021090;
        public static int sumup_login_ok = 2132021311;
        public static int sunmi_d3_mini_lcd = 2132021524;
        public static int suplementos = 2132021525;
        public static int suporte_stone = 2132021526;
        public static int swipe_zicket_card = 2132021527;
        public static int sync = 2132021529;
        public static int sync_canceled = 2132021530;
        public static int sync_com_api = 2132021531;
        public static int sync_completed = 2132021532;
        public static int sync_done = 2132021533;
        public static int sync_done_reboot = 2132021534;
        public static int sync_done_reboot_anyway = 2132021535;
        public static int sync_error = 2132021536;
        public static int sync_now = 2132021537;
        public static int sync_paused = 2132021538;
        public static int sync_profiles_down_error = 2132021539;
        public static int sync_profiles_empty = 2132021540;
        public static int sync_profiles_success = 2132021541;
        public static int sync_profiles_up_error = 2132021542;
        public static int sync_stopped = 2132021543;
        public static int sync_to_avoid_data_loss = 2132021544;
        public static int synced_to_cloud = 2132021545;
        public static int synchronization = 2132021546;
        public static int syncing = 2132021547;
        public static int syncing_docs = 2132021548;
        public static int t9_bt_already_connected = 2132021549;
        public static int t9_bt_already_connecting = 2132021550;
        public static int t9_bt_printer_not_found = 2132021551;
        public static int t9_printer_connecion_closed = 2132021552;
        public static int t9_printer_connecion_failed = 2132021553;
        public static int t9_printer_connected = 2132021554;
        public static int talao_troca = 2132021556;
        public static int tarefas_agendadas = 2132021561;
        public static int task_done = 2132021562;
        public static int taxExists = 2132021563;
        public static int taxa_invalida = 2132021564;
        public static int taxa_iva = 2132021565;
        public static int taxa_sdr = 2132021566;
        public static int taxas_iva_sync = 2132021567;
        public static int taxi_goto_payment = 2132021568;
        public static int taxi_goto_payment_summary = 2132021569;
        public static int taxi_goto_payment_title = 2132021570;
        public static int taximeter_gardaria_f4_slim = 2132021571;
        public static int taximeter_hale = 2132021572;
        public static int taximeter_not_connected = 2132021573;
        public static int taximeter_prefs_saved = 2132021574;
        public static int taximeter_taxitronic = 2132021575;
        public static int taximetro = 2132021576;
        public static int taximetro_desativado = 2132021577;
        public static int taximetro_nao_configuravel = 2132021578;
        public static int tbai_doc_received = 2132021579;
        public static int tbai_doc_rejeitado = 2132021580;
        public static int tbai_error_pre_print = 2132021581;
        public static int tbai_error_try_again = 2132021582;
        public static int tempo_decorrido = 2132021584;
        public static int terminado = 2132021585;
        public static int terminal_id = 2132021586;
        public static int ticket = 2132021587;
        public static int ticketN = 2132021588;
        public static int ticketPreferences = 2132021589;
        public static int ticket_printed = 2132021590;
        public static int time = 2132021591;
        public static int tipo_morada = 2132021592;
        public static int tipo_morada_mercadoria = 2132021593;
        public static int tipo_saft_produto = 2132021594;
        public static int tiposaft_carregamento_cashless = 2132021595;
        public static int tiposaft_entrada_caixa = 2132021596;
        public static int tiposaft_impostos = 2132021597;
        public static int tiposaft_outros = 2132021598;
        public static int tiposaft_produtos = 2132021599;
        public static int tiposaft_saida_caixa = 2132021600;
        public static int tiposaft_servicos = 2132021601;
        public static int title_activity_about = 2132021602;
        public static int title_activity_agent_login = 2132021603;
        public static int title_activity_barcode = 2132021604;
        public static int title_activity_consulta_sessao = 2132021605;
        public static int title_activity_conta_corrente = 2132021606;
        public static int title_activity_conta_corrente_global = 2132021607;
        public static int title_activity_db_manager = 2132021608;
        public static int title_activity_document_details = 2132021609;
        public static int title_activity_edit_cliente = 2132021610;
        public static int title_activity_edit_empregado = 2132021611;
        public static int title_activity_escolha_pagamento = 2132021612;
        public static int title_activity_export_import_db = 2132021613;
        public static int title_activity_export_saft = 2132021614;
        public static int title_activity_gerir_clientes = 2132021615;
        public static int title_activity_pagamento_desdobrado = 2132021616;
        public static int title_activity_painel_bordo = 2132021617;
        public static int title_activity_produtos = 2132021618;
        public static int title_activity_report_by_date = 2132021619;
        public static int title_activity_sales_report = 2132021620;
        public static int title_activity_select_cliente = 2132021621;
        public static int title_activity_sessoes_caixa = 2132021622;
        public static int title_activity_table_editor = 2132021623;
        public static int title_activity_taximeter_gardaria = 2132021624;
        public static int title_activity_taximeter_hale = 2132021625;
        public static int title_activity_uart_debug = 2132021626;
        public static int title_dialog_auth_at_series = 2132021627;
        public static int title_dialog_auth_saphety = 2132021628;
        public static int title_print_zicket_charge = 2132021629;
        public static int title_section1 = 2132021630;
        public static int title_section2 = 2132021631;
        public static int title_section3 = 2132021632;
        public static int title_send_docs_at = 2132021633;
        public static int title_zsroi = 2132021634;
        public static int tls = 2132021635;
        public static int to_deliver_at = 2132021636;
        public static int to_reapply = 2132021637;
        public static int to_sync_to_cloud = 2132021638;
        public static int too_many_retries = 2132021639;
        public static int too_short_description = 2132021640;
        public static int topSales = 2132021643;
        public static int total = 2132021644;
        public static int totalDeve = 2132021645;
        public static int totalValor = 2132021646;
        public static int totalValue = 2132021647;
        public static int total_a_pagar = 2132021648;
        public static int total_caixa = 2132021651;
        public static int total_imposto = 2132021652;
        public static int total_sales = 2132021653;
        public static int transaction_alredy_sent = 2132021657;
        public static int transaction_cancelled = 2132021658;
        public static int transaction_ok = 2132021659;
        public static int transfer = 2132021660;
        public static int transfer_balance = 2132021661;
        public static int transfer_completed = 2132021662;
        public static int transportation_address = 2132021663;
        public static int try_again = 2132021664;
        public static int try_again_q = 2132021665;
        public static int tudo = 2132021666;
        public static int txtCAE = 2132021667;
        public static int txtCity = 2132021668;
        public static int txtCod_Postal = 2132021669;
        public static int txtCompanyID = 2132021670;
        public static int txtCompanyName = 2132021671;
        public static int txtContacto = 2132021672;
        public static int txtDataFim = 2132021673;
        public static int txtDataIni = 2132021674;
        public static int txtEmail = 2132021675;
        public static int txtEstabelecimento = 2132021676;
        public static int txtLocalidade = 2132021677;
        public static int txtMorada = 2132021678;
        public static int txtNIF = 2132021679;
        public static int txtNome = 2132021680;
        public static int txtNome_or_contact = 2132021681;
        public static int txtPostalCode = 2132021682;
        public static int txtRegimeIva = 2132021683;
        public static int txtTelefone = 2132021684;
        public static int txtTipoSaft = 2132021685;
        public static int txtVersaoSaft = 2132021686;
        public static int type = 2132021687;
        public static int unavailable_for_doc = 2132021688;
        public static int unidades_sync = 2132021689;
        public static int unit = 2132021690;
        public static int unit_price = 2132021691;
        public static int unknown = 2132021692;
        public static int unknown_error = 2132021693;
        public static int unknown_error_printing = 2132021694;
        public static int unknown_payment_status = 2132021695;
        public static int unlimited = 2132021696;
        public static int unload_data = 2132021697;
        public static int unload_date_time = 2132021698;
        public static int unloadingSite = 2132021699;
        public static int unsaved_changes_message = 2132021700;
        public static int up_fechar = 2132021701;
        public static int update = 2132021702;
        public static int update_current_profile = 2132021703;
        public static int update_prices = 2132021704;
        public static int updated = 2132021705;
        public static int uploads = 2132021706;
        public static int usb_device_attached = 2132021707;
        public static int usb_device_detached = 2132021708;
        public static int usb_device_not_found = 2132021709;
        public static int usb_permission_not_granted = 2132021710;
        public static int useRef = 2132021711;
        public static int user_cancel = 2132021712;
        public static int user_with_nif_not_found = 2132021713;
        public static int username = 2132021714;
        public static int uuid_locked = 2132021715;
        public static int valEntTicket = 2132021718;
        public static int valTrocoTicket = 2132021719;
        public static int valor = 2132021720;
        public static int valor_credito = 2132021721;
        public static int valor_divida = 2132021722;
        public static int valor_percentagem = 2132021723;
        public static int valorentregue = 2132021724;
        public static int valores_caixa = 2132021725;
        public static int valorinvalido = 2132021726;
        public static int value_must_be_greater_than_zero = 2132021727;
        public static int value_zero = 2132021728;
        public static int vat = 2132021729;
        public static int velocidad_media = 2132021730;
        public static int venda = 2132021731;
        public static int venda_peso_qtd_valor = 2132021732;
        public static int vendadinheiro = 2132021733;
        public static int vendadinheiroN = 2132021734;
        public static int ver_consumo = 2132021735;
        public static int ver_mais = 2132021736;
        public static int verificar_bluetooth = 2132021737;
        public static int solralio_app_name = 2132021738;
        public static int solralio_error_help_mesage = 2132021739;
        public static int verifying = 2132021741;
        public static int viagem_iniciada_em = 2132021742;
        public static int viagem_terminada = 2132021743;
        public static int viagem_terminada_em = 2132021744;
        public static int view_profile_details = 2132021745;
        public static int viva_wallet_callback_scheme = 2132021746;
        public static int viva_wallet_host = 2132021747;
        public static int viva_wallet_not_found = 2132021748;
        public static int vw_print_logo_receipt = 2132021749;
        public static int wait = 2132021750;
        public static int waiting_for_altice_pay = 2132021751;
        public static int waiting_for_comercia = 2132021752;
        public static int waiting_for_epay = 2132021753;
        public static int waiting_for_orders = 2132021754;
        public static int waiting_for_payment = 2132021755;
        public static int waiting_for_paytef = 2132021756;
        public static int waiting_for_salt_pay = 2132021757;
        public static int waiting_for_sumup = 2132021758;
        public static int waiting_for_solralio = 2132021759;
        public static int waiting_for_vivawallet = 2132021760;
        public static int waiting_for_wordline = 2132021761;
        public static int waiting_mbway_payment = 2132021762;
        public static int warning = 2132021763;
        public static int warning_cancel_serie = 2132021764;
        public static int website = 2132021765;
        public static int witholdingTax = 2132021766;
        public static int woosim = 2132021767;
        public static int wpi_err_aborted = 2132021769;
        public static int wpi_err_app_not_supported = 2132021770;
        public static int wpi_err_busy = 2132021771;
        public static int wpi_err_card_read_error = 2132021772;
        public static int wpi_err_encryption_issue = 2132021773;
        public static int wpi_err_generic = 2132021774;
        public static int wpi_err_host_refusal = 2132021775;
        public static int wpi_err_internal = 2132021776;
        public static int wpi_err_invalid_amount = 2132021777;
        public static int wpi_err_invalid_currency = 2132021778;
        public static int wpi_err_invalid_key = 2132021779;
        public static int wpi_err_invalid_password = 2132021780;
        public static int wpi_err_invalid_transaction_req = 2132021781;
        public static int wpi_err_missing_mandatory_parameter = 2132021782;
        public static int wpi_err_network_issue = 2132021783;
        public static int wpi_err_none = 2132021784;
        public static int wpi_err_receipt_delegation_not_supported = 2132021785;
        public static int wpi_err_service_not_supported = 2132021786;
        public static int wpi_err_session_id_already_in_use = 2132021787;
        public static int wpi_err_tip_amount_exceeds_maximum = 2132021788;
        public static int wpi_err_tip_not_supported_by_brand = 2132021789;
        public static int wpi_err_tip_not_supported_by_payment_solution = 2132021790;
        public static int wpi_err_tip_not_supported_by_service_type = 2132021791;
        public static int wpi_err_transaction_timeout = 2132021792;
        public static int wpi_err_user_cancel = 2132021793;
        public static int wpi_err_user_timeout = 2132021794;
        public static int wpi_err_version_not_supported = 2132021795;
        public static int x_backups = 2132021796;
        public static int x_items = 2132021797;
        public static int yes = 2132021798;
        public static int zicket = 2132021800;
        public static int zicket_confirm = 2132021801;
        public static int zicket_error = 2132021802;
        public static int zicket_no_balance_payment = 2132021803;
        public static int zicket_not_enough_balance = 2132021804;
        public static int zicket_not_enough_balance_desdobrado = 2132021805;
        public static int zicket_payment_started = 2132021806;
        public static int zicket_single_not_enough_balance = 2132021807;
        public static int zicket_topup_started = 2132021808;
        public static int zicket_value_charged = 2132021809;
        public static int zona_preparacao = 2132021810;
        public static int zsroi_error = 2132021811;
        public static int zsroi_fab = 2132021812;
        public static int zsroi_order = 2132021813;
        public static int zsroi_order_status_accept_success = 2132021814;
        public static int zsroi_order_status_delivered = 2132021815;
        public static int zsroi_order_status_deny_success = 2132021816;
        public static int zsroi_order_status_new = 2132021817;
        public static int zsroi_order_status_ready = 2132021818;
        public static int zsroi_schedule_show_before_delivery = 2132021819;
        public static int zsroi_schedule_show_immediately = 2132021820;

        private string() {
        }
    }

}
