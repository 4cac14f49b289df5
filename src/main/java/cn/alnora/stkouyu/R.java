package cn.alnora.stkouyu;

public final class R {
    private R() {
    }
}
