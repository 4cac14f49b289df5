package cn.alnora.upload;

public final class R {
    private R() {
    }
}
