package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every RecyclerView item the same fixed pixel offsets on the configured sides. The offsets
 * do not depend on item position, so the first and last items are spaced like the others. For
 * example, new SpacingDecoration(12) puts 12px below every item, including the last, and 0 on the
 * other three sides.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int right = 0, top = 0, left = 0,bottom = 0;
    /**
     * Only the named side gets spacing. An unknown key leaves every side at 0.
     */
    public SpacingDecoration(String side, int spacing){
        // Switching on a null side throws a NullPointerException. The keys must match exactly,
        // including case.
        switch (side){
            case "right_decoration" :
                this.right = spacing;
                break;
            case "top_decoration" :
                this.top = spacing;
                break;
            case "left_decoration" :
                this.left = spacing;
                break;
            case "bottom_decoration" :
                this.bottom = spacing;
                break;
            default:
                break;
        }
    }
    public SpacingDecoration(int right, int top, int left,int bottom){
        this.right = right;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
    }
    /**
     * Sets only the bottom spacing, which is how EpisodeDialog separates its grid rows.
     */
    public SpacingDecoration(int bottom){
        this.bottom = bottom;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call resets the rect, and then all four sides are overwritten. A side that was
        // never configured therefore stays at 0 rather than keeping a prior value.
        super.getItemOffsets(outRect,view,parent,state);
        outRect.top = this.top;
        outRect.left = this.left;
        outRect.right = this.right;
        outRect.bottom = this.bottom;
    }
}
