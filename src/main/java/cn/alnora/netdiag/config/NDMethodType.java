/*
 * Integer method codes; NDHelper sends any value other than GET as POST.
 */
package cn.alnora.netdiag.config;

public class NDMethodType {

    /**
     * get
     * */
    public final static int GET=0;

    /**
     * post
     * */
    public final static int POST=1;
}
