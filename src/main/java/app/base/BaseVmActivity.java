/*
 * Activity base that builds its view model from the class's generic type argument and wires the
 * model's loading and toast LiveData to the loading dialog and a toast. All of this happens before
 * BaseActivity.onCreate runs initData and initView.
 */
package app.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.state.LoadingState;
import common.framework.mvvm.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * BaseVmActivity 基类
 */
public abstract class BaseVmActivity<VM extends BaseViewModel> extends BaseActivity {

    // 关联的View Model
    public VM viewModel;

    @SuppressWarnings("unchecked")
    public VM createViewModel() {
        // Works when the class directly extends a parameterized BaseVmActivity, e.g. class Main
        // extends BaseVmActivity<MainVm> yields MainVm; a non-parameterized superclass gives null,
        // and then no observers are added.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        return new ViewModelProvider(this).get(viewModelClass);
    }

    public final void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        viewModel.observeLoading(this, loadingState -> handleLoadingState(loadingState));
        viewModel.observeToast(this, s -> ToastUtil.show(s));
    }

    private void handleLoadingState(LoadingState loadingState) {
        if (loadingState.isLoading()) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化viewModel和观察事件，须在调用 onCreate() 之前。
        viewModel = createViewModel();
        observeViewModel();
        super.onCreate(savedInstanceState);
    }
}
