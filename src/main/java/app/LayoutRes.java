/*
 * Holds one layout resource id as a compile-time integer constant.
 */
package app;

/**
 * LayoutRes 布局资源类
 */
public final class LayoutRes {
    public static final int layoutId = 2131427387;
}
