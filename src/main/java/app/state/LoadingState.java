/*
 * Immutable holder of one loading flag that StateLiveData publishes to its observers.
 */
package app.state;

/**
 * 加载状态
 */
public class LoadingState {

    public final boolean loading;

    public LoadingState(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
