/*
 * Membership purchase screen. initView asks VipViewModel to load membership info and observes the
 * result; onVipLoaded fills the products list that a horizontal RecyclerView shows through
 * VipDetailAdapter, then after 200 ms focuses the first card. Focusing a card makes the adapter
 * call bind, which writes that product's price into the open button and records its productId.
 * Clicking the button sends a user with no stored uid to LoginActivity; otherwise createOrder
 * requests an order and hands the returned string to PayTask on a background thread. Any
 * EmptyHolder event on the EventBus closes the screen.
 */
package com.sk.garden.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.Volley;
import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.entity.VipEntity;
import com.sk.garden.main.AgreementActivity;

import app.base.BaseVmActivity;
import util.time.ScreenUtils;
import app.callback.ViewBinder;
import app.dialog.SpacingDecoration;
import holder.EmptyHolder;
import app.net.SignedPostRequest;
import app.user.VipViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员页
 */
public class VipDetailActivity extends BaseVmActivity<VipViewModel>
        implements View.OnClickListener, ViewBinder<VipEntity.Product>{

    public static final String TAG = VipDetailActivity.class.getSimpleName();

    public ImageView returnIcon;
    public RecyclerView recyclerView;
    public Button vipOpenButton;
    public TextView pactText;
    /**
     * The same list instance is handed to the adapter, so whatever is added here is what the list
     * displays.
     */
    public List<VipEntity.Product> products;
    public VipDetailAdapter adapter;
    // 商品id
    public String productId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initView() {
        // Loading starts before the observer is attached; LiveData still delivers its latest value
        // to the observer once the activity is active.
        viewModel.loadVipInfo();
        viewModel.getVipInfo().observe(this, this::onVipLoaded);
    }

    @Override
    public void initData() {
        products = new ArrayList<>();
        returnIcon = findViewById(R.id.iv_return);
        returnIcon.setOnClickListener(this);
        vipOpenButton = findViewById(R.id.vip_open_btn);
        vipOpenButton.setOnClickListener(this);
        pactText = findViewById(R.id.tv_vip_pact);
        pactText.setOnClickListener(this);
        recyclerView = findViewById(R.id.vip_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The 10 dp gap between cards is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingDecoration("right_decoration",
                ScreenUtils.dp2px(context, 10.0F)));
        adapter = new VipDetailAdapter(R.layout.item_vip_detail, products);
        recyclerView.setAdapter(adapter);
        // Registers this activity as the focus callback, so bind runs whenever a card gains focus.
        adapter.setItemListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, which pairs the two over the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EmptyHolder holder){
        // Any non-null EmptyHolder closes the page, whatever it holds.
        if (holder == null) return;
        finish();
    }

    private void onVipLoaded(VipEntity vipEntity) {
        if (vipEntity == null) return;
        // Appends rather than replaces, then passes the same list back to the adapter to redraw.
        products.addAll(vipEntity.getList());
        adapter.setNewData(products);

        // The delay gives the RecyclerView time to lay out its children; before layout
        // getChildAt(0) returns null and no card can take focus.
        schedulePriceRefresh();
    }

    @Override
    public void bind(View itemView, VipEntity.Product product) {
        // 商品数据绑定
        vipOpenButton.setText(String.format(getString(R.string.price_vip_open), product.getPrice()));
        // createOrder sends this value, so the last focused card decides which product is bought.
        productId = product.getProductId();
    }

    @Override
    public void onClick(View v) {
        if(v == returnIcon){
            finish();
        }else if(v == vipOpenButton){
            // An empty or missing uid means no one is logged in, so the login screen opens instead
            // of an order.
            String uid = App.dataStore.getString("uid");
            if(TextUtils.isEmpty(uid)){
                startActivity(new Intent(context, LoginActivity.class));
            }else{
                createOrder();
            }
        }else if(v == pactText){
            openServiceAgreement();
        }
    }

    public final void schedulePriceRefresh() {
        // Posted to the main looper because refreshPriceText touches views.
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshPriceText, 200);
    }

    private void refreshPriceText() {
        // Focusing the first card fires the adapter's focus listener, which calls bind and so sets
        // productId as well as the price text.
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild != null) {
            firstChild.requestFocus();
        }

        // Also writes the first product's price directly, so the button shows a price even when no
        // child view exists to focus.
        if (products != null && !products.isEmpty()) {
            vipOpenButton.setText(String.format(getString(R.string.price_vip_open), products.get(0).getPrice()));
        }
    }

    /**
     * 打开用户服务协议
     */
    public final void openServiceAgreement(){
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("url", "http://static.vendor.example/static/h5/service.html");
        intent.putExtra("title", "用户服务协议");
        startActivity(intent);
    }

    /**
     * 创建订单，调起支付宝
     */
    public final void createOrder(){
        Log.d(TAG, "mProductId = " + productId);
        Map<String, String> params = new HashMap<>();
        params.put("contentId", "");
        params.put("productId", productId);
        params.put("userId", App.dataStore.getString("uid"));
        SignedPostRequest request = new SignedPostRequest("https://api.vendor.example/cms/pay/aliAppOrder", params,
                response -> payOrderAsync(response));
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * payV2 blocks until payment completes, so it runs on a new thread instead of the Volley
     * callback, which is delivered on the main thread.
     */
    public final void payOrderAsync(String orderInfo) {
        // 在子线程中调起支付
        new Thread(() -> payWithAlipay(orderInfo)).start();
    }

    private void payWithAlipay(String orderInfo) {
        PayTask alipay = new PayTask(this);
        // true asks the SDK to show its loading indicator; the result map is only logged.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.d(TAG, "result = " + result);
    }
}
