/*
 * Test page with the same list-and-dispatch structure as the data print page. onCreate sets the
 * layout and PermissionHelper, initViews attaches the adapter and fills items, and a tap sends the
 * row index through dispatch to runAction. loadItems adds one entry; tapping it runs case 0. Case
 * 0 builds a sample ShopOrder for a fixed shop and goods, stores it in PageShop.payOrder and opens
 * PagePay. Cases 14 and 15 log a shop's ex-address results and chain.
 */
package com.example.epcr.ui.ui_page.test;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_page.PagePay;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.__Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.FoodDataRepository;
import unnamed.Goods;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.ResultItem;
import unnamed.Shop;
import unnamed.ShopOrder;

public class PageTestMain extends __Activity {
    /**
     * Row labels; the entry at index n runs case n of runAction.
     */
    public List items = new ArrayList();

    public RecyclerView recyclerView;
    public TestItemAdapter adapter;
    public PermissionHelper permissionHelper;

    /**
     * Adds one label at index 0, which matches case 0. loadItems adds nothing at 14 or 15, so it
     * gives no row for those cases.
     */
    private void loadItems() {
        items.add("Open.PagePay...");
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PageTestMain.TestItemAdapter();
        recyclerView.setAdapter(adapter);

        loadItems();
    }

    public static void dispatch(PageTestMain host, int i) {
        host.runAction(i);
    }


    /**
     * Indexes with no case, such as 1 to 13 or the -1 of an unbound holder, fall to default and do
     * nothing.
     */
    private void runAction(int i) {
        switch (i) {
            case 0: {
                Logger.log("@@ Open.PagePay...");

                Customer customer = Customer.getInstance();
                String shopKey = "6232b0ff9ab158282daaf29a";
                // The shop is looked up among the customer's favourite shops by a fixed key, and a
                // fixed goods entry is read from it. Both must be present for the rest of this
                // case to run.
                Shop shop = customer.getFavouriteShopByKey(shopKey);
                ShopOrder order = new ShopOrder(shopKey);
                order.setOrderId("667032ebd7dbb91933c82f20");
                order.setOutNumber("20.58.01");
                order.setState(100);
                order.setCatchModel(4);
                order.setReceiveAddressId("6668083a360ba54c0db99e6d");
                String goodsKey = "645a487817451730149130f9";
                // Price and count are set on the object returned by copy(). That same object is
                // then added to the order twice.
                Goods goods = shop.getGoods(goodsKey).copy();
                goods.setPrice(10);
                goods.setCount(2);
                order.addGoods(goods);
                order.addGoods(goods);
                order.setTips("哈哈哈,少盐哈哈哈");
                // The order is passed on through the static PageShop.payOrder field, which is
                // assigned before PagePay is started.
                PageShop.payOrder = order;
                AppUtils.startActivity(this, PagePay.class);
            }
            break;
            case 14: {
                String shopKey = "6232b0ff9ab158282daaf29a";
                List exAddresses = ((FoodDataRepository.ExAddressHelper) null).getExAddresses(shopKey);
                for (int index = 0; index < exAddresses.size(); index++) {
                    // Each element is cast to ResultItem before its toString is logged.
                    ResultItem resultItem = (ResultItem) exAddresses.get(index);
                    String str = resultItem.toString();
                    Logger.log(str);
                }
            }
            break;
            case 15: {
                String shopKey = "6232b0ff9ab158282daaf29a";
                List exAddresses = ((FoodDataRepository.ExAddressHelper) null).getExAddressChain(shopKey);
                for (int index = 0; index < exAddresses.size(); index++) {
                    // Chain entries are cast to String and logged as they are.
                    String jsonString = (String) exAddresses.get(index);
                    Logger.log(jsonString);
                }
            }
            break;
            default:
                break;
        }
    }

    public class TestItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates TestItemViewHolder instances.
            bindViewHolder(((PageTestMain.TestItemAdapter.TestItemViewHolder) holder), position);
        }

        public void bindViewHolder(TestItemViewHolder holder, int i) {
            holder.position = i;
            // Shows the row as index.label, for example 0.Open.PagePay... for the single entry.
            String str = String.format("%d.%s", i, items.get(i));
            holder.textView.setText(str);
        }

        @Override
        public PageTestMain.TestItemAdapter.TestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = PageTestMain.this;
            LayoutInflater from = LayoutInflater.from(context);
            View view = from.inflate(R.layout.item_test_main, parent, false);
            PageTestMain.TestItemAdapter.TestItemViewHolder holder = new PageTestMain.TestItemAdapter.TestItemViewHolder(view);
            return holder;
        }

        public class TestItemViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            /**
             * Stays -1 until bound. The click listener reads it at tap time, so it follows
             * rebinding.
             */
            public int position = -1;

            public TestItemViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener((v) -> onItemClick(v));
                textView = itemView.findViewById(R.id.nameTv);
            }

            private void onItemClick(View view) {
                PageTestMain.dispatch(PageTestMain.this, position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(this, true);

        // The content view must be set before initViews looks up recyclerView.
        setContentView(R.layout.page_recycler);
        permissionHelper = new PermissionHelper(this);
        initViews();
    }

    /**
     * onPermissionsGranted runs only when no result is denied. An empty grantResults array does
     * not reach it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查权限是否被授予
        Logger.log("@@ onRequestPermissionsResult...");
        if (grantResults.length == 0) {
            // 请求被取消
            return;
        }
        for (int n = 0; n < grantResults.length; n++) {
            if (grantResults[n] != PackageManager.PERMISSION_GRANTED) {
                // 至少有一个权限没有被授予
                return;
            }
        }
        // 所有权限都已授予
        permissionHelper.onPermissionsGranted();
    }

}
