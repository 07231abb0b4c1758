/*
 * Supplies a plain ImageView from createView and leaves populate to subclasses, which bind data to
 * it.
 */
package widget.factory;

import android.content.Context;
import android.widget.ImageView;

/**
 * {@link ImageView}工厂
 */
public abstract class ImageViewFactory implements ViewFactory<ImageView> {

    @Override
    public ImageView createView(Context context) {
        return new ImageView(context);
    }
}
