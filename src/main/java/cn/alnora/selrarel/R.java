package cn.alnora.selrarel;

public final class R {

    private R() { /* protect */ }

}
