/*
 * Callbacks for a book finishing opening and for page size changes.
 */
package reader.callback;

public interface BookViewListener {
    void onBookOpened();
    void onPageChanged(int width, int height);
}
