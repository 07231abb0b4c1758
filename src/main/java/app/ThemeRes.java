/*
 * Holds one theme resource id as a compile-time integer constant.
 */
package app;

public final class ThemeRes {
    public static final int themeId = 2131689707;
}
