/*
 * Contract in two steps: createView builds a view of type T, then populate binds an arbitrary data
 * object to it.
 */
package widget.factory;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ViewFactory<T extends View> extends Serializable {

    T createView(Context context);

    void populate(Context context, Object data, T view);
}
