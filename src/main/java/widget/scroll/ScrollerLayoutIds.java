/*
 * Holds one integer layout resource id as a compile-time constant.
 */
package widget.scroll;

public final class ScrollerLayoutIds {

    public static final int layoutId = 2131427364;

}
