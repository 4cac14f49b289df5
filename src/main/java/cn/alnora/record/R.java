package cn.alnora.record;

public final class R {
    private R() {
    }
}
