/*
 * Base fragment that inflates its layout from getLayoutId, makes the host activity's status bar
 * transparent and hands the view to initView. initData runs lazily, only while firstLoad is still
 * true, and firstLoad is cleared after each call. Loading happens either in onActivityCreated or
 * later when the fragment becomes visible, since onHiddenChanged and setUserVisibleHint both route
 * to onVisible and onInvisible. It also manages one LoadingDialog built from the attached context.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import lifecycle.base.LifecycleFragment;
import ui.dialog.LoadingDialog;

public abstract class BaseFragment extends LifecycleFragment {
    // 上下文
    public Context context;
    // 配合 ViewModel 使用
    public LoadingDialog loadingDialog;
    // 是否首次加载
    public boolean firstLoad = true;

    /**
     * 获取布局 ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图相关
     */
    public abstract void initView(View contentView);

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads now if the fragment is hidden or has a true visible hint: a shown fragment with
        // the default hint of true loads here, while a shown fragment whose hint is false waits
        // for onVisible.
        boolean shouldLoad = isHidden() || getUserVisibleHint();
        if (shouldLoad && firstLoad) {
            initData();
            firstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both visibility callbacks share onVisible and onInvisible, so subclasses override one
        // pair of hooks.
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 未加载过时加载数据
     */
    public void onVisible() {
        // isVisible is false before the fragment is added or while it is hidden, so an early
        // setUserVisibleHint(true) does not load data too soon.
        if (firstLoad && isVisible()) {
            initData();
            firstLoad = false;
        }
    }

    /**
     * 不可见时
     */
    public void onInvisible() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so showLoading can build its dialog; it stays null until the fragment is attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        setStatusBarTransparent(getActivity());
        initView(contentView);
        return contentView;
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent(Activity activity) {
        // Same inset handling as BaseActivity uses, applied to the host activity's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom()
                );
            });
            ViewCompat.requestApplyInsets(decorView);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
