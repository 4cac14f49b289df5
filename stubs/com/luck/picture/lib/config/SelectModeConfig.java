// Stand-in for the picture selector's SelectModeConfig (PictureSelector v3, not served).
package com.luck.picture.lib.config;

public final class SelectModeConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
