/*
 * Base view model that exposes loading-state and toast LiveData for the screen to observe and
 * collects RxJava subscriptions in a CompositeDisposable, disposing of all of them when the model
 * is cleared.
 */
package app.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.state.LoadingState;
import app.state.StateLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * BaseViewModel 基类
 */
public abstract class BaseViewModel extends ViewModel {
    // LoadingState
    public StateLiveData<LoadingState> loadingState = new StateLiveData<>();
    // ToastMsg
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    // RxJava Disposable
    public CompositeDisposable disposables;

    @Override
    public void onCleared() {
        super.onCleared();
        // ViewModel销毁时回收
        if (disposables != null) {
            // Disposing ends every subscription added through addDisposable, so streams stop once
            // the owning screen is gone.
            disposables.dispose();
            disposables = null;
        }
        // After clearing, observeToast and observeLoading would read null fields, so they must not
        // be called on a cleared model.
        loadingState = null;
        toastMessage = null;
    }

    public void addDisposable(Disposable disposable) {
        // Replaces a null container, or one for which isDisposed() reports true, before adding the
        // disposable.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void observeToast(LifecycleOwner owner, Observer<String> observer) {
        toastMessage.observe(owner, observer);
    }

    public void observeLoading(LifecycleOwner owner, Observer<LoadingState> observer) {
        loadingState.observe(owner, observer);
    }
}
