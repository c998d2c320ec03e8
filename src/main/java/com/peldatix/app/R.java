package com.peldatix.app;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_google = 2131230913;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820582;
        public static int gcm_defaultSenderId = 2131820658;
        public static int google_api_key = 2131820659;
        public static int google_app_id = 2131820660;
        public static int google_crash_reporting_api_key = 2131820661;
        public static int google_storage_bucket = 2131820662;
        public static int project_id = 2131820725;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Peldatix = 2131886386;
        public static int Theme_Peldatix_Immersive = 2131886387;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132017152;

        private xml() {
        }
    }
}
