/*
 * Calls lazyLoad on the first onResume only; isLoaded is set before lazyLoad runs, so a lazyLoad
 * that throws is not retried.
 */
package app.base;

/**
 * BaseLazyFragment 基类
 */
public abstract class BaseLazyFragment<VM extends BaseViewModel> extends BaseVmFragment<VM> {
    /**
     * 是否加载过
     */
    public boolean isLoaded;

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            //加载数据
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 懒加载数据
     */
    public abstract void lazyLoad();
}
