/*
 * Shows a list of live streams and opens a player for the tapped one. initData fetches a JSON list
 * over HTTP when the network is up. The success callback wraps the body in a Message for the
 * fragment's LiveHandler, which unwraps the response envelope and, for code 0, passes the data
 * array to parseAndShow. parseAndShow refills the shared entities list and pushes it to the
 * adapter created in initView, so initView must run before any result is shown. Click positions
 * index into that same list.
 */
package app.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import app.base.BaseFragment;
import app.callback2.ResultCallback;
import app.dialog.SpacingDecoration;
import app.media.HttpClient;
import app.model.ApiResponse;
import util.time.ScreenUtils;
import common.framework.mvvm.util.NetworkUtils;
import com.sk.garden.entity.LiveEntity;
import com.sk.garden.live.LiveAdapter;
import com.sk.garden.live.LivePlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public static final String TAG = LiveFragment.class.getSimpleName();

    /**
     * This single list is shared with the adapter. parseAndShow refills it in place instead of
     * replacing it, so the adapter and the click handler index the same items.
     */
    public final List<LiveEntity> entities = new ArrayList<>();

    /**
     * Created during field initialisation with no looper argument, so it binds to the looper of
     * the thread that constructs the fragment. Messages are handled on that thread.
     */
    public final LiveHandler handler = new LiveHandler(this);

    public LiveAdapter adapter;

    /**
     * Attaches an empty arguments bundle, so no parameters are passed in.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the downloaded list on the main thread and hands it to the fragment, if it is still alive.
     */
    public static class LiveHandler extends Handler {
        /**
         * A weak reference lets a message that is still queued avoid keeping a destroyed fragment
         * in memory. Once the reference is cleared, handleMessage does nothing.
         */
        public final WeakReference<LiveFragment> fragment;

        public LiveHandler(LiveFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveFragment liveFragment = fragment.get();
            if (null != liveFragment) {
                String response = (String) msg.obj;
                // Null or empty bodies are dropped before any parsing.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                ApiResponse apiResponse = new ApiResponse(response);
                // Only code 0 reaches the list. A body that is not a JSON object also yields code
                // 0 with null data, and parseAndShow then returns early on that null.
                if (apiResponse.getCode() == 0) {
                    showList(liveFragment, apiResponse.getData());
                }
            }
        }
    }

    /**
     * Expects a JSON array whose elements are each handed to LiveEntity as a string. If parsing
     * stops with a JSONException, the entries parsed before it still replace the list. Text that
     * is not an array at all yields an empty list that clears the screen.
     */
    public final void parseAndShow(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<LiveEntity> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveEntity entity = new LiveEntity(jsonArray.getString(i));
                    list.add(entity);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // clear and addAll keep the list instance the adapter was built with. adapter must be
        // non-null here, which requires initView to have run.
        entities.clear();
        entities.addAll(list);
        adapter.setNewData(entities);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending callback and message stops a result from arriving after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        // position indexes entities directly, which matches the adapter because both share the
        // same list.
        intent.putExtra("url", entities.get(position).getVideoUrl());
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initData() {
        // With no network, nothing is requested and no error is shown, so the list stays as it is.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String url = "http://img.service.example/test/appdemo/multiangle.json";
            HttpClient.getInstance().get(url, new ResultCallback() {
                @Override
                public void onError(Exception e) {
                    Log.d(getLogTag(), "Exception: " + e);
                }

                @Override
                public void onSuccess(String data) {
                    // The result is routed through the handler instead of touching views here, so
                    // the list update runs on the handler's thread.
                    Message message = getHandler(LiveFragment.this).obtainMessage();
                    message.obj = data;
                    getHandler(LiveFragment.this).sendMessage(message);
                }
            });
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView list = view.findViewById(R.id.rv_live);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        adapter = new LiveAdapter(R.layout.item_live, entities);
        list.setLayoutManager(manager);

        // Spaces the items 36 dp apart, converted to pixels for the screen density.
        list.addItemDecoration(new SpacingDecoration(ScreenUtils.dp2px(context, 36.0F)));

        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * These static accessors let the anonymous callback and the static handler reach the
     * fragment's handler, log tag and list update.
     */
    public static LiveHandler getHandler(LiveFragment fragment) {
        return fragment.handler;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void showList(LiveFragment fragment, String data) {
        fragment.parseAndShow(data);
    }
}
