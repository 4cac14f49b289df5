package cn.alnora.lame;

public final class R {
    private R() {}
}
