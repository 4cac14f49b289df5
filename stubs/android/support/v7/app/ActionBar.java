// Stand-in for the support library's ActionBar (not served): the calls the served jiaozivideoplayer makes on it.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
