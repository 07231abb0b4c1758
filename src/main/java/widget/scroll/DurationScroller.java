/*
 * A Scroller in which every scroll lasts the configured duration: 800 ms unless setDuration
 * changes it.
 */
package widget.scroll;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    public int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored, and this.duration is used in its place.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
