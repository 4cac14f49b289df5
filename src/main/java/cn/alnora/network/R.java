package cn.alnora.network;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820657;
        public static final int network_not_found = 2131821204;
        public static final int network_parse_data_error = 2131821205;
        public static final int network_server_denied = 2131821206;
        public static final int network_server_error = 2131821207;
        public static final int network_server_redirect = 2131821208;
        public static final int network_time_out = 2131821209;
        public static final int network_unavailable = 2131821210;

        private string() {
        }
    }
}
