/*
 * Fragment base that builds its view model from the class's generic type argument and wires the
 * model's loading and toast LiveData to the loading dialog and a toast. All of this happens before
 * BaseFragment.onActivityCreated may call initData.
 */
package app.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.state.LoadingState;
import common.framework.mvvm.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * BaseVmFragment 基类
 */
public abstract class BaseVmFragment<VM extends BaseViewModel> extends BaseFragment {
    // 关联的View Model
    public VM viewModel;

    @SuppressWarnings("unchecked")
    public VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        // ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
        // changes but is not shared with the activity or with sibling fragments.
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
        // A true loading state shows the single dialog, and any other state dismisses it.
        if (loadingState.isLoading()) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 初始化viewModel和观察事件，须在调用 super.onActivityCreated() 之前
        viewModel = createViewModel();
        observeViewModel();
        super.onActivityCreated(savedInstanceState);
    }
}
