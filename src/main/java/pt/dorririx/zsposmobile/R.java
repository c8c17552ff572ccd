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

}
