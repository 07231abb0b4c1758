/*
 * A full-screen episode picker that shows PlayerContentInfo items in a four-column grid. Callers
 * load data with setEpisodes and set a listener, then show the dialog. onCreate builds the
 * RecyclerView around the dialog's own episodes list. Taps on item children refresh the grid and
 * report the position through EpisodeSelectListener, without closing the dialog. Tapping the
 * surrounding container dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.PlayerContentInfo;
import com.sk.garden.main.MenuEpisodeAdapter;

import util.time.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集弹窗
 */

public class EpisodeDialog extends Dialog implements BaseQuickAdapter.OnItemChildClickListener {

    public EpisodeSelectListener listener;
    public Context context;
    /**
     * This single list instance is handed to the adapter in onCreate, so the adapter and this
     * field always refer to the same object.
     */
    public List<PlayerContentInfo> episodes = new ArrayList<>();
    public MenuEpisodeAdapter episodeAdapter;

    public EpisodeDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The list's contents are replaced in place rather than the field being reassigned, which
     * keeps the adapter's reference valid. No notify call is made here. Passing null makes addAll
     * throw a NullPointerException.
     */
    public void setEpisodes(List<PlayerContentInfo> episodes){
        this.episodes.clear();
        this.episodes.addAll(episodes);
    }

    public void setListener(EpisodeSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setting window properties
        setContentView(R.layout.episode_view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }

        //find views, add listener
        RelativeLayout closeView = findViewById(R.id.episode_view);
        // Only taps that the grid items do not consume reach this container and close the dialog.
        closeView.setOnClickListener(view -> onCloseClick(view));
        RecyclerView rv = findViewById(R.id.menu_episode_rv);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        // 6dp is converted to pixels for the current screen density. With the single-argument
        // constructor, each item gets that spacing only below it.
        rv.addItemDecoration(new SpacingDecoration(ScreenUtils.dp2px(context,6.0F)));
        // Created once per dialog, so episodes must be set before the first show for them to
        // appear in the initial layout.
        episodeAdapter = new MenuEpisodeAdapter(R.layout.item_menu_episode, episodes);
        episodeAdapter.setOnItemChildClickListener(this);
        rv.setAdapter(episodeAdapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every item is redrawn before the listener runs. position is the episode's index in the
        // list, and view is the tapped child view, not the item root.
        episodeAdapter.notifyDataSetChanged();
        if(listener != null){
            listener.onEpisodeSelected(view, position);
        }
    }

    public interface EpisodeSelectListener{
        void onEpisodeSelected(View view, int position);
    }
}
