package cn.alnora.pierus.engine;

public final class R {
    private R() {
    }
}
