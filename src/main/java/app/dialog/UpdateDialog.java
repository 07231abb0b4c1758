/*
 * An update prompt filled from an UpdateEntity passed to the constructor. It shows the version
 * text and description, with update and cancel buttons forwarding to a LoadCallback. onCreate
 * finds the views, fills them and binds the clicks in that order, and show refills them each time.
 * Outside taps are disabled. When the entity's update type is 2, the cancel button disappears and
 * only the update action remains.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sk.garden.R;
import com.sk.garden.entity.UpdateEntity;

import app.callback.LoadCallback;

/**
 * 软件更新弹窗
 */
public class UpdateDialog extends Dialog {

    public TextView versionView;
    public TextView descView;
    public Button updateButton;
    public Button cancelButton;
    /**
     * Set only in the constructor. A null entity leaves the layout's default texts and button
     * visibility untouched.
     */
    public UpdateEntity entity;
    public LoadCallback listener;

    public UpdateDialog(Context context, UpdateEntity entity) {
        super(context, R.style.CommonDialog);
        this.entity = entity;
    }

    /**
     * Update maps to onPositive and cancel maps to onNegative. Neither button dismisses the dialog, so
     * the listener must.
     */
    private void onUpdateClick(View view) {
        if(listener == null) return;
        listener.onPositive();
    }

    private void onCancelClick(View view) {
        if(listener == null) return;
        listener.onNegative();
    }

    public final void bindClicks() {
        updateButton.setOnClickListener(view -> onUpdateClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    public final void findViews() {
        versionView = findViewById(R.id.tv_ver_info);
        descView = findViewById(R.id.update_msg);
        updateButton = findViewById(R.id.update_btn);
        cancelButton = findViewById(R.id.cancel_btn);
    }

    public final void refreshViews() {
        if (entity != null){
            // The version is appended directly to the fixed prefix with no separator. For example,
            // version "2.1" is shown as the prefix followed immediately by "2.1".
            versionView.setText("有新版本" + entity.getVersion());
            descView.setText(entity.getDescription());
            // The visibility is recomputed on every refresh, so for any type other than 2 the
            // cancel button is shown again.
            cancelButton.setVisibility(entity.getUpdateType() == 2 ? View.GONE : View.VISIBLE);
        }

    }

    public void setUpdateListener(LoadCallback listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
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
