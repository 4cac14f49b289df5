package cn.alnora.clio.engine;

public final class R {

    private R() {
    }

}
