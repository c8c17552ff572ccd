package com.fenvevo.reader.sdk;

public final class R {
    
    public static final class string {
        public static int sumup_url_production_api_gateway = 2132021485;
        public static int sumup_url_production_auto_receipts = 2132021487;
        public static int sumup_url_production_billing_subscriptions_api = 2132021488;
        public static int sumup_url_production_card = 2132021489;
        public static int sumup_url_production_customer_directory_api = 2132021490;
        public static int sumup_url_production_fleet = 2132021493;
        public static int sumup_url_production_fleet_base_url = 2132021494;
        public static int sumup_url_production_hi = 2132021496;
        public static int sumup_url_production_image_search = 2132021497;
        public static int sumup_url_production_marketplace = 2132021498;
        public static int sumup_url_production_messaging_url = 2132021499;
        public static int sumup_url_production_metamorphosis_url = 2132021500;
        public static int sumup_url_production_online_store_admin = 2132021501;
        public static int sumup_url_production_otel_collector = 2132021502;
        public static int sumup_url_production_payments_registry = 2132021503;
        public static int sumup_url_production_payout_reports = 2132021504;
        public static int sumup_url_production_payout_settings = 2132021505;
        public static int sumup_url_production_payout_settings_edge = 2132021506;
        public static int sumup_url_production_paypal = 2132021507;
        public static int sumup_url_production_permissions_admin_internal_url = 2132021508;
        public static int sumup_url_production_referrals = 2132021510;
        public static int sumup_url_production_salesforce_gateway = 2132021511;
        public static int sumup_url_production_shop = 2132021512;
        public static int sumup_url_production_solo_edge = 2132021513;
        public static int sumup_url_production_support_api = 2132021514;
        public static int sumup_url_production_website_backend = 2132021515;
        public static int sumup_url_production_z_reports_bff = 2132021516;

        private string() {
        }
    }

    public static final class style {
        public static int SumUpTheme = 2132083388;

        private style() {
        }
    }

    public static final class bool {
        public static int production_grpc_connection_secure = 2131034168;

        private bool() {
        }
    }

    private R() {
    }
}
