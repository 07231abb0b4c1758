/*
 * A full-screen picker that lets the user choose between 4K and 1080p. onCreate inflates the
 * layout and wires the two options. restoreClarity then highlights whichever option matches the
 * stored "format_4K" flag in App.dataStore. Tapping an option re-highlights it and reports the
 * choice through ClarityListener. The dialog neither saves the choice nor closes itself. Tapping
 * the surrounding container dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.garden.R;
import com.sk.garden.config.App;

/**
 * 清晰度切换弹窗
 */

public class ClarityDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until onCreate runs, so updateSelection and restoreClarity only work once the dialog
     * has been created.
     */
    public TextView tv4k;
    public TextView tv1080p;
    public final Context context;
    /**
     * Read once in onCreate, so changing it after the first show has no effect on visibility.
     */
    public boolean hide4k;
    public ClarityListener clarityListener;

    public ClarityDialog(Context context,boolean hide4k) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.hide4k = hide4k;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    public final void restoreClarity() {
        updateSelection(App.dataStore.getBoolean("format_4K"));
    }

    public void setClarityListener(ClarityListener listener){
        this.clarityListener = listener;
    }

    /**
     * The selected option gets menu_text_color and the other goes white, so exactly one option is
     * highlighted at a time.
     */
    public void updateSelection(boolean is4k) {
        if(is4k){
            tv4k.setTextColor(context.getResources().getColor(R.color.menu_text_color));
            tv1080p.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            tv1080p.setTextColor(context.getResources().getColor(R.color.menu_text_color));
            tv4k.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // A selection updates the highlight even with no listener set, and never dismisses the
        // dialog.
        if(v == tv4k){
            updateSelection(true);
            if(clarityListener == null) return;
            clarityListener.onClarityChanged(true);
        }else if(v == tv1080p){
            updateSelection(false);
            if(clarityListener == null) return;
            clarityListener.onClarityChanged(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setting window properties
        setContentView(R.layout.clarity_view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }

        //find views and add listeners
        LinearLayout clarityView = findViewById(R.id.clarity_view);
        // The two option views have their own click listeners and consume their taps, so only taps
        // elsewhere on the container close the dialog.
        clarityView.setOnClickListener(view -> dismissOnClick(view));

        tv4k = findViewById(R.id.tv_4k);
        tv1080p = findViewById(R.id.tv_1080p);

        tv4k.setOnClickListener(this);
        tv1080p.setOnClickListener(this);

        // GONE removes the 4K option from the layout entirely rather than leaving an empty gap.
        tv4k.setVisibility(hide4k ? View.GONE : View.VISIBLE);

        restoreClarity();

    }

    public interface ClarityListener {
        void onClarityChanged(boolean is4k);
    }

}
