/*
 * Declares a second class that only inherits NetConfig and adds nothing.
 */
package lib.shared.core.net.retrofit;

import app.config.NetConfig;

public class RetrofitManager extends NetConfig {
}
