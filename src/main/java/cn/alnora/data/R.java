package cn.alnora.data;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }
        public static final int app_name = 0x7f110071;
        public static final int network_not_found = 0x7f110294;
        public static final int network_parse_data_error = 0x7f110295;
        public static final int network_server_denied = 0x7f110296;
        public static final int network_server_error = 0x7f110297;
        public static final int network_server_redirect = 0x7f110298;
        public static final int network_time_out = 0x7f110299;
        public static final int network_unavailable = 0x7f11029a;
    }
}
