/*
 * Shows the user's saved contents in a vertical list, with an edit mode for selecting and removing
 * entries. initData builds the views and a CollectAdapter over dataList, the one list the adapter
 * shows. initView asks the view model to load and appends each emitted CollectEntity to that list.
 * Edit state lives in editState, editing, selectedCount and each item's select flag; every
 * selection change also rewrites the delete and select-all labels and the delete button's enabled
 * state. Deleting asks the view model to cancel each selected id, then removes the entry locally.
 */
package com.sk.garden.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.CollectEntity;
import com.sk.garden.main.VideoDetailActivity;

import app.user.CollectViewModel;
import app.dialog.SpacingDecoration;
import app.base.BaseVmActivity;
import util.time.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseVmActivity<CollectViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Handed to the adapter in initData; it is changed in place, and the adapter is notified
     * afterwards.
     */
    public List<CollectEntity.ContentList> dataList;

    public TextView editButton, selectAllButton, deleteButton;
    public RecyclerView recyclerView;
    public CollectAdapter adapter;
    public LinearLayout bottomLayout;
    public View emptyView;

    /**
     * Holds 0 or 1, is flipped by toggleEditMode and is passed to the adapter as its edit mode;
     * editing carries the same state as a boolean.
     */
    public int editState = 0;
    public boolean editing = false;
    /**
     * Counts the items whose select flag is set; it is kept by adjusting it on each tap rather
     * than by rescanning the list.
     */
    public int selectedCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initView() {
        viewModel.loadCollects();
        viewModel.getCollectList().observe(this, this::appendEntries);
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();

        ImageView backView = findViewById(R.id.iv_return);
        backView.setOnClickListener(this);

        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        emptyView = findViewById(R.id.record_empty);
        recyclerView = findViewById(R.id.collect_rv);
        bottomLayout = findViewById(R.id.ll_bottom);
        selectAllButton = findViewById(R.id.tv_all);
        selectAllButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils.dp2px(context, 13.0F)));

        adapter = new CollectAdapter(R.layout.item_collect, dataList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds each emission to what is already listed instead of replacing it. When the list is still
     * empty afterwards, the edit button and list are hidden and the empty view is shown.
     */
    private void appendEntries(CollectEntity collectEntity) {
        if (collectEntity == null) {
            return;
        }
        dataList.addAll(collectEntity.getContentList());
        if (dataList == null || dataList.size() == 0) {
            editButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(dataList);
    }

    /**
     * The view model is told through cancelCollection with the contentId. The caller removes the
     * local entry itself.
     */
    public final void removeContent(String contentId) {
        viewModel.cancelCollection(contentId);
    }

    public final void deleteSelected() {
        if (adapter == null) {
            return;
        }
        // Walks backwards so that removing index i never shifts an index still to be visited. With
        // [A, B, C] and A and B selected, i=2 skips C, i=1 removes B and i=0 removes A. A forward
        // walk would skip the item after each removal.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).isSelect()) {
                removeContent(dataList.get(i).getContentId());
                dataList.remove(i);
            }
        }

        // With items left, the selection is reset and delete is disabled. With none left, the
        // bottom bar and edit button are hidden and the empty view is shown.
        if (dataList.size() != 0) {
            selectedCount = 0;
            deleteButton.setText("删除");
            setDeleteEnabled(false);
        } else {
            editButton.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
            editing = false;
            editButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    public final void openVideoDetail(String contentId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // CLEAR_TOP finishes any activities above an existing VideoDetailActivity in the task, so
        // that activity comes back to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("contentId", contentId);
        startActivity(intent);
    }

    public final void deselectAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();

        selectAllButton.setText("全选");
        deleteButton.setText("删除");
        selectedCount = 0;
        setDeleteEnabled(false);
    }

    /**
     * Pairs the enabled flag with opacity, so a disabled delete button is drawn at half opacity.
     */
    public final void setDeleteEnabled(boolean enabled) {
        if (enabled) {
            deleteButton.setEnabled(true);
            deleteButton.setAlpha(1.0f);
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setAlpha(0.5f);
        }
    }

    public final void selectAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(true);
        }
        adapter.notifyDataSetChanged();

        // Every item is now selected, so the count is the list size; with four items the label
        // becomes 删除(4).
        selectedCount = dataList.size();
        deleteButton.setText("删除(" + selectedCount + ")");
        selectAllButton.setText("取消全选");
        setDeleteEnabled(true);
    }

    public final void toggleEditMode() {
        editState = (editState == 0) ? 1 : 0;
        if (editState == 1) {
            editButton.setText("取消");
            bottomLayout.setVisibility(View.VISIBLE);
            editing = true;
            setDeleteEnabled(false);
            // The cast requires the RecyclerView's parent to be a RelativeLayout. The 72dp bottom
            // margin keeps the bottom bar from covering the last rows.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(this, 72f);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            editButton.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
            editing = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(this, 0.0f);
            recyclerView.setLayoutParams(layoutParams);
            // Leaving edit mode clears every selection, so no item carries a select flag into the
            // next edit session.
            deselectAll();
        }
        adapter.setEditMode(editState);
        // Replaces the activity's own item listener with onItemClickInEdit. From the first toggle
        // on, every row tap goes through that method, which opens the detail screen only when not
        // editing.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemClickInEdit(adapter, view, position));
    }

    private void onItemClickInEdit(BaseQuickAdapter adapter, View view, int position) {
        if (editing) {
            CollectEntity.ContentList collect = dataList.get(position);
            // Each tap flips the item's flag and moves the count by one. With 2 selected, tapping
            // a selected row leaves 1 and the label 删除(1); reaching 0 disables delete.
            if (!collect.isSelect()) {
                selectedCount++;
                collect.setSelect(true);
            } else {
                collect.setSelect(false);
                selectedCount--;
            }

            if (selectedCount == 0) {
                deleteButton.setText("删除");
                setDeleteEnabled(false);
            } else {
                setDeleteEnabled(true);
                deleteButton.setText("删除(" + selectedCount + ")");
            }
            // Any single tap sets the select-all label back to 全选, so the next select-all tap
            // selects every item.
            selectAllButton.setText("全选");
            this.adapter.notifyItemChanged(position);
        } else {
            openVideoDetail(dataList.get(position).getContentId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_edit) {
            toggleEditMode();
        } else if (v.getId() == R.id.tv_all) {
            // The button's current label text decides whether select-all or deselect-all runs.
            if (selectAllButton.getText().equals("取消全选")) {
                deselectAll();
            } else {
                selectAll();
            }
        } else if (v.getId() == R.id.tv_delete) {
            deleteSelected();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles row taps only until toggleEditMode first replaces this listener.
        if (dataList == null) {
            return;
        }

        openVideoDetail(dataList.get(position).getContentId());
    }
}
