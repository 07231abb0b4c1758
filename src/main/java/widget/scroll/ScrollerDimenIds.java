/*
 * Holds two integer dimension resource ids as compile-time constants.
 */
package widget.scroll;

public final class ScrollerDimenIds {

    public static final int dimenPrimary = 2131165330;

    public static final int dimenSecondary = 2131165455;

}
