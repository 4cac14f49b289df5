/*
 * Names the NetConfig settings as a Retrofit client type, adding nothing.
 */
package app.base.net.client.retrofit;

import app.config.NetConfig;

public class RetrofitClient extends NetConfig {
}
