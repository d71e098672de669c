/*
 * Models one shop order as a list of goods entries, with running totals that callers read
 * directly. addGoods and removeGoods change one unit at a time and adjust goodsPrice and bagPrice
 * by that unit's prices. refreshGoods rebuilds the list from another order and recomputes both
 * totals. Bag fees are only counted while catchModel is not 1, and every change to the goods tells
 * each non-null listener the goods id. Goods are loaded from JSON by restoreFromSnapshot or
 * parseJson, using the shop's catalogue, and toString writes the order back out as JSON text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrder
{
	public String orderId;//普通订单的ID
	public String outNumber;//外卖号
	public String orderTime;//下单时间

	public String shopId;//店铺的ID
	public String shopName;//店铺的名称

	/**
	 * addGoods keeps entries with the same id next to each other; each entry holds its own count,
	 * and entries of one id differ by options.
	 */
	public List goods = new ArrayList();

	/**
	 * Starts at 0 here, but parseJson sets 1 when State is missing.
	 */
	public int state = 0;

	/**
	 * Kept equal to the sum of (price + extraPrice) × count by addGoods and removeGoods, and reset
	 * that way by recomputeGoodsPrice.
	 */
	public int goodsPrice = 0;//普通商品的总价格
	public int bagPrice = 0;//普通商品的餐盒总价格
	public int peiSongFee = 0;//配送费

	/**
	 * setCatchModel changes this without touching bagPrice, so callers must call recomputeBagPrice
	 * to bring the totals in line.
	 */
	public int catchModel = 1;
			//取餐模式：为1时不计算餐盒费用

	public  String receiveAddressId;//配送地址ID
	public String tips;

	/**
	 * Null entries are allowed; every notify loop skips them.
	 */
	public List listeners = new ArrayList();
	/**
	 * Only setCatchModel calls this callback.
	 */
	public CatchModelListener callback = null;

	public ShopOrder(String shopId)
	{
		this.shopId = shopId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setOutNumber(String outNumber)
	{
		this.outNumber = outNumber;
	}

	public void setCallback(CatchModelListener callback)
	{
		this.callback = callback;
	}

	public void setPeiSongFee(int fee)
	{
		this.peiSongFee = fee;
	}

	public void setReceiveAddressId(String addressId)
	{
		this.receiveAddressId = addressId;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTips(String tips)
	{
		this.tips = tips;
	}

	//同ID且规格相同的商品数量加一，否则插在同ID商品之后
	public boolean addGoods(Goods goods)
	{
		// exist marks that the same-id run has started, so the loop stops at the first other id
		// after it and i becomes the insert point. For [A(x), A(y), B], adding A with options z
		// gives i = 2 and puts it before B. With no id match, i ends at count and the goods go at
		// the end. Either way the method returns true.
		Goods exist = null;
		int i = 0;
		int count = this.goods.size();

		while(i < count) {
			Goods ig = (Goods) this.goods.get(i);
			if (ig.getId().equals(goods.getId())) {
				exist = ig;
				if (ig.hasSameOptions(goods)) {
					// For a match, the count grows by one and the totals grow by the incoming
					// goods' prices, not by the existing entry's.
					ig.setCount(ig.getCount() + 1);
					this.goodsPrice += goods.getPrice();
					this.goodsPrice += goods.getExtraPrice();
					if (this.catchModel != 1) {
						this.bagPrice += goods.getBagPrice();
					}

					Iterator it = this.listeners.iterator();

					while(it.hasNext()) {
						OrderListener listener = (OrderListener)it.next();
						if (listener != null) {
							listener.onGoodsChanged(ig.getId());
						}
					}

					return true;
				}
			} else if (exist != null) {
				break;
			}


			++i;
		}


		// A new entry's count is set to 1, whatever count the caller's object carried.
		this.goods.add(i, goods);
		goods.setCount(1);
		this.goodsPrice += goods.getPrice();
		this.goodsPrice += goods.getExtraPrice();
		if (this.catchModel != 1) {
			this.bagPrice += goods.getBagPrice();
		}

		Iterator it = this.listeners.iterator();

		while(it.hasNext()) {
			OrderListener listener = (OrderListener)it.next();
			if (listener != null) {
				listener.onGoodsChanged(goods.getId());
			}
		}

		return true;
	}

	public void addListener(OrderListener l)
	{
		this.listeners.add(l);
	}

	/**
	 * With catchModel 1 the result is 0; otherwise it sums bagPrice × count, for example bag fees
	 * 100 × 2 plus 50 × 1 give 250.
	 */
	public void recomputeBagPrice()
	{
		this.bagPrice = 0;
		if (this.catchModel != 1) {
			for(int i = 0; i < this.goods.size(); ++i) {
				Goods goods = (Goods)this.goods.get(i);
				this.bagPrice += goods.getBagPrice() * goods.getCount();
			}

		}
	}

	/**
	 * Each entry adds (price + extraPrice) × count: price 1500, extra 200 and count 2 add 3400.
	 */
	public void recomputeGoodsPrice()
	{
		this.goodsPrice = 0;

		for(int i = 0; i < this.goods.size(); ++i) {
			Goods goods = (Goods)this.goods.get(i);
			int sum = goods.getPrice();
			sum += goods.getExtraPrice();
			this.goodsPrice += sum * goods.getCount();
		}

	}

	/**
	 * Ids are collected before the list is swapped, so listeners are told only after every total
	 * is zeroed; an id held by two entries is sent twice.
	 */
	public void clearGoods()
	{
		List ids = new ArrayList();
		Iterator it = this.goods.iterator();

		while(it.hasNext()) {
			Goods goods = (Goods)it.next();
			ids.add(goods.getId());
		}

		// A new list is assigned instead of clearing the old one, so anyone holding the old list
		// still sees its goods.
		this.goods = new ArrayList();
		this.goodsPrice = 0;
		this.bagPrice = 0;
		this.peiSongFee = 0;
		this.tips = null;
		it = ids.iterator();

		while(it.hasNext()) {
			String id = (String)it.next();
			Iterator listenerIt = this.listeners.iterator();

			while(listenerIt.hasNext()) {
				OrderListener listener = (OrderListener)listenerIt.next();
				if (listener != null) {
					listener.onGoodsChanged(id);
				}
			}
		}

	}

	/**
	 * The scalar fields, including the stored totals, are copied as they are and not recomputed.
	 * If the shop is not found as a favourite or in the full shop list, the method returns after
	 * that and the goods stay as they were. Otherwise the saved goods are added after any goods
	 * already in the list.
	 */
	public void restoreFromSnapshot(OrderEntity orderEntity)
	{
		this.orderId = orderEntity.orderId;
		this.outNumber = orderEntity.orderNo;
		this.orderTime = orderEntity.orderTime;
		this.shopId = orderEntity.shopId;
		this.shopName = orderEntity.shopName;
		this.state = orderEntity.state;
		this.goodsPrice = orderEntity.goodsPrice;
		this.bagPrice = orderEntity.bagPrice;
		this.peiSongFee = orderEntity.peiSongFee;
		this.catchModel = orderEntity.catchModel;
		this.receiveAddressId = orderEntity.receiveAddressId;
		this.tips = orderEntity.tips;
		Shop shop = Customer.getInstance().getFavouriteShopByKey(this.shopId);
		if (shop == null) {
			shop = Customer.getInstance().getShopByKey(this.shopId);
		}
		if(shop == null) return;
		JSONArray joGoods = JsonHelper.parseArray(orderEntity.goodsStr);
		if (joGoods != null) {
			for(int gi = 0; gi < joGoods.length(); ++gi) {
				JSONObject jobj = JsonHelper.getObject(joGoods,gi);
				if(jobj == null)
					continue;
				String goodsId = JsonHelper.getStringOrDefault(jobj,"GoodsID","");
				JSONArray joTags = JsonHelper.getArray(jobj,"Tags");
				String countJso = JsonHelper.getStringOrDefault(jobj,"Count","");
				Goods goods = shop.getGoodsById(goodsId);
				if(goods == null)
					continue;
				Goods added = goods.copy();
				// Count is parsed with Integer.valueOf, so a missing Count ("") or a value that is
				// not a number throws NumberFormatException.
				added.setCount(Integer.valueOf(countJso));
				if(null != joTags){
					// Tag JSON is matched to the goods' tags by position, and an entry is applied
					// only when its SoTag or SmTag equals the tag's own.
					for(int ti = 0;ti < added.getTagCount();++ti){
						GoodsTag tag = added.getTag(ti);
						JSONObject tagJobj = JsonHelper.getObject(joTags,ti);
						if(tagJobj == null)
							continue;
						if(tag.getType() == 2)//单选
						{
							SingleTag st = (SingleTag)tag;
							String jsoTag = JsonHelper.getStringOrDefault(tagJobj,"SoTag", "");
							if(jsoTag.equals(st.getSoTag()) == false)
								continue;
							// Integer.MIN_VALUE means Default is absent; any other negative still
							// sets the default index but selects nothing.
							int spi = JsonHelper.getInt(tagJobj,"Default");
							if(spi != Integer.MIN_VALUE){
								st.setDefaultIndex(spi);
								if(spi >= 0)
									st.select(spi);
							}
						}
						else if(tag.getType() == 3)//多选
						{
							MultiTag mt = (MultiTag)tag;
							String jsoTag = JsonHelper.getStringOrDefault(tagJobj,"SmTag","");
							if(jsoTag.equals(mt.getSmTag()) == false)
								continue;
							JSONArray joUnits = JsonHelper.getArray(tagJobj,"Units");
							if(joUnits != null){
								for(int ui = 0;ui < mt.getUnitCount();++ui){
									TagUnit u = mt.getUnit(ui);
									// Units are matched by position; a value above 0 marks the
									// unit selected.
									u.selected = JsonHelper.getIntAt(joUnits,ui) > 0;
								}
							}
						}
					}
				}
				this.goods.add(added);
			}
		}
	}

	/**
	 * The shop is looked up by the shopId set in the constructor, because this method does not
	 * read ShopID. The price and bag price of each goods come from the JSON and replace the
	 * catalogue values. The order totals are taken from the JSON as they are, and the goods are
	 * added after any already in the list.
	 */
	public void parseJson(JSONObject jobj)
	{
		this.orderId = JsonHelper.getString(jobj, "_id");
		this.outNumber = JsonHelper.getString(jobj, "OutNumber");
		this.orderTime = JsonHelper.getString(jobj, "OrderTime");
		this.shopName = JsonHelper.getString(jobj, "ShopName");
		this.state = JsonHelper.getIntOrDefault(jobj,"State", 1);
		this.catchModel = JsonHelper.getIntOrDefault(jobj, "CatchModel",1);
		this.goodsPrice = JsonHelper.getIntOrDefault(jobj, "GoodsPrice",0);
		this.bagPrice = JsonHelper.getIntOrDefault(jobj, "BagPrice",0);
		this.peiSongFee = JsonHelper.getIntOrDefault(jobj, "PeiSongFee",0);
		this.receiveAddressId = JsonHelper.getStringOrDefault(jobj, "ReceiveAddressID","");
		this.tips = JsonHelper.getStringOrDefault(jobj, "Tips","");
		Shop shop = Customer.getInstance().getFavouriteShopByKey(this.shopId);
		if (shop == null) {
			shop = Customer.getInstance().getShopByKey(this.shopId);
		}
		if(shop == null) return;
		JSONArray joGoods = JsonHelper.getArray(jobj, "Goods");
		if (joGoods != null) {
			for(int gi = 0; gi < joGoods.length(); ++gi) {
				JSONObject obj = JsonHelper.getObject(joGoods, gi);
				if(obj == null)
					continue;
				String goodsId = JsonHelper.getStringOrDefault(obj,"GoodsID","");
				JSONArray joTags = JsonHelper.getArray(obj,"Tags");
				String countJso = JsonHelper.getStringOrDefault(obj,"Count","");
				int goodsPrice = JsonHelper.getIntOrDefault(obj, "Price", 0);
				int bagPrice = JsonHelper.getIntOrDefault(obj, "BagPrice", 0);
				Goods goods = shop.getGoodsById(goodsId);
				if(goods == null)
					continue;
				Goods added = goods.copy();
				// Same Count parsing as restoreFromSnapshot: an empty or non-numeric Count throws
				// NumberFormatException.
				added.setCount(Integer.valueOf(countJso));
				added.setPrice(goodsPrice);
				added.setBagPrice(bagPrice);
				if(null != joTags) {

					for (int ti = 0; ti < added.getTagCount(); ++ti) {
						GoodsTag tag = added.getTag(ti);
						JSONObject tagJobj = JsonHelper.getObject(joTags, ti);
						if (tagJobj == null)
							continue;
						if (tag.getType() == 2)//单选
						{
							SingleTag st = (SingleTag) tag;
							String jsoTag = JsonHelper.getStringOrDefault(tagJobj, "SoTag", "");
							if (jsoTag.equals(st.getSoTag()) == false)
								continue;
							int spi = JsonHelper.getInt(tagJobj, "Default");
							if (spi != Integer.MIN_VALUE) {
								st.setDefaultIndex(spi);
								if (spi >= 0) {
									st.select(spi);
									added.getCount();
								}
							}
						} else if (tag.getType() == 3)//多选
						{
							MultiTag mt = (MultiTag) tag;
							String jsoTag = JsonHelper.getStringOrDefault(tagJobj, "SmTag", "");
							if (jsoTag.equals(mt.getSmTag()) == false)
								continue;
							JSONArray joUnits = JsonHelper.getArray(tagJobj, "Units");
							if (joUnits != null) {
								for (int ui = 0; ui < mt.getUnitCount(); ++ui) {
									TagUnit u = mt.getUnit(ui);
									u.selected = JsonHelper.getIntAt(joUnits, ui) > 0;
									if(u.selected){
										added.getCount();
									}
								}
							}
						}
					}
				}
				this.goods.add(added);
				added.getPrice();
				added.getCount();
			}
		}
	}

	public int getBagPrice()
	{
		return this.bagPrice;
	}

	public int getCatchModel()
	{
		return this.catchModel;
	}

	/**
	 * An index outside 0 to getGoodsCount() - 1 throws IndexOutOfBoundsException.
	 */
	public Goods getGoodsAt(int index)
	{
		return (Goods)this.goods.get(index);
	}

	/**
	 * Counts are summed over all entries of the id whatever their options: A(x) with 2 and A(y)
	 * with 1 give 3.
	 */
	public int countGoods(String id)
	{
		int count = 0;
		Iterator it = this.goods.iterator();

		while(it.hasNext()) {
			Goods goods = (Goods)it.next();
			if (goods != null && goods.getId().equals(id)) {
				count += goods.getCount();
			}
		}

		return count;
	}

	public int getGoodsPrice()
	{
		return this.goodsPrice;
	}

	public String getOrderId()
	{
		return this.orderId;
	}

	public String getOutNumber()
	{
		return this.outNumber;
	}

	public String getOrderTime()
	{
		return this.orderTime;
	}

	public int getPeiSongFee()
	{
		return this.peiSongFee;
	}

	public String getReceiveAddressId()
	{
		return this.receiveAddressId;
	}

	public String getShopId()
	{
		return this.shopId;
	}

	public String getShopName()
	{
		return this.shopName;
	}

	public int getState()
	{
		return this.state;
	}

	/**
	 * The JSON is built by hand. Trailing commas are trimmed twice: once after the goods and once
	 * after the last field when there are no tips.
	 */
	@Override
	public String toString()
	{
		StringBuffer b = new StringBuffer(1024);
		b.append("{");
		b.append(String.format("\"ShopID\":\"%s\",", new Object[]{this.shopId}));
		if (this.shopName != null) {
			b.append(String.format("\"ShopName\":\"%s\",", new Object[]{this.shopName}));
		}

		if (this.outNumber != null && !this.outNumber.isEmpty()) {
			b.append(String.format("\"OutNumber\":\"%s\",", new Object[]{this.outNumber}));
		}

		b.append(String.format("\"Goods\":["));

		for(int i = 0; i < this.goods.size(); ++i) {
			b.append(((Goods)this.goods.get(i)).toJson());
			b.append(',');
		}

		// This drops the comma after the last goods; with no goods the last character is '[' and
		// nothing is removed.
		if (b.charAt(b.length() - 1) == ',') {
			b.deleteCharAt(b.length() - 1);
		}

		b.append("],");
		b.append(String.format("\"CatchModel\":%d,", new Object[]{this.catchModel}));
		b.append(String.format("\"GoodsPrice\":%d,", new Object[]{this.goodsPrice}));
		b.append(String.format("\"BagPrice\":%d,", new Object[]{this.bagPrice}));
		b.append(String.format("\"PeiSongFee\":%d,", new Object[]{this.peiSongFee}));
		if (this.receiveAddressId != null && !this.receiveAddressId.isEmpty()) {
			b.append(String.format("\"ReceiveAddressID\":\"%s\",", new Object[]{this.receiveAddressId}));
		}

		if (this.tips != null && !this.tips.isEmpty()) {
			//备注为用户输入，需转义
			b.append(String.format("\"Tips\":%s", new Object[]{JSONObject.quote(this.tips)}));
		} else {
			// With no tips, this removes the comma left by PeiSongFee or ReceiveAddressID, so the
			// object ends as ..."PeiSongFee":0}.
			b.deleteCharAt(b.length() - 1);
		}

		b.append('}');
		return b.toString();
	}

	public String getTips()
	{
		return this.tips;
	}

	public int getGoodsCount()
	{
		return this.goods.size();
	}

	//去除订单中的商品
	public boolean removeGoods(Goods goods)
	{
		// Only the first entry with the same id and options loses one unit; once the same-id run
		// has been passed without a match, the method returns false. An entry that reaches 0 is
		// removed, and the totals then drop by its own prices.
		Goods exist = null;

		int i;
		for(i = 0; i < this.goods.size(); ++i) {
			if (((Goods)this.goods.get(i)).getId().equals(goods.getId())) {
				exist = (Goods)this.goods.get(i);
				if (exist.hasSameOptions(goods)) {
					exist.setCount(exist.getCount() - 1);
					if (exist.getCount() <= 0) {
						this.goods.remove(exist);
					}

					this.goodsPrice -= exist.getPrice();
					this.goodsPrice -= exist.getExtraPrice();
					if (this.catchModel != 1) {
						this.bagPrice -= exist.getBagPrice();
					}

					Iterator it = this.listeners.iterator();

					while(it.hasNext()) {
						OrderListener listener = (OrderListener)it.next();
						if (listener != null) {
							listener.onGoodsChanged(exist.getId());
						}
					}

					return true;
				}
			} else if (exist != null) {
				return false;
			}
		}

		return false;
	}

	//刷新商品列表
	public void refreshGoods(Shop shop, ShopOrder order)
	{
		// A TreeSet joins the old and new ids, so each id is sent once, in sorted order, even when
		// it is in both lists.
		Set ids = new TreeSet();
		Iterator it = this.goods.iterator();

		while(it.hasNext()) {
			Goods oldGoods = (Goods)it.next();
			ids.add(oldGoods.getId());
		}

		this.goods = new ArrayList();
		this.goodsPrice = 0;
		this.bagPrice = 0;
		this.peiSongFee = 0;
		this.tips = null;
		int gi = 0;

		// Each goods comes from the shop's current catalogue and keeps the order's tags and count;
		// goods the shop no longer has are dropped.
		for(int gCount = order.getGoodsCount(); gi < gCount; ++gi) {
			Goods orderGoods = order.getGoodsAt(gi);
			Goods shopGoods = shop.getGoodsById(orderGoods.getId());
			if (shopGoods != null) {
				Goods added = shopGoods.copy();
				added.copyTagsFrom(orderGoods);
				added.setCount(orderGoods.getCount());
				this.goods.add(added);
				ids.add(shopGoods.getId());
			}
		}

		// The totals are recomputed after the rebuild, and the bag fee uses this order's
		// catchModel, not the other order's.
		this.recomputeGoodsPrice();
		this.recomputeBagPrice();
		it = ids.iterator();

		while(it.hasNext()) {
			String gid = (String)it.next();
			Iterator listenerIt = this.listeners.iterator();

			while(listenerIt.hasNext()) {
				OrderListener listener = (OrderListener)listenerIt.next();
				if (listener != null) {
					listener.onGoodsChanged(gid);
				}
			}
		}

	}

	public void setBagPrice(int price)
	{
		this.bagPrice = price;
	}

	/**
	 * Only the callback hears of the change; bagPrice stays as it was until recomputeBagPrice
	 * runs.
	 */
	public void setCatchModel(int model)
	{
		this.catchModel = model;
		if(callback != null)
			callback.onCatchModelChanged(model);
	}
}
