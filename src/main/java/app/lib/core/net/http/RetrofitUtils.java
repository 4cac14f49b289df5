/*
 * Names the NetConfig settings as a Retrofit helper type, adding nothing.
 */
package app.lib.core.net.http;

import app.config.NetConfig;

public class RetrofitUtils extends NetConfig {
}
