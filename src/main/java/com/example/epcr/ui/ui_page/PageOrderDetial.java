/*
 * Shows one order's details and lets the customer confirm receipt. initViews loads the order from
 * the Customer cache by its "OrderID" argument and resolves the order's shop. It then builds one
 * row per goods item with its selected tag options, fills in delivery info and the price
 * breakdown, and enables confirming only in certain states. A confirm tap disables the button and
 * sends a ConfirmOrderRequest. onConfirmResult then either re-enables the button, or greys it and
 * asks AccountLoginHandler to update, after which refreshOrder re-reads the cached order status.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.GoodsInOrderUI;
import com.example.epcr.ui.ui_element.OrderInPageDetial;

import org.json.JSONObject;

import unnamed.AccountLoginHandler;
import unnamed.Address;
import unnamed.AppUtils;
import unnamed.ConfirmOrderRequest;
import unnamed.ShopAddress;
import unnamed.Customer;
import unnamed.Goods;
import unnamed.GoodsTag;
import unnamed.MultiTag;
import unnamed.PriceFormat;
import unnamed.SingleTag;
import unnamed.SingleTagUnit;
import unnamed.Shop;
import unnamed.ShopOrder;
import unnamed.TagUnit;

public class PageOrderDetial extends __Activity 
{
	public View backButton;
	public OrderInPageDetial orderView;
	public TextView confirmButton;
	public ImageView deliveryIcon;
	public TextView deliveryTypeText;
	public TextView orderIdText;
	public TextView orderTimeText;
	public TextView totalText;
	public String orderId;
	public ShopOrder order = null;
	/**
	 * Set in initViews; showDeliveryInfo looks couriers up through it, so it must be resolved
	 * before that call.
	 */
	public	Shop merchant = null;
	public TextView goodsPriceText;
	public TextView shippingFeeText;
	public TextView courierLabel;
	public TextView courierNameText;
	public TextView contactNameText;
	public TextView contactPhoneText;
	
	private	void	onBackClick	(View v)
	{
		finish();
	}
	
	private	void	onConfirmClick	(View v)
	{
		// The button stays disabled until onConfirmResult arrives, so repeated taps cannot send
		// the request twice.
		confirmButton.setEnabled(false);
		
		ConfirmOrderRequest	param = (new ConfirmOrderRequest(orderId, this));
		Customer.getInstance().accept(param, (results, data) -> onConfirmResult(results, data));
	}
	
	private	void	initViews	()
	{
		backButton = findViewById(R.id.back_button_order_detial);
		orderView = (OrderInPageDetial)findViewById(R.id.order_detial_view);
		totalText = (TextView)findViewById(R.id.text_view_total);
		goodsPriceText = (TextView) findViewById(R.id.valueGoodsPrice);
		courierLabel = (TextView) findViewById(R.id.lblShopCourierName);
		courierNameText = (TextView) findViewById(R.id.valueShopCourierName);
		contactNameText = (TextView) findViewById(R.id.valueShopName);
		shippingFeeText = (TextView) findViewById(R.id.valueShippingFee);
		contactPhoneText = (TextView) findViewById(R.id.valueShopMobile);
		confirmButton = (TextView)findViewById(R.id.button_confirm);
		deliveryIcon = (ImageView)findViewById(R.id.image_view_delvery_mode);
		deliveryTypeText = (TextView)findViewById(R.id.text_view_delivery_state);
		orderIdText = (TextView)findViewById(R.id.text_view_order_id2);
		orderTimeText = (TextView)findViewById(R.id.text_view_order_time2);
		
		backButton.setOnClickListener(v -> onBackClick(v));
		
		// A missing key yields null, which is then used as the cache lookup key.
		orderId = AppUtils.getArgsBundle(this).getString("OrderID", null);
		order = Customer.getInstance().getBrowseEntryByKey(orderId);
		
		orderView.setStatus(order.getState());
		orderView.setOrderNumber(order.getOutNumber());
		
		// 必须通过订单的商家id去获取对应的完整商家信息（有可能是收藏）
		String shopId = order.getShopId();
		merchant = Customer.getInstance().getFavouriteShopByKey(shopId);
		if( merchant == null )
			merchant = Customer.getInstance().getShopByKey(shopId);
		// If neither lookup finds the shop, setup stops here and leaves the goods rows, delivery
		// info, prices and confirm listener unset.
		if( merchant == null ) return;
		
		orderView.loadImage(order.getShopId());
		orderView.setTime(merchant.getBusinessTime());
		orderView.setRemark(order.getTips());
		
		for(int i=0; i<order.getGoodsCount(); ++i)
		{
			Goods		good = order.getGoodsAt(i);

			GoodsInOrderUI		subView = new GoodsInOrderUI(this);
			subView.setImage(good.getImage());
			subView.setName(good.getName());
			subView.setCount(good.getCount());
			// The price display follows the shop's price style, and the original price is passed
			// alongside the current one.
			subView.setPrice(merchant.getPriceStyle(), good.getPrice(), good.getOriginalPrice());
			
			for(int j=0; j<good.getTagCount(); j++)
			{
				GoodsTag		goodsTag = good.getTagAt(j);
				
				// 2: 单选标签, 3: 多选标签
				if( goodsTag.getType() == 2)
				{
				  SingleTag	tag = (SingleTag)goodsTag;
				  int optionCount = tag.getOptionCount();
				  for(int k=0; k<optionCount; ++k)
				  {
					  SingleTagUnit unit = tag.getOptionAt(k);
					  // Only selected options are shown, so a tag with none selected adds nothing.
					  if( unit.selected )
					  {
						  subView.addSingleOption(true, unit.label, unit.value, 3, 7.0F);
					  }
				  }
				}
				else if( goodsTag.getType() == 3)
				{
				  MultiTag	tag = (MultiTag)goodsTag;
				  int optionCount = tag.getOptionCount();
				  for(int k=0; k<optionCount; ++k)
				  {
					  TagUnit unit = tag.getOptionAt(k);
					  if( unit.selected )
					  {
						  // This follows the same selection rule as single tags, but a multi tag
						  // may add several options.
						  subView.addMultiOption(unit.label, unit.value, 3, 7.0F, true);
					  }
				  }
				}
			}
			
			orderView.addGoods(subView);
		}
		
		showDeliveryInfo(order.getCatchModel(), order.getReceiveAddressId());
		
		orderIdText.setText(orderId);
		orderTimeText.setText(order.getOrderTime());

		// 价格详情
		int productsAmount = order.getGoodsPrice();
		int shippingFee = order.getPeiSongFee();
		int bagFee = order.getBagPrice();
		// For example, goods 1500, delivery 300 and bag 100 give a total of 1900 for PriceFormat;
		// the bag fee appears only inside this total.
		int totalAmount = productsAmount + shippingFee + bagFee;
		String totalPriceText = String.format("总金额: ¥%s", PriceFormat.format(totalAmount));
		totalText.setText(totalPriceText);
		String goodsPriceStr = String.format("¥%s", PriceFormat.format(productsAmount));
		goodsPriceText.setText(goodsPriceStr);
		String shippingFeeStr = String.format("¥%s", PriceFormat.format(shippingFee));
		shippingFeeText.setText(shippingFeeStr);

		int stateId = order.getState();
		// Only these two states enable the button; for any other state it keeps its layout state,
		// though the click listener below is still attached.
		if( stateId == 300 || stateId == 301 )
		{
			confirmButton.setEnabled(true);
			confirmButton.setBackgroundResource(R.drawable.button_blue_corner_background);
			confirmButton.setText("确认收货");
		}

		confirmButton.setOnClickListener(this::onConfirmClick);
	}
	
	/**
	 * Picks the delivery icon, label and contact lines from catchModel, and what data holds
	 * depends on the mode. Modes 1 and 3 show no contact and hide the second line, modes 2 and 4
	 * resolve keys, and any other value changes nothing.
	 */
	public	final	void	showDeliveryInfo	(int catchModel, String data)
	{
		switch( catchModel )
		{
		case 1:
			deliveryIcon.setImageResource(R.drawable.ic_stay_wine_shop);
			deliveryTypeText.setText("店内就餐");
			contactNameText.setText("无");
			contactPhoneText.setVisibility(View.GONE);
			break;
		case 2:
			deliveryIcon.setImageResource(R.drawable.ic_shop_delivery);
			deliveryTypeText.setText("商家配送");
			// Strings of 49 or more characters are split on "-". info[0] is a courier key in the
			// shop and info[1], if present, is an address key, so "<courier key>-<address key>"
			// shows the courier row and the address. Shorter strings are treated as a single
			// courier key.
			if( data.length() >= 49 )
			{
				String[] info = data.split("-");
				ShopAddress courier = merchant.getCourierByKey(info[0]);
				if( courier != null )
				{
					courierLabel.setVisibility(View.VISIBLE);
					courierNameText.setVisibility(View.VISIBLE);
					courierNameText.setText(courier.getName());
				}
				if( info.length >= 2 )
				{
					Address addr = Customer.getInstance().getAddressByKey(info[1]);
					if( addr != null )
					{
						contactNameText.setText(String.format("%s %s", addr.getContactName(), addr.getContactPhone()));
						// The second line here carries the address region and detail, not a phone
						// number.
						contactPhoneText.setText(String.format("%s %s", addr.getRegion(), addr.getDetail()));
					}
				}
			}
			else
			{
				ShopAddress	courier = merchant.getCourierByKey(data);
				if( courier != null )
				{
					// With only a courier key, the courier name goes on the first line and the
					// customer's own name and phone on the second; the courier row stays hidden.
					contactNameText.setText(courier.getName());
					contactPhoneText.setText(String.format("%s %s",
							Customer.getInstance().getName(), Customer.getInstance().getPhone()));
				}
			}
			break;
		case 3:
			deliveryIcon.setImageResource(R.drawable.ic_take_away_self);
			deliveryTypeText.setText("打包自取");
			contactNameText.setText("无");
			contactPhoneText.setVisibility(View.GONE);
			break;
		case 4:
			deliveryIcon.setImageResource(R.drawable.ic_uni_delivery);
			deliveryTypeText.setText("平台配送");
			// Null or empty data leaves both contact lines as the layout set them.
			if( data != null && !data.isEmpty() )
			{
				Address		addr = Customer.getInstance().getAddressByKey(data);
				if( addr != null )
				{
					contactNameText.setText(String.format("%s %s", addr.getContactName(), addr.getContactPhone()));
					contactPhoneText.setText(String.format("%s %s", addr.getRegion(), addr.getDetail()));
				}
			}
			break;
		}
	}
	
	/**
	 * The results value is not used; the status is re-read from the Customer cache by orderId once
	 * the update call finishes.
	 */
	public	final	void	refreshOrder	(int	results)
	{
		ShopOrder	refresh = Customer.getInstance().getBrowseEntryByKey(orderId);
		orderView.setStatus(refresh.getState());		
	}
	
	public	final	void	onConfirmResult	(int results, JSONObject data)
	{
		// Result 1 leaves the button disabled and grey; any other result re-enables it so the user
		// can retry.
		if( results == 1 )
		{
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundResource(R.drawable.button_grey_corner_background);
			
			AccountLoginHandler.update(this, (finished) -> refreshOrder(finished));
		}
		else
		{
			confirmButton.setEnabled(true);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root_page_order_detial);
		AppUtils.setLightStatusBar(this, true);
		initViews();
	}
}
