package app.base;

import d.n.o;
import d.n.p;
import d.n.u;

import app.state.LoadingState;
import app.state.StateLiveData;

import f.a.m.a;

/**
 * BaseViewModel 基类
 */
public abstract class BaseViewModel extends u {
    // LoadingState
    public StateLiveData<LoadingState> loadingState = new StateLiveData<>();
    // ToastMsg
    public o<String> toastMessage = new o<>();
    // RxJava Disposable
    public a disposables;

    @Override
    public void d() {
        // After this the LiveData fields are null, and later observeToast or observeLoading calls
        // would throw.
        super.d();
        // ViewModel销毁时回收
        if (disposables != null) {
            disposables.b();
            disposables = null;
        }
        loadingState = null;
        toastMessage = null;
    }

    public void addDisposable(f.a.m.b disposable) {
        // Replaces a null container, or one for which f() reports true, before adding the
        // disposable.
        if (disposables == null || disposables.f()) {
            disposables = new a();
        }
        disposables.d(disposable);
    }

    public void observeToast(d.n.j_2 owner, p<String> observer) {
        toastMessage.d(owner, observer);
    }

    public void observeLoading(d.n.j_2 owner, p<LoadingState> observer) {
        loadingState.d(owner, observer);
    }
}
