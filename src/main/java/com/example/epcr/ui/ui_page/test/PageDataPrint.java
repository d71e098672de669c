/*
 * Debug page that lists named print actions in a vertical RecyclerView and runs the matching
 * action when a row is tapped. onCreate sets the layout, creates the PermissionHelper and calls
 * initViews, which attaches the adapter and fills items. The adapter shows each entry as its index
 * and text, and each view holder passes its bound index through dispatch to runAction. The
 * position of a label in items is the case number that runAction switches on, so the two must stay
 * in the same order. Most actions call repository print helpers or log customer data through
 * Logger.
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
import com.example.epcr.ui.ui_page.__Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.FoodDataRepository;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.ResultItem;

public class PageDataPrint extends __Activity {
    /**
     * Row labels, stored as a raw List. An entry's index is both the number shown in its row and
     * the runAction case that runs for it. The list is filled by loadItems during initViews.
     */
    public List items = new ArrayList<>();

    public RecyclerView recyclerView;
    public PrintItemAdapter adapter;
    public PermissionHelper permissionHelper;

    /**
     * Needs setContentView to have run first, because recyclerView is looked up in the inflated
     * layout. The adapter reads items on every count, so the entries added after setAdapter are
     * what it reports when the list is laid out.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PrintItemAdapter();
        recyclerView.setAdapter(adapter);

        loadItems();
    }

    /**
     * Appends the labels in case order, so entry n runs case n. For example, Addresses.Print is
     * the fourteenth entry, sits at index 13 and logs each customer address. Each call appends
     * without clearing, so a second call would add duplicates at 21 and above, and those fall to
     * the default case.
     */
    public final void loadItems() {
        items.add("Customer.Print");
        items.add("FD.CustomerLinks.Print");
        items.add("FD.CommonPlace.Print");
        items.add("FD.ShopGroup.Print");
        items.add("FD.ShopGroupLinks.Print");
        items.add("FD.Shop.PrintInfo");
        items.add("FD.Shop.PrintLinks");
        items.add("FD.Goods.PrintInfo");
        items.add("FD.GoodsGroup.PrintInfo");
        items.add("FD.GoodsGroup.PrintLinks");
        items.add("FD.BrowsedShop.PrintLinks");
        items.add("FD.Order.Print");
        items.add("Test");
        items.add("Addresses.Print");
        items.add("FD.Shop.PrintExAddress");
        items.add("FD.Shop.PrintExAddressLink");
        items.add("重新设置BrowseOpHead");
        items.add("FD.Customer.BrowsedLinkPrint");
        items.add("FD.Customer.SuggestPrint");
        items.add("FD.Customer.SuggestLinkPrint");
        items.add("Logic.Order.Print");
    }

    /**
     * Static bridge used by the view holder's click handler; it forwards the row index to the
     * host's runAction unchanged.
     */
    public static void dispatch(PageDataPrint host, int i) {
        host.runAction(i);
    }

    /**
     * An index outside 0..20, including the -1 of a holder that was never bound, matches no case
     * and does nothing.
     */
    public final void runAction(int i) {
        switch (i) {
            case 0:
                FoodDataRepository.LinkChainHelper.printDebugState();
                break;
            case 1:
                FoodDataRepository.LinkChainHelper.printLinks();
                break;
            case 2:
                ((FoodDataRepository.CommonPlaceHelper) null).printCommonPlaces();
                break;
            case 3:
                FoodDataRepository.ShopGroupHelper.printShopGroups();
                break;
            case 4:
                FoodDataRepository.ShopGroupHelper.printShopGroupLinks();
                break;
            case 5:
                FoodDataRepository.ShopHelper.printShopInfo();
                break;
            case 6:
                FoodDataRepository.ShopHelper.printShopLinks();
                break;
            case 7:
                FoodDataRepository.GoodsHelper.printGoods();
                break;
            case 8:
                FoodDataRepository.GoodsGroupHelper.printGoodsGroups();
                break;
            case 9:
                FoodDataRepository.GoodsGroupHelper.printGoodsGroupLinks();
                break;
            case 10:
                FoodDataRepository.LinkChainHelper.printBrowseShops();
                break;
            case 11:
                ((FoodDataRepository.OrderHelper) null).printOrders();
                break;
            case 12:
                // Uses permissionHelper, which onCreate creates before initViews, so it is set
                // before any row exists to be tapped.
                permissionHelper.runTest();
                break;
            case 13: {
                // The address count is read once before the loop. Each address from 0 to count-1
                // is logged through its toString, and a count of zero logs nothing.
                int count = Customer.getInstance().getAddressCount();
                for (int n = 0; n < count; n++) {
                    Customer customer = Customer.getInstance();
                    String text = customer.getAddress(n).toString();
                    Logger.log(text);
                }
                break;
            }
            case 14:
            {
                String shopKey = "6232b0ff9ab158282daaf29a";
                List exAddresses = ((FoodDataRepository.ExAddressHelper) null).getExAddresses(shopKey);
                for (int n = 0; n < exAddresses.size(); n++) {
                    // Each element is cast to ResultItem, so the list must hold only ResultItem
                    // objects or the cast throws ClassCastException.
                    ResultItem resultItem = (ResultItem)exAddresses.get(n);
                    String str = resultItem.toString();
                    Logger.log(str);
                }
            }
            break;

            case 15:
            {
                String shopKey = "6232b0ff9ab158282daaf29a";
                List chain = ((FoodDataRepository.ExAddressHelper) null).getExAddressChain(shopKey);
                for (int n = 0; n < chain.size(); n++) {
                    // Chain entries are cast to String and logged as they are.
                    String str = (String)chain.get(n);
                    Logger.log(str);
                }
            }
            break;
            case 16: {
                Customer customer = Customer.getInstance();
                customer.setBrowseOpHead("");
            }
                break;
            case 17:
                FoodDataRepository.LinkChainHelper.printBrowseShops();
                break;
            case 18:
                FoodDataRepository.LinkChainHelper.printSuggests();
                break;
            case 19:
                FoodDataRepository.LinkChainHelper.printSuggestLinks();
                break;
            case 20:{
                // A marker line comes before the entries. The count is read once, as in case 13,
                // so zero entries logs only the marker.
                Logger.log("@@ Logic.Order.Print...");
                int count = Customer.getInstance().getBrowseEntryCount();
                for (int n = 0; n < count; n++) {
                    Customer customerInstance = Customer.getInstance();
                    String text = customerInstance.getBrowseEntry(n).toString();
                    Logger.log(text);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Inner, non-static adapter that reads the activity's items field directly, so its count and
     * labels follow that list without keeping a copy.
     */
    public class PrintItemAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates PrintItemViewHolder
            // instances.
            bindViewHolder(((PrintItemViewHolder) holder), position);
        }

        /**
         * Stores the index in the holder so a later click knows which action to run. It shows the
         * row as index.label, for example 0.Customer.Print for the first entry.
         */
        public void bindViewHolder(PrintItemViewHolder holder, int i) {
            holder.position = i;
            String str = String.format("%d.%s", i, items.get(i));
            holder.textView.setText(str);
        }

        @Override
        public PrintItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = PageDataPrint.this;
            LayoutInflater from = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the row itself. parent is still
            // passed so the row's layout params are built for it.
            View view = from.inflate(R.layout.item_test_main, parent, false);
            PrintItemViewHolder holder = new PrintItemViewHolder(view);
            return holder;
        }

        public class PrintItemViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            /**
             * Stays -1 until the first bind. Each bind overwrites it, including when the holder is
             * reused for another row.
             */
            public int position = -1;

            public PrintItemViewHolder(View itemView) {
                super(itemView);
                // One listener is set per holder, at creation. It reads position at click time, so
                // it follows later rebinding.
                itemView.setOnClickListener((v) -> onItemClick(v));
                textView = itemView.findViewById(R.id.nameTv);
            }

            private void onItemClick(View view) {
                // PageDataPrint.this reaches the enclosing activity through both inner-class
                // levels.
                PageDataPrint.dispatch(PageDataPrint.this, position);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(this, true);

        // Order matters: the content view must be set before initViews looks up recyclerView, and
        // permissionHelper is built here before any action can use it.
        setContentView(R.layout.page_recycler);
        permissionHelper = new PermissionHelper(this);
        initViews();
    }

    /**
     * onPermissionsGranted runs only if no result is denied. An empty grantResults array returns
     * early, so onPermissionsGranted does not run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查权限是否被授予
        Logger.log("@@ onRequestPermissionsResult...");
        if (grantResults.length == 0) {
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
