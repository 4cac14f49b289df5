package cn.alnora.lanvatia;

public final class R {

    private R() {
    }

}
