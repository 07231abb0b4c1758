/*
 * Base activity that fixes the setup order for subclasses: onCreate registers with AppManager,
 * sets the layout from getLayoutId, makes the status bar transparent, then runs initData before
 * initView, and onDestroy unregisters the activity. It keeps the font scale at the default by
 * resetting the configuration inside getResources, and manages a single LoadingDialog through
 * showLoading and dismissLoading.
 */
package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ui.dialog.LoadingDialog;
import app.media.AppManager;
import lifecycle.base.LifecycleActivity;

public abstract class BaseActivity extends LifecycleActivity {
    // 上下文
    public Context context;
    // 配合 ViewModel 使用
    public LoadingDialog loadingDialog;

    /**
     * 获取布局 ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图相关
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent() {
        // Inset replacement and status bar color need API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // Only the top inset becomes 0, so content draws under the status bar while the
                // side and bottom insets are kept.
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom()
                );
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // While a dialog exists, further calls do nothing, so overlapping requests do not stack
        // dialogs.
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

    /**
     * 设置配置不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1, e.g. 1.3 from a large system font, is replaced by the default
        // configuration, so text sizes ignore that setting.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here only for its side effect of resetting the font scale.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so initData and initView can already use it.
        context = this;
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        setStatusBarTransparent();
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
