package com.dorlavio.evaluation;

/**
 * 常量字段
 */
public final class Constants {
    //子读
    public static final int TYPE_ZIDU = 1;
    //跟读
    public static final int TYPE_GENDU = 2;
    //背诵
    public static final int TYPE_BEISONG = 3;
    //对话
    public static final int TYPE_DUIHUA = 4;
    //背诵 显示提示
    public static final int TYPE_BEISONG_TIPS = 5;
    //背诵 不显示提示
    public static final int TYPE_BEISONG_NO_TIPS = 6;
}
