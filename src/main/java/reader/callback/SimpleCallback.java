/*
 * A single no-argument action with no result, run through execute.
 */
package reader.callback;

public interface SimpleCallback {
    void execute();
}
