/*
 * LiveData that can publish a LoadingState through setState as well as ordinary values. The cast
 * is unchecked, so observers receive a LoadingState whatever T is.
 */
package app.state;

import androidx.lifecycle.MutableLiveData;

/**
 * 加载状态 LiveData
 */
public class StateLiveData<T> extends MutableLiveData<T> {

    /**
     * Publishes a new LoadingState; like setValue it must be called on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void setState(boolean loading) {
        setValue((T) new LoadingState(loading));
    }
}
