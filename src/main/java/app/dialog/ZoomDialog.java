/*
 * Shows the video gesture tips in a CustomDialog-styled dialog that fills the screen and closes on
 * the first tap. onCreate inflates the layout, widens the window to full size, then wires the
 * click on zoom_view that dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sk.garden.R;

/**
 * 画面缩放提示弹窗
 */
public class ZoomDialog extends Dialog {

    public ZoomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * The clicked view is ignored; any tap closes the dialog.
     */
    private void dismissOnClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // zoom_dialog shows the gesture tips of the video view: pinch to zoom, double tap to
        // enlarge, long press to restore.
        setContentView(R.layout.zoom_dialog);

        Window dialogWindow = getWindow();
        // Full screen, so a tap anywhere lands on zoom_view and closes the tips.
        if (dialogWindow != null) {
            // getAttributes returns the window's params, and the changes take effect only when
            // they are passed back through setAttributes.
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }

        // findViewById works only after setContentView, and the layout must contain zoom_view or
        // the next line throws a NullPointerException.
        View zoomView = findViewById(R.id.zoom_view);
        zoomView.setOnClickListener(view -> dismissOnClick(view));
    }
}
