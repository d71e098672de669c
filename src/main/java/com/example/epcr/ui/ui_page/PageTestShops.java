/*
 * Shows the customer's favourite shops in a vertical list and opens PageShop for the tapped one.
 * initViews wires the list, fills the shops field once through loadShops, and puts the current
 * location's address in the header when LocationHelper has one. ShopAdapter reads rows by position
 * from that shared list. It fills missing names and addresses with numbered placeholders and picks
 * a rating from four fixed values. Each row's click passes the shop's id to PageShop under
 * "ShopID".
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.example.epcr.R;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Shop;
import unnamed.LocationHelper;
import unnamed.Customer;
import unnamed.BaseViewHolder;

/**
 * Lists the favourite shops from Customer and opens a shop page when a row is tapped.
 */
public class PageTestShops extends __Activity
{
    public TextView addressText;

    public View backButton;

    public RecyclerView shopList;

    public ShopAdapter adapter;

    /**
     * Filled once by loadShops. The adapter and the row click handler both index into it by row
     * position.
     */
    public List<Shop> shops = new ArrayList<>();

    private void onBackClicked(View view)
    {
        finish();
    }

    private void initViews()
    {
        backButton = findViewById(R.id.btn_back);

        shopList = findViewById(R.id.recyclerShops);

        addressText = findViewById(R.id.textShopsAddress);

        backButton.setOnClickListener(this::onBackClicked);

        adapter = new ShopAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        shopList.setLayoutManager(manager);

        shopList.setAdapter(adapter);

        // Runs after setAdapter but still inside onCreate, before the list is first laid out, so
        // the first getItemCount already sees the loaded shops.
        loadShops();

        AMapLocation location;

        // The address text keeps its layout default when there is no location or the address is
        // null or empty.
        if ((location = LocationHelper.getLocation()) != null)
        {
            String address = location.getAddress();

            if (address != null && !address.isEmpty())
            {
                addressText.setText(address);
            }
        }
    }

    public final void loadShops()
    {
        // With a count of 0 the loop below does not run, so i % reqCount is never evaluated with a
        // zero divisor.
        int reqCount = Customer.getInstance().getFavouriteShopCount();

        Shop getShop;

        // Goes over the shops twice, keeping those that have a name
        for (int i = 0; i < reqCount * 2; i++)
        {
            // i % reqCount wraps the index. With 3 favourites, i = 0..5 reads shops 0,1,2,0,1,2,
            // so each named shop is added twice.
            getShop = Customer.getInstance().getFavouriteShop(i % reqCount);

            if (getShop.getName() != null && !getShop.getName().isEmpty())
            {
                shops.add(getShop);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_page_test);

        AppUtils.setLightStatusBar(this, true);

        initViews();
    }

    public class ShopAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount()
        {
            return shops.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((BaseViewHolder) holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position)
        {
            ShopHolder h = (ShopHolder) holder;

            Shop shop = shops.get(position);

            AppUtils.loadShopImage(shop.getId(), h.avatar, PageTestShops.this, shop.getImageKey());

            String sname = shop.getName();

            // Placeholder name numbered by position % 10, e.g. row 13 shows number 3.
            String name = sname != null && !sname.isEmpty() ? sname : String.format("商户 %d", position % 10);

            h.nameText.setText(name);

            String saddress = shop.getAddress();

            // Placeholder address number is position + 32, e.g. row 0 gets 32.
            String address = saddress != null && !saddress.isEmpty() ? saddress : String.format("东城区金鹰城市广场路南林路%d号", position + 32);

            h.addressText.setText(address);

            // Fixed sample ratings picked by position
            String rating = String.format("%.1f分", new float[] {4.7f, 4.8f, 4.9f, 5.0f}[(position * 7) % 4]);

            // (position * 7) % 4 cycles through indexes 0,3,2,1, so rows 0..3 show 4.7, 5.0, 4.9,
            // 4.8, and the pattern repeats every four rows.
            h.ratingText.setText(rating);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Single row type, so viewType is ignored.
            View shopView = LayoutInflater.from(PageTestShops.this).inflate(R.layout.shape_item_shop, parent, false);

            return new ShopHolder(shopView);
        }

        public class ShopHolder extends BaseViewHolder
        {
            public ShapeableImageView avatar;

            public TextView nameText, addressText, ratingText;

            public ShopHolder(View itemView)
            {
                super(itemView);

                // The listener is set once per holder and resolves the shop at click time, so a
                // recycled holder opens the shop it currently shows.
                itemView.setOnClickListener(this::onItemClicked);

                avatar = itemView.findViewById(R.id.imgShopHead);

                nameText = itemView.findViewById(R.id.textShopName);

                addressText = itemView.findViewById(R.id.textShopAddress);

                ratingText = itemView.findViewById(R.id.textShopRating);
            }

            private void onItemClicked(View view)
            {
                int position = getBindingAdapterPosition();

                Shop shop = shops.get(position);

                Bundle extras = new Bundle();

                // PageShop receives the id under "ShopID" in the Args bundle that
                // startActivityWithArgs attaches.
                extras.putString("ShopID", shop.getId());

                AppUtils.startActivityWithArgs(PageTestShops.this, PageShop.class, extras);
            }
        }
    }
}
