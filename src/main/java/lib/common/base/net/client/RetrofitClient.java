/*
 * Declares a class that only inherits NetConfig and adds nothing.
 */
package lib.common.base.net.client;

import app.config.NetConfig;

public class RetrofitClient extends NetConfig {
}
