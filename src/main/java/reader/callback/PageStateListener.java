/*
 * Reports page indices and x, y, w, h rectangles separately for the left and right pages.
 */
package reader.callback;

public interface PageStateListener {
    void onLeftPageState(int pageIndex);
    void onRightPageState(int pageIndex);

    void onLeftResInfo(int x, int y, int w, int h);
    void onRightResInfo(int x, int y, int w, int h);
}
