/*
 * A generic dialog with a title, a message, an optional icon and positive and negative buttons.
 * Callers set content through the chainable setters or the public fields, then call show. onCreate
 * runs findViews, refreshViews and bindClicks in that order, because the last two dereference the
 * views the first one looks up. show calls refreshViews again, so field changes made between shows
 * appear the next time the dialog opens. Button clicks are forwarded to a LoadCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.garden.R;

import app.callback.LoadCallback;

/**
 * 通用自定义弹窗
 */
public class CommonDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public LoadCallback listener;

    /**
     * An empty or null title hides the title view completely.
     */
    public String title;
    /**
     * An empty message leaves whatever text the view already holds, so clearing it after a show
     * does not blank the old text.
     */
    public String message;
    /**
     * Empty or null values fall back to fixed default labels in refreshViews. There are no setters
     * for these, so they are set through the public fields.
     */
    public String positiveText;
    public String negativeText;
    /**
     * -1 means no icon, and the image view is then GONE. Any other value is treated as a drawable
     * resource id.
     */
    public int iconRes = -1;
    public ImageView icon;
    /**
     * Applied on every refresh, so it can be toggled between shows.
     */
    public boolean hideNegative = false;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * The positive button maps to onPositive and the negative button to onNegative. Neither one
     * dismisses the dialog, so the listener has to do that.
     */
    private void onPositiveClick(View view) {
        if(listener == null) return;
        listener.onPositive();
    }

    private void onNegativeClick(View view) {
        if(listener == null) return;
        listener.onNegative();
    }

    public final void bindClicks() {
        positiveButton.setOnClickListener(view -> onPositiveClick(view));
        negativeButton.setOnClickListener(view -> onNegativeClick(view));
    }

    public final void findViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        icon = findViewById(R.id.image);
    }

    public final void refreshViews() {
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if(!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }else{
            positiveButton.setText("确定");
        }

        if(!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }else{
            negativeButton.setText("取消");
        }

        if(iconRes != -1) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }else{
            icon.setVisibility(View.GONE);
        }

        if(hideNegative){
            negativeButton.setVisibility(View.GONE);
        }else{
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The setters only store values and return this for chaining. The views pick them up on the
     * next refreshViews, which onCreate or show triggers.
     */
    public CommonDialog setMessageText(String message){
        this.message = message;
        return this;
    }

    public CommonDialog setListener(LoadCallback listener){
        this.listener = listener;
        return this;
    }

    public CommonDialog setTitleText(String title){
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        // Outside taps are ignored, so the dialog closes only when the caller dismisses it,
        // typically from the listener.
        setCanceledOnTouchOutside(false);

        findViews();
        refreshViews();
        bindClicks();
    }

    @Override
    public void show() {
        super.show();
        refreshViews();
    }
}
