/*
 * A single-button confirmation dialog with a title and a description. The setters only store
 * values, and refreshViews copies them into the views during onCreate and again on every show. The
 * lookup-refresh-bind order in onCreate is required because refresh and bind use the views found
 * first. The confirm button notifies ConfirmListener and does not dismiss the dialog itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sk.garden.R;

/**
 * 简洁确认弹窗，不带取消按钮
 */
public class ConfirmDialog extends Dialog {

    public TextView titleView;
    public TextView descView;
    public Button confirmButton;
    public ConfirmListener listener;

    public String title;
    public String desc;

    public ConfirmDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    private void onConfirmClick(View view) {
        if(listener == null) return;
        listener.onConfirm();
    }

    public final void bindClicks() {
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    public final void findViews() {
        titleView = findViewById(R.id.confirm_title);
        descView = findViewById(R.id.confirm_desc);
        confirmButton = findViewById(R.id.confirm_btn);
    }

    /**
     * Empty or null values keep the layout's existing text rather than clearing or hiding the
     * view.
     */
    public final void refreshViews() {
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    /**
     * Unlike CommonDialog, these setters return void, so they cannot be chained.
     */
    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    public void setDescText(String desc){
        this.desc = desc;
    }

    public void setTitleText(String title){
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        // Outside touches cannot close it, so the listener is the expected place to dismiss.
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

    public interface ConfirmListener {
        void onConfirm();
    }
}
