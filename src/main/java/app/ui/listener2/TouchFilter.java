/*
 * Predicate that decides whether a touch in the given view context is accepted.
 */
package app.ui.listener2;

public interface TouchFilter {

    boolean accept(ViewContext context);
}
