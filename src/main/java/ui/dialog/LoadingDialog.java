/*
 * A dialog with a fixed theme and content layout. Touches outside its window do not dismiss it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

import app.LayoutRes;
import app.ThemeRes;

public class LoadingDialog extends Dialog  {



    public LoadingDialog(Context context) {
        super(context, ThemeRes.themeId);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(LayoutRes.layoutId);
    }

}
