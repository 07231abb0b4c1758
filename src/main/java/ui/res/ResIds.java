/*
 * Holds two integer layout resource ids as compile-time constants.
 */
package ui.res;

public final class ResIds {

    public static final int layoutPrimary = 2131427495;

    public static final int layoutSecondary = 2131427514;

}
