/*
 * Shows one ShopGroup area as a panel with its name, shop count, a cover image and a list of its
 * shops, each resolved by key from the Customer instance's favourite shops. The caller sets the
 * area with setArea, which refreshes the list and labels. It also wires three listeners:
 * shopClickListener gets the tapped item's adapter position, closeListener runs on list clicks
 * reported through ListClickHelper, and the confirm callback gets the area id. setMap only stores
 * the map.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.bumptech.glide.Glide;
import com.example.epcr.R;
import com.example.epcr.ui.ui_data.ShopLayoutManager2;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AppUtils;
import unnamed.BitmapTransform;
import unnamed.CatchModelListener;
import unnamed.Customer;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ListClickHelper;
import unnamed.ResultCallback;
import unnamed.Shop;
import unnamed.ShopGroup;
import unnamed.ShopListHelper;

public class PopAreaShops extends ConstraintLayout {

  public AMap map;

  public ShopGroup area = null;
  public Customer dataManager;

  public View container;
  public ImageView coverImage;
  public TextView nameText, countText;
  public ImageView confirmButton;
  public RecyclerView shopList;
  public ShopAdapter shopAdapter;

  public Activity activity;

  public CatchModelListener shopClickListener = null;
  public Runnable closeListener = null;

  /**
   * getArea and getSelectedArea both return the area last passed to setArea, or null.
   */
  public ShopGroup getArea() {
    return area;
  }

  public ShopGroup getSelectedArea() {
    return area;
  }

  public void setMap(AMap map) {
    this.map = map;
  }

  public PopAreaShops(Context context, AttributeSet attrs) {
    super(context, attrs);
    activity = (Activity) context;
    initViews();
  }

  public PopAreaShops(Context context) {
    super(context);
    activity = (Activity) context;
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(activity).inflate(R.layout.adapter_shop_group, this, true);
    container = findViewById(R.id.container);
    coverImage = findViewById(R.id.cover_image);
    nameText = findViewById(R.id.name_text);
    countText = findViewById(R.id.count_text);
    confirmButton = findViewById(R.id.confirm_button);
    shopList = findViewById(R.id.shop_list);

    ShopLayoutManager2 shopLayoutManager = new ShopLayoutManager2();
    shopLayoutManager.setScale(1.0f, 1.1f);
    shopList.setLayoutManager(shopLayoutManager);
    shopList.setItemViewCacheSize(10);
    shopAdapter = new ShopAdapter();
    shopList.setAdapter(shopAdapter);
    new ShopListHelper(shopList, shopLayoutManager).attach(shopList);
    ListClickHelper.setClickListener(shopList, new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (closeListener != null) {
          closeListener.run();
        }
      }
    });
    // bindShop looks shops up through this instance.
    dataManager = Customer.getInstance();
  }

  /**
   * Rebinds the list and rewrites both labels from the current area; with no area, the labels keep
   * their previous text.
   */
  public void refresh() {
    shopAdapter.notifyDataSetChanged();
    if (area == null) return;
    nameText.setText(area.getName());
    countText.setText(String.format("%d个常用地点", area.getShopCount()));
  }

  /**
   * Works like refresh after storing the new area; passing null leaves five placeholder rows and
   * the old label text.
   */
  public void setArea(ShopGroup area) {
    this.area = area;
    shopAdapter.notifyDataSetChanged();
    if (this.area == null) return;
    nameText.setText(area.getName());
    countText.setText(String.format("%d个常用地点", this.area.getShopCount()));
  }

  /**
   * Glide runs the bitmap through BitmapTransform before it reaches the cover view, and
   * with(activity) ties the request to the activity's lifecycle.
   */
  public void loadCover(Bitmap bitmap) {
    Glide.with(activity)
        .load(bitmap)
        .apply(RequestOptions.bitmapTransform(new BitmapTransform(activity)))
        .into(coverImage);
  }

  public void setCloseListener(Runnable listener) {
    closeListener = listener;
  }

  public void setShopClickListener(CatchModelListener listener) {
    this.shopClickListener = listener;
  }

  public void setConfirmListener(ResultCallback callback) {
    confirmButton.setOnClickListener(v -> onConfirmClick(callback, v));
  }

  /**
   * Reports code -1 with the area id; an area must be set before the confirm button is pressed,
   * since its id is read here.
   */
  public final void onConfirmClick(ResultCallback callback, View v) {
    if (callback != null) {
      callback.onResult(-1, area.getId());
    }
  }

  public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    @Override
    public int getItemCount() {
      // With no area, the list shows five rows that bindShop leaves unfilled.
      if (area == null) return 5;
      return area.getShopCount();
    }

    /**
     * Looks up the shop key at this position and the favourite shop it names; if the area or the
     * shop is missing, the holder keeps whatever an earlier bind left on it.
     */
    public void bindShop(ShopViewHolder holder, int position) {
      if (area == null) return;
      String key = area.getShopKey(position);
      Shop shop = dataManager.getFavouriteShopByKey(key);
      if (shop == null) {
        return;
      }
      AppUtils.loadShopImage(shop.getShopId(), holder.cover, activity, shop.getImageTag());
      // Highlighted shops get the light-blue frame and the rest get the green one.
      if (shop.isHighlighted()) {
        holder.frame.setBackgroundResource(R.drawable.lightblue_frame);
      } else {
        holder.frame.setBackgroundResource(R.drawable.green_frame);
      }
      String name = shop.getName();
      holder.nameText.setText(name);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
      bindShop(holder, position);
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_shop, parent, false);
      return new ShopViewHolder(itemView);
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {

      public ShapeableImageView cover;
      public TextView nameText;
      public View frame;

      public ShopViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
      }

      private void bindViews(View itemView) {
        itemView.setOnClickListener(v -> onItemClick(v));
        cover = itemView.findViewById(R.id.shop_image);
        frame = itemView.findViewById(R.id.shop_frame);
        nameText = itemView.findViewById(R.id.shop_name_text);
      }

      /**
       * getBindingAdapterPosition can be RecyclerView.NO_POSITION, which is -1, when the item has
       * been removed or the adapter has pending changes, so the listener may receive -1.
       */
      private void onItemClick(View v) {
        if (shopClickListener != null) {
          shopClickListener.onSelected(getBindingAdapterPosition());
        }
      }
    }
  }
}
