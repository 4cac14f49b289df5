/*
 * Holds a host string and an on/off flag as process-wide static settings, with no logic of their
 * own.
 */
package app.config;

public class Settings2 {
    public static String host;
    public static boolean enabled;
}
