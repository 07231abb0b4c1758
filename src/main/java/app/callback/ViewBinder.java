/*
 * A generic contract for filling a view with one item of type T.
 */
package app.callback;

import android.view.View;

public interface ViewBinder<T> {

    /**
     * binds datas to views
     */
    void bind(View view, T data);
}
