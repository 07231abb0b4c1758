/*
 * Lists the user's watch history and offers an edit mode for picking rows and deleting them.
 * initData wires the views and a HistoryAdapter around dataList, the one list the adapter
 * displays. initView starts loadHistory and appends the rows of every emitted HistoryEntity to
 * that list. editState, editing, selectedCount and each row's select flag together hold the
 * selection, and each change updates the delete label, the select-all label and whether delete is
 * enabled. Deleting sends each selected id to the view model's cancelHistory and drops the row
 * locally.
 */
package com.sk.garden.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.HistoryEntity;
import com.sk.garden.main.VideoDetailActivity;

import app.user.HistoryViewModel;
import app.dialog.SpacingDecoration;
import app.base.BaseVmActivity;
import util.time.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseVmActivity<HistoryViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public static final String TAG = HistoryActivity.class.getSimpleName();

    /**
     * Created in initData and shared with the adapter; it is edited in place, and the adapter is
     * told after each change.
     */
    public List<HistoryEntity.Rows> dataList;

    public TextView editButton, selectAllButton, deleteButton;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public LinearLayout bottomLayout;
    public View emptyView;

    /**
     * Takes 0 or 1, alternated by toggleEditMode and given to the adapter as its mode; editing
     * mirrors it as a boolean.
     */
    public int editState = 0;
    public boolean editing = false;
    /**
     * Tracks how many rows have the select flag set; it is updated one step per tap rather than by
     * counting the list.
     */
    public int selectedCount = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView() {
        viewModel.loadHistory();
        viewModel.getHistoryList().observe(this, this::appendEntries);
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();

        ImageView backView = findViewById(R.id.iv_return);
        backView.setOnClickListener(this);

        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        emptyView = findViewById(R.id.record_empty);
        recyclerView = findViewById(R.id.history_rv);
        bottomLayout = findViewById(R.id.ll_bottom);
        selectAllButton = findViewById(R.id.tv_all);
        selectAllButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils.dp2px(context, 13.0F)));

        adapter = new HistoryAdapter(R.layout.item_history, dataList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * New rows are appended to those already shown, not swapped in. If the list is still empty
     * after appending, the edit button and list are hidden and the empty view appears.
     */
    private void appendEntries(HistoryEntity historyEntity) {
        if (historyEntity == null) {
            return;
        }
        dataList.addAll(historyEntity.getRows());
        if (dataList == null || dataList.size() == 0) {
            editButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(dataList);
    }

    /**
     * The contentId is passed to the view model through cancelHistory. The caller removes the local
     * row.
     */
    public final void removeContent(String contentId) {
        viewModel.cancelHistory(contentId);
    }

    public final void deleteSelected() {
        if (adapter == null) {
            return;
        }
        Log.d(TAG, "mDataList = " + dataList.size());
        // Goes from the last index down so that a removal never moves a row not yet checked. With
        // [A, B, C] and B and C selected, i=2 removes C, i=1 removes B and i=0 keeps A. Counting
        // upwards would pass over the row after each removal.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).isSelect()) {
                removeContent(dataList.get(i).getContentId());
                dataList.remove(i);
            }
        }

        // If rows remain, the count resets and delete is disabled. If none remain, edit mode's
        // bottom bar and the edit button disappear and the empty view is shown.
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
        // With CLEAR_TOP, an existing VideoDetailActivity in the task has the activities above it
        // finished, so that activity returns to the top.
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
     * Ties the enabled flag to opacity, so a disabled delete button is shown at half strength.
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

        // All rows are selected, so the count equals the list size; six rows produce the label
        // 删除(6).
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
            // The cast holds only if the RecyclerView sits in a RelativeLayout. The 72dp margin
            // stops the bottom bar from hiding the final rows.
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
            // Exiting edit mode unselects all rows, so the next edit session starts with none
            // selected.
            deselectAll();
        }
        adapter.setEditMode(editState);
        // Swaps the activity's own item listener for onItemClickInEdit. After the first toggle,
        // all row taps pass through that method, which opens the detail screen when not editing.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemClickInEdit(adapter, view, position));
    }

    private void onItemClickInEdit(BaseQuickAdapter adapter, View view, int position) {
        if (editing) {
            HistoryEntity.Rows history = dataList.get(position);
            // A tap flips the row's flag and shifts the count by one. From 0, tapping a row gives
            // 1 and the label 删除(1); tapping it again returns to 0 and disables delete.
            if (!history.isSelect()) {
                selectedCount++;
                history.setSelect(true);
            } else {
                history.setSelect(false);
                selectedCount--;
            }

            if (selectedCount == 0) {
                deleteButton.setText("删除");
                setDeleteEnabled(false);
            } else {
                setDeleteEnabled(true);
                deleteButton.setText("删除(" + selectedCount + ")");
            }
            // Any single tap restores the select-all label to 全选, so the next select-all tap
            // selects everything.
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
            // The label currently on the select-all button decides whether deselectAll or
            // selectAll runs.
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
        // Receives row taps only until toggleEditMode first swaps this listener out.
        if (dataList == null) {
            return;
        }

        openVideoDetail(dataList.get(position).getContentId());
    }
}
