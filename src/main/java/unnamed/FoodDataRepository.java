/*
 * Caches shop, shop-group, goods, common-place, address, order and suggestion data from JSON
 * payloads into a database whose DAOs init() stores in static fields, so init() must run before
 * any other method here. Ordered lists are not kept as columns but as chains of link rows: a
 * "Head" row points to the first id, each id points to the next, the last points to the string
 * "null", and most chains also keep an "End" row pointing to the last id. Save methods build those
 * rows from JSON arrays, and helper methods splice single nodes in or out. The get...Chain methods
 * rebuild ordered id lists by walking from Head, or from End for addresses. The nested helpers
 * share the static DAOs and call one another, and the outer class's methods combine several of
 * them for one server payload.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.example.epcr.base.bs_room.RoomDB;
import com.example.epcr.task.tk_actor.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and static methods; the nested helpers reach the same DAO fields
 * directly or through the getters.
 */
public abstract class FoodDataRepository {

	/**
	 * Assigned once in init(), as is every DAO field below; until then they are null and any
	 * helper call throws NullPointerException.
	 */
	public static RoomDB database;
	public static ShopDao shopDao;
	public static ShopGroupDao shopGroupDao;
	public static GoodsDao goodsDao;
	public static GoodsGroupDao goodsGroupDao;
	public static CommonPlaceDao commonPlaceDao;
	public static LinkDao linkDao;
	public static ShopGroupLinkDao shopGroupLinkDao;
	public static ExAddressLinkDao exAddressLinkDao;
	public static GoodsGroupLinkDao goodsGroupLinkDao;
	public static ExAddressDao exAddressDao;
	public static OrderDao orderDao;
	public static SuggestDao suggestDao;

	/**
	 * The getters return the same static references the helpers read directly, so they too give
	 * null before init().
	 */
	public static LinkDao getLinkDao() {
		return linkDao;
	}

	public static SuggestDao getSuggestDao() {
		return suggestDao;
	}

	public static CommonPlaceDao getCommonPlaceDao() {return commonPlaceDao;}

	public static OrderDao getOrderDao() {
		return orderDao;
	}

	public static ExAddressDao getExAddressDao() {
		return exAddressDao;
	}

	public static ShopDao getShopDao() {
		return shopDao;
	}

	public static GoodsDao getGoodsDao() {
		return goodsDao;
	}

	public static GoodsGroupDao getGoodsGroupDao() {
		return goodsGroupDao;
	}

	public static GoodsGroupLinkDao getGoodsGroupLinkDao() {
		return goodsGroupLinkDao;
	}

	public static ShopGroupLinkDao getShopGroupLinkDao() {
		return shopGroupLinkDao;
	}

	public static ExAddressLinkDao getExAddressLinkDao() {
		return exAddressLinkDao;
	}

	public static ShopGroupDao getShopGroupDao() {
		return shopGroupDao;
	}

	public static RoomDB getDatabase() {
		return database;
	}

	/**
	 * 判断两个字符串是否相等
	 */
	public static boolean stringEquals(String a, String b) {
		// Null-safe equality: two nulls count as equal and a null never equals a string;
		// moveShopInGroup relies on this to compare ids that may be null.
		if (a == null) {
			return b == null;
		} else {
			if (b == null) return false;
			else return a.equals(b);
		}
	}

	/**
	 * 批量保存商家列表
	 */
	public static boolean saveShopList(JSONArray shopArray) {
		// A null or empty array writes nothing and returns false; otherwise the result is true
		// even if every element was skipped.
		if (shopArray == null || shopArray.length() <= 0) return false;

		List shops = new ArrayList();
		for (int i = 0; i < shopArray.length(); i++) {
			// An element for which getJSONObjectAt gives null is skipped, so one unreadable entry
			// does not stop the rest of the batch.
			JSONObject shopObj = Logger.getJSONObjectAt(shopArray, i);
			if (shopObj == null) continue;

			ShopEntity shop = new ShopEntity();
			// ShopID is read with a null fallback, while text fields fall back to empty strings;
			// JSONObject.optDouble gives 0 for a missing coordinate or one it cannot read as a
			// number.
			shop.a = Logger.optString(shopObj, "ShopID", null);
			shop.d = Logger.optString(shopObj, "Version", "");
			shop.j = Logger.optString(shopObj, "IconStamp", "");
			shop.l = Logger.optString(shopObj, "Position", "");
			shop.c = Logger.optString(shopObj, "ShopName", "");
			shop.p = Logger.optString(shopObj, "OpenTime", "");
			shop.q = Logger.optString(shopObj, "Announcement", "");
			shop.r = Logger.optString(shopObj, "Telephone", "");
			shop.m = shopObj.optDouble("Latitude", 0);
			shop.n = shopObj.optDouble("Longitude", 0);

			shops.add(shop);
		}
		// The whole batch goes to upsertAll in one call, whereas saveBrowseShops sends the same
		// fields to insertAll.
		shopDao.upsertAll(shops);
		return true;
	}

	/**
	 * Appends the group id to the global ShopGroupLink chain first, then stores the group row and
	 * its own shop chain; both helpers' results are ignored and true is always returned.
	 */
	public static boolean saveShopGroupWithLinks(String shopGroup, JSONObject groupObj) {
		// 1.新建一个商家组
		LinkChainHelper.addShopGroupLink(shopGroup);
		// 2.添加组信息
		ShopGroupHelper.saveShopGroup(shopGroup, groupObj);
		return true;
	}

	public static boolean saveShopGroupInfo(String shopGroupID, JSONObject jsonObj) {
		// Stores only the group row and its shop chain; unlike saveShopGroupWithLinks it leaves
		// the ShopGroupLink chain untouched.
		return ShopGroupHelper.saveShopGroup(shopGroupID, jsonObj);
	}

	/**
	 * 批量保存商家ID
	 */
	public static boolean saveShopIds(JSONArray shopIds) {
		// There is no null check, so a null array throws here. Each element becomes a shop row
		// holding only its id and goes to insertIds; an empty array writes nothing and returns
		// false.
		int size = shopIds.length();
		List<ShopEntity> shops = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			String shopId = Logger.getStringAt(shopIds, i);
			ShopEntity shop = new ShopEntity();
			shop.a = shopId;
			shops.add(shop);
		}
		if (shops.size() > 0) {
			shopDao.insertIds(shops);
			return true;
		}
		return false;
	}

	/**
	 * shopDetail is read twice: ShopHelper.saveShop stores the shop row and its GoodsGroupLink and
	 * GoodsLink id chains, and the loops below store each group and goods item from the GoodsGroup
	 * and Goods maps under those ids. A null shopDetail returns false before the browse chain is
	 * touched.
	 */
	public static boolean importShopDetail(String shopID, String nextShopID, JSONObject shopDetail) {
		if (shopDetail == null)
			return false;

		// 将该货店添加到浏览栈
		LinkChainHelper.addBrowseShop(shopID, nextShopID);
		// 保存货店信息
		ShopHelper.saveShop(shopID, shopDetail);
		// 保存货架信息（包括货品）
		JSONArray goodsGroupLinks = Logger.optJSONArray(shopDetail, "GoodsGroupLink");
		// An id listed in GoodsGroupLink but absent from the GoodsGroup map reaches saveGoodsGroup
		// with whatever optJSONObject gives for a missing key; a null there makes
		// saveGoodsGroupDetail return false, and the loop goes on.
		JSONObject goodsGroups = Logger.optJSONObject(shopDetail, "GoodsGroup");
		// The null check sits in the loop condition, so a missing link array skips the loop
		// instead of throwing.
		for (int i = 0; goodsGroupLinks != null && i < goodsGroupLinks.length(); i++) {
			String goodsGroup = Logger.getStringAt(goodsGroupLinks, i);
			GoodsGroupHelper.saveGoodsGroup(shopID, goodsGroup, Logger.optJSONObject(goodsGroups, goodsGroup));
		}
		// 保存货品信息
		JSONArray goodsLinks = Logger.optJSONArray(shopDetail, "GoodsLink");
		// Each goods entry is stored with shopID as its shop and looked up in the Goods map by the
		// id from GoodsLink; a false from saveGoodsDetail for a missing entry is ignored.
		JSONObject goodsInfos = Logger.optJSONObject(shopDetail, "Goods");
		for (int i = 0; goodsLinks != null && i < goodsLinks.length(); i++) {
			String goods = Logger.getStringAt(goodsLinks, i);
			GoodsHelper.saveGoods(shopID, goods, Logger.optJSONObject(goodsInfos, goods));
		}
		// Returns true whenever shopDetail is non-null, whatever the individual saves reported.
		return true;
	}

	/**
	 * Same saving steps as importShopDetail, except that updateBrowseShop moves the shop within
	 * the browse chain instead of addBrowseShop pushing it on top. A refusal from
	 * updateBrowseShop, for example when the next shop would not change, does not stop the saves.
	 */
	public static boolean stageShopDetail(String shopID, String oldPrevShopID, String oldNextShopID, String newPrevShopID, String newNextShopID, JSONObject shopDetail) {
		if (shopDetail == null) return false;

		// 在浏览栈中移动该货店
		LinkChainHelper.updateBrowseShop(shopID, oldPrevShopID, oldNextShopID, newPrevShopID, newNextShopID);
		// 保存货店信息
		ShopHelper.saveShop(shopID, shopDetail);
		// 保存货架信息（包括货品）
		JSONArray goodsGroupLinks = Logger.optJSONArray(shopDetail, "GoodsGroupLink");
		JSONObject goodsGroups = Logger.optJSONObject(shopDetail, "GoodsGroup");
		for (int i = 0; goodsGroupLinks != null && i < goodsGroupLinks.length(); i++) {
			String goodsGroup = Logger.getStringAt(goodsGroupLinks, i);
			GoodsGroupHelper.saveGoodsGroup(shopID, goodsGroup, Logger.optJSONObject(goodsGroups, goodsGroup));
		}
		// 保存货品信息
		JSONArray goodsLinks = Logger.optJSONArray(shopDetail, "GoodsLink");
		JSONObject goodsInfos = Logger.optJSONObject(shopDetail, "Goods");
		for (int i = 0; goodsLinks != null && i < goodsLinks.length(); i++) {
			String goods = Logger.getStringAt(goodsLinks, i);
			GoodsHelper.saveGoods(shopID, goods, Logger.optJSONObject(goodsInfos, goods));
		}
		return true;
	}

	/**
	 * groupNeighbours must map every key in groupVersions that has a readable version to a Pair of
	 * (previous shop, next shop) in that group; a missing entry leaves neighbours null, and
	 * reading .first throws NullPointerException, which is not caught here. For each group,
	 * updateShopGroupLink stores the version and joins the shop's neighbours; the shop is then
	 * unlinked from ShopLink and pushed to the head of the browse chain.
	 */
	public static boolean addLinkedShop(JSONObject groupVersions, String shopID, String prevShopID, String nextShopID, String nextBrowseShopID, Map groupNeighbours) {
		// 更新各商家组的链表及版本
		for (Iterator<String> iter = groupVersions.keys(); iter.hasNext(); ) {
			String key = iter.next();
			String version = Logger.optStringValue(groupVersions, key);
			// Keys whose version cannot be read are skipped, so those groups keep their old
			// version and links.
			if (key != null && version != null) {
				Pair neighbours = (Pair) groupNeighbours.get(key);
				ShopGroupHelper.updateShopGroupLink(key, shopID, (String) neighbours.first, (String) neighbours.second, version);
			}
		}
		// 从商家链表中移除该商家
		ShopHelper.addShopLinks(shopID, prevShopID, nextShopID);
		// 将该商家加到浏览栈头部
		LinkChainHelper.addBrowseShop(shopID, nextBrowseShopID);
		return true;
	}

	/**
	 * Moves a shop out of the browse chain and into the stored lists: it is appended to ShopLink's
	 * tail, cut out of BrowseShopLink by joining prevBrowseShopID to nextBrowseShopID, then
	 * appended to the group's tail. Helper results are ignored and true is always returned.
	 */
	public static boolean addShopToGroupLinks(String shopID, String prevBrowseShopID, String nextBrowseShopID, String shopGroupID) {
		// 更新ShopLink
		LinkChainHelper.addShopLink(shopID);
		// 更新BrowseShopLink：连接前后店铺，删除该商家的位置
		LinkChainHelper.replaceBrowseShop(shopID, prevBrowseShopID, nextBrowseShopID);
		// 将商家加入商家组
		ShopGroupHelper.addShopToGroup(shopGroupID, shopID);
		return true;
	}

	/**
	 * Moves headCommonPlaceID within CommonPlaceLink in one transaction. The pairs are
	 * tailCommonPlace -> newCommonPlace (its old neighbours joined), headCommonPlaceID ->
	 * nextHeadCommonPlace, and prevCommonPlace -> headCommonPlaceID. A tail or prev given as the
	 * string "null" becomes Head. End moves to headCommonPlaceID when nextHeadCommonPlace is "null",
	 * or to tailCommonPlace when newCommonPlace is. Any failure, including a Java null argument,
	 * rolls all back and returns false.
	 */
	public static boolean addCommonPlaceLinks(String headCommonPlaceID, String newCommonPlace, String tailCommonPlace, String nextHeadCommonPlace, String prevCommonPlace) {
		try {
			database.runInTransaction(new Runnable() {
				@Override
				public void run() {
					// One object carries all the rows, so each insert must run before its fields
					// are changed for the next row.
					LinkEntity link = new LinkEntity();
					link.a = "CommonPlaceLink";
					if (tailCommonPlace.equals("null")) {
						link.b = "Head";
					} else {
						link.b = tailCommonPlace;
					}
					link.c = newCommonPlace;
					FoodDataRepository.getLinkDao().insert(link);

					link.b = headCommonPlaceID;
					link.c = nextHeadCommonPlace;
					FoodDataRepository.getLinkDao().insert(link);

					if (prevCommonPlace.equals("null")) {
						link.b = "Head";
					} else {
						link.b = prevCommonPlace;
					}
					link.c = headCommonPlaceID;
					FoodDataRepository.getLinkDao().insert(link);

					if (nextHeadCommonPlace.equals("null") || newCommonPlace.equals("null")) {
						link.b = "End";
						link.c = nextHeadCommonPlace.equals("null") ? headCommonPlaceID : tailCommonPlace;
						FoodDataRepository.getLinkDao().insert(link);
					}
				}
			});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true only if both steps succeed: the shop is unlinked from shopGroupID's chain using
	 * linkAware's (previous, next) pair with the version stored, then appended to newShopGroupID.
	 * A null linkAware, or a false from the first step, stops before anything further is written.
	 */
	public static boolean addShopLinkIfValid(String shopGroupID, String shopID, String newShopGroupID, String version, String nextShopGroupID, Pair linkAware) {
		if (linkAware != null) {
			if (ShopGroupHelper.updateShopGroupLink(shopGroupID, shopID, (String) linkAware.first, (String) linkAware.second, version))
				if (ShopGroupHelper.addShopToGroup(newShopGroupID, shopID))
					return true;
		}
		return false;
	}

	/**
	 * Stores one suggestion row from the four values without writing a SuggestLink row, so it
	 * stays out of getSuggestChain until a link names it; SuggestHelper.addSuggest does both
	 * steps.
	 */
	public static boolean addSuggest(String oid, String category, String date, String content) {
		final SuggestEntity newSuggest = new SuggestEntity();
		newSuggest.a = oid;
		newSuggest.b = category;
		newSuggest.c = date;
		newSuggest.d = content;
		suggestDao.insert(newSuggest);
		return true;
	}

	public static boolean saveSuggests(JSONArray objs) {
		// Null or empty input returns false. Each readable object becomes a row from _id (null
		// fallback), ShopID, Date and Content, and the batch goes to insertAll with no link rows.
		if (objs == null || objs.length() <= 0) return false;

		List<SuggestEntity> suggests = new ArrayList<>();
		for (int i = 0; i < objs.length(); i++) {
			JSONObject suggestObj = Logger.getJSONObjectAt(objs, i);
			if (suggestObj == null) continue;
			SuggestEntity suggest = new SuggestEntity();
			suggest.a = Logger.optString(suggestObj, "_id", null);
			suggest.b = Logger.optString(suggestObj, "ShopID", "");
			suggest.c = Logger.optString(suggestObj, "Date", "");
			suggest.d = Logger.optString(suggestObj, "Content", "");
			suggests.add(suggest);
		}
		suggestDao.insertAll(suggests);
		return true;
	}

	/**
	 * Must run before anything else in this class: it builds the database, assigns every static
	 * DAO field from it, and finally creates the AppPrefs singleton so that clearPrefs later finds
	 * an instance.
	 */
	public static void init() {
		Logger.log("FD.Init...");

		// 初始化数据库实例
		database = RoomFactory.builder(App.getAppContext(), RoomDB.class, "RoomDB").configure().migrate().build();
		linkDao = database.getCacheDao();
		commonPlaceDao = (CommonPlaceDao) database.getVehicleDao();
		shopGroupDao = (ShopGroupDao) database.getConfigDao();
		shopDao = (ShopDao) database.getLogDao();
		goodsDao = (GoodsDao) database.getTaskDao();
		goodsGroupDao = (GoodsGroupDao) database.getSyncDao();
		shopGroupLinkDao = database.getMessageDao();
		exAddressLinkDao = database.getDispatchDao();
		// goodsGroupLinkDao is the only DAO constructed here instead of being taken from a
		// database getter.
		goodsGroupLinkDao = new GoodsGroupLinkDaoImpl(database);
		exAddressDao = (ExAddressDao) database.getPatientDao();
		orderDao = database.getDrugDao();
		suggestDao = (SuggestDao) database.getOrderDao();

		AppPrefs.getInstance();
	}

	/**
	 * Resets the customer's version string to empty, then clears each DAO table in turn; AppPrefs'
	 * stored preferences are not touched.
	 */
	public static void clearAll() {
		Customer.getInstance().setVersion("");
		commonPlaceDao.clear();
		shopGroupDao.clear();
		shopDao.clear();
		goodsDao.deleteAll();
		goodsGroupDao.clear();
		linkDao.clear();
		shopGroupLinkDao.clear();
		exAddressLinkDao.clear();
		goodsGroupLinkDao.clear();
		exAddressDao.clear();
		orderDao.deleteAll();
		suggestDao.clear();
	}


	/**
	 * Maintains the app-wide chains that share one link table, told apart by a table-name string:
	 * ShopGroupLink, ShopLink, CommonPlaceLink, BrowseShopLink and SuggestLink. It writes them
	 * whole from arrays, appends at the tail through the End row, pushes onto or splices the
	 * browse chain, and reads chains back by walking from Head. The print methods only log.
	 */
	public abstract static class LinkChainHelper {
		public static void printSuggests() {
			Logger.log("Suggest: \n");
			List<SuggestEntity> suggests = getSuggestDao().getAll();
			for (int i = 0; i < suggests.size(); i++) {
				Logger.log(suggests.get(i).toString());
			}
		}

		public static void printSuggestLinks() {
			Logger.log("SuggestLinks: \n");
			List<String> links = getSuggestChain();
			for (int i = 0; i < links.size(); i++) {
				Logger.log("Suggest " + i + " : " + links.get(i));
			}
		}

		public static void printLinks() {
			List<LinkEntity> commonPlaceLinks = FoodDataRepository.getLinkDao().getByTable("CommonPlaceLink");
			List<LinkEntity> shopGroupLinks = FoodDataRepository.getLinkDao().getByTable("ShopGroupLink");
			List<LinkEntity> shopLinks = FoodDataRepository.getLinkDao().getByTable("ShopLink");
			Logger.log("CommonPlaceLinks: \n");
			for (int i = 0; i < commonPlaceLinks.size(); i++) {
				LinkEntity link = commonPlaceLinks.get(i);
				Logger.log(link.toString());
			}
			Logger.log("ShopGroupLinks: \n");
			for (int i = 0; i < shopGroupLinks.size(); i++) {
				LinkEntity link = shopGroupLinks.get(i);
				Logger.log(link.toString());
			}

			Logger.log("ShopLinks: \n");
			for (int i = 0; i < shopLinks.size(); i++) {
				LinkEntity link = shopLinks.get(i);
				Logger.log(link.toString());
			}
		}

		/**
		 * Logs each browse-chain shop with its description, preferring the customer's
		 * favourite-shop record over the general one for the same id, then dumps the raw link rows
		 * so they can be compared with the walked order.
		 */
		public static void printBrowseShops() {
			Logger.log("BrowseShopLinks: \n");

			List<String> links = getBrowseShopChain();
			for (int i = 0; i < links.size(); i++) {
				String shopID = links.get(i);
				Shop shopInfo;
				Shop favouriteShopInfo = Customer.getInstance().getFavouriteShopByKey(shopID);
				if (favouriteShopInfo == null) shopInfo = Customer.getInstance().getShopByKey(shopID);
				else shopInfo = favouriteShopInfo;
				Logger.log(shopID + " " + shopInfo.describe());
			}

			List<LinkEntity> rawLinks = FoodDataRepository.getLinkDao().getByTable("BrowseShopLink");
			for (int i = 0; i < rawLinks.size(); i++) {
				LinkEntity link = rawLinks.get(i);
				Logger.log(link.toString());
			}
		}

		public static void printDebugState() {
			Logger.log(Customer.getInstance().toString());
		}

		/**
		 * Loads all ShopGroupLink rows into a map from each row's b to its c, then follows it from
		 * Head until an id has no entry or maps to the string "null". Example: rows Head→G1,
		 * G1→G2, G2→null, End→G2 give [G1, G2]; the End row is never reached because no node
		 * points to "End". The walk has no step limit, so it ends only if the pairs form no cycle.
		 */
		public static List getShopGroupChain() {
			List<String> shopGroupObj = new ArrayList<>();
			List<LinkEntity> shopGroupSet = FoodDataRepository.getLinkDao().getByTable("ShopGroupLink");
			Map shopGroupChain = new TreeMap<String, String>();
			for (int i = 0; i < shopGroupSet.size(); i++) {
				LinkEntity shopGroup = shopGroupSet.get(i);
				shopGroupChain.put(shopGroup.b, shopGroup.c);
			}

			String nextID = (String) shopGroupChain.get("Head");
			while (nextID != null && !nextID.equals("null")) {
				shopGroupObj.add(nextID);
				nextID = (String) shopGroupChain.get(nextID);
			}
			return shopGroupObj;
		}

		/**
		 * Same walk as getShopGroupChain over the CommonPlaceLink rows.
		 */
		public static List getCommonPlaceChain() {
			List<String> commonPlaceObj = new ArrayList<>();
			List<LinkEntity> commonPlaceLink = FoodDataRepository.getLinkDao().getByTable("CommonPlaceLink");
			Map commonPlaceChain = new TreeMap<String, String>();
			for (int i = 0; i < commonPlaceLink.size(); i++) {
				LinkEntity link = commonPlaceLink.get(i);
				commonPlaceChain.put(link.b, link.c);
			}
			String nextID = (String) commonPlaceChain.get("Head");
			while (nextID != null && !nextID.equals("null")) {
				commonPlaceObj.add(nextID);
				nextID = (String) commonPlaceChain.get(nextID);
			}
			return commonPlaceObj;
		}

		/**
		 * getOrDefault with a null default acts like get, so a chain with no Head row yields an
		 * empty list.
		 */
		public static List getSuggestChain() {
			List<String> suggestObj = new ArrayList<>();
			List<LinkEntity> suggestLinks = FoodDataRepository.getLinkDao().getByTable("SuggestLink");
			Map suggestChain = new TreeMap<String, String>();
			for (int i = 0; i < suggestLinks.size(); i++) {
				LinkEntity suggest = suggestLinks.get(i);
				suggestChain.put(suggest.b, suggest.c);
			}

			String nextID = (String) suggestChain.getOrDefault("Head", null);
			while (nextID != null && !nextID.equals("null")) {
				suggestObj.add(nextID);
				nextID = (String) suggestChain.get(nextID);
			}
			return suggestObj;
		}

		/**
		 * Same walk over ShopLink; a TreeMap keeps one successor per key, so when keys repeat the
		 * last row read wins.
		 */
		public static List getShopChain() {
			List<String> shopObj = new ArrayList<>();
			List<LinkEntity> shopLinks = FoodDataRepository.getLinkDao().getByTable("ShopLink");
			Map shopChain = new TreeMap<String, String>();
			for (int i = 0; i < shopLinks.size(); i++) {
				LinkEntity shop = shopLinks.get(i);
				shopChain.put(shop.b, shop.c);
			}

			String nextID = (String) shopChain.get("Head");
			while (nextID != null && !nextID.equals("null")) {
				shopObj.add(nextID);
				nextID = (String) shopChain.get(nextID);
			}
			return shopObj;
		}

		/**
		 * Same walk over BrowseShopLink; none of the methods here writes an End row for this
		 * chain.
		 */
		public static List getBrowseShopChain() {
			List<String> shopGroupObj = new ArrayList<>();
			List<LinkEntity> shopGroupSet = FoodDataRepository.getLinkDao().getByTable("BrowseShopLink");
			Map shopGroupChain = new TreeMap<String, String>();
			for (int i = 0; i < shopGroupSet.size(); i++) {
				LinkEntity shopGroup = shopGroupSet.get(i);
				shopGroupChain.put(shopGroup.b, shopGroup.c);
			}

			String nextID = (String) shopGroupChain.getOrDefault("Head", null);
			while (nextID != null && !nextID.equals("null")) {
				shopGroupObj.add(nextID);
				nextID = (String) shopGroupChain.get(nextID);
			}
			return shopGroupObj;
		}

		/**
		 * Appends newShopGroup at the tail using the End row. The fetched End row has its key
		 * rewritten to the old tail (or Head when empty) and its value set to the new id, so it is
		 * saved as the tail's forward pair; two new rows then end the chain at the new id and
		 * repoint End. Example: Head→G1, G1→null, End→G1 plus G2 writes G1→G2, G2→null, End→G2.
		 * This holds only if insertAll replaces the stored rows that have the same keys.
		 */
		public static boolean addShopGroupLink(String newShopGroup) {
			try {
				List<LinkEntity> links = new ArrayList<>();

				LinkEntity lastLink = FoodDataRepository.getLinkDao().findLink("ShopGroupLink", "End");
				// No End row means the chain has never been written; a fresh entity with only the
				// table name set is used, and the check below sends it down the Head branch.
				if (lastLink == null) {
					// 空链表
					lastLink = new LinkEntity();
					lastLink.a = "ShopGroupLink";
				}
				// A c that is Java null or the string "null" both count as an empty chain.
				if (lastLink.c == null || lastLink.c.equals("null")) {
					// head新增
					lastLink.b = "Head";
				} else {
					// 非空链表，在末尾加新节点
					lastLink.b = lastLink.c;
				}
				lastLink.c = newShopGroup;
				links.add(lastLink);

				LinkEntity groupLink = new LinkEntity();
				groupLink.a = "ShopGroupLink";
				groupLink.b = newShopGroup;
				groupLink.c = "null";
				links.add(groupLink);

				LinkEntity newLink = new LinkEntity();
				newLink.a = "ShopGroupLink";
				newLink.b = "End";
				newLink.c = newShopGroup;
				links.add(newLink);

				// All three rows go in one insertAll call; any exception returns false.
				FoodDataRepository.getLinkDao().insertAll(links);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Same append-at-tail steps as addShopGroupLink, applied to the ShopLink chain.
		 */
		public static boolean addShopLink(String newShop) {
			try {
				List<LinkEntity> links = new ArrayList<>();

				LinkEntity lastLink = FoodDataRepository.getLinkDao().findLink("ShopLink", "End");
				if (lastLink == null) {
					// 空链表
					lastLink = new LinkEntity();
					lastLink.a = "ShopLink";
				}
				if (lastLink.c == null || lastLink.c.equals("null")) {
					// head新增
					lastLink.b = "Head";
				} else {
					// 非空链表，在末尾加新节点
					lastLink.b = lastLink.c;
				}
				lastLink.c = newShop;
				links.add(lastLink);

				LinkEntity shopLink = new LinkEntity();
				shopLink.a = "ShopLink";
				shopLink.b = newShop;
				shopLink.c = "null";
				links.add(shopLink);

				LinkEntity newLink = new LinkEntity();
				newLink.a = "ShopLink";
				newLink.b = "End";
				newLink.c = newShop;
				links.add(newLink);

				FoodDataRepository.getLinkDao().insertAll(links);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * 插入一个新的浏览店铺
		 */
		public static boolean addBrowseShop(String shopID, String afterShop) {
			// Pushes shopID on top of the browse chain: Head is repointed to it, and it points to
			// afterShop, or to "null" when afterShop is null. The old Head target is not relinked,
			// so afterShop must be the shop Head pointed to before or nodes drop out of the walk;
			// shopID's old position, if any, is not removed here.
			try {
				List links = new ArrayList();
				LinkEntity headBrowseShopLink = new LinkEntity();
				headBrowseShopLink.a = "BrowseShopLink";
				headBrowseShopLink.b = "Head";
				headBrowseShopLink.c = shopID;
				links.add(headBrowseShopLink);

				LinkEntity newBrowseShopLink = new LinkEntity();
				newBrowseShopLink.a = "BrowseShopLink";
				newBrowseShopLink.b = shopID;
				newBrowseShopLink.c = afterShop;
				if (newBrowseShopLink.c == null) newBrowseShopLink.c = "null";
				links.add(newBrowseShopLink);

				getLinkDao().insertAll(links);
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		/**
		 * Moves shopID between newPrevShopID and newNextShopID and joins its old neighbours. It
		 * returns false when the shop would point to itself or its next shop would stay the same,
		 * both null included. A null prev means Head and a null next means "null". Example:
		 * Head→A, A→B, B→C, C→null; moving A behind B (oldPrev null, oldNext B, newPrev B, newNext
		 * C) writes B→A, A→C, Head→B.
		 */
		public static boolean updateBrowseShop(String shopID, String oldPrevShopID, String oldNextShopID, String newPrevShopID, String newNextShopID) {
			if (shopID.equals(newNextShopID)) return false;
			if (oldNextShopID == null) {
				if (newNextShopID == null) return false;
			} else {
				if (oldNextShopID.equals(newNextShopID)) return false;
			}

			try {
				List links2Insert = new ArrayList();

				LinkEntity prevToShopLink = new LinkEntity();
				prevToShopLink.a = "BrowseShopLink";
				prevToShopLink.b = newPrevShopID == null ? "Head" : newPrevShopID;
				prevToShopLink.c = shopID;
				links2Insert.add(prevToShopLink);

				LinkEntity shopToNextLink = new LinkEntity();
				shopToNextLink.a = "BrowseShopLink";
				shopToNextLink.b = shopID;
				shopToNextLink.c = newNextShopID == null ? "null" : newNextShopID;
				links2Insert.add(shopToNextLink);

				LinkEntity oldPrevToOldNextLink = new LinkEntity();
				oldPrevToOldNextLink.a = "BrowseShopLink";
				oldPrevToOldNextLink.b = oldPrevShopID == null ? "Head" : oldPrevShopID;
				oldPrevToOldNextLink.c = oldNextShopID == null ? "null" : oldNextShopID;
				links2Insert.add(oldPrevToOldNextLink);

				getLinkDao().insertAll(links2Insert);
			} catch (Exception e) {
			}
			return true;
		}

		/**
		 * 将前一店铺直接指向后一店铺，并删除该店铺的链接
		 */
		public static boolean replaceBrowseShop(String placeholderID, String afterShop, String beforeShop) {
			// Cuts placeholderID out of the browse chain: the row under afterShop (or Head when
			// null) is updated to point at beforeShop (or "null"), then the same object, rekeyed
			// to placeholderID, is passed to delete. The update must run before the key change
			// because one object serves both calls. addShopToGroupLinks passes the removed shop's
			// previous neighbour as afterShop and its next as beforeShop.
			try {
				LinkEntity link = new LinkEntity();
				link.a = "BrowseShopLink";
				link.b = afterShop == null ? "Head" : afterShop;
				link.c = beforeShop == null ? "null" : beforeShop;
				getLinkDao().update(link);

				link.b = placeholderID;
				getLinkDao().delete(link);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Rebuilds the browse chain from scratch: every BrowseShopLink row is deleted, then size+1
		 * rows are written, Head→first, each id→the next, last→"null", with no End row. Example:
		 * [S1, S2] gives Head→S1, S1→S2, S2→null. shopDetails is then parsed like saveShopList but
		 * sent to insertAll; it must be non-null, since its length is read without a check.
		 */
		public static boolean saveBrowseShops(JSONArray shopIDs, JSONArray shopDetails) {
			if (shopIDs == null || shopIDs.length() <= 0) return false;

			// Clearing first drops the pairs of ids that are no longer in the list.
			FoodDataRepository.getLinkDao().deleteByTable("BrowseShopLink");
			int size = shopIDs.length();
			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "BrowseShopLink";
			link.b = "Head";
			link.c = Logger.getStringAt(shopIDs, 0);
			links.add(link);

			// size-1 iterations link neighbours; a one-element array skips the loop and gets only
			// Head→id and id→"null".
			for (int i = 0; i < size - 1; i++) {
				LinkEntity aLink = new LinkEntity();
				aLink.a = "BrowseShopLink";
				aLink.b = Logger.getStringAt(shopIDs, i);
				aLink.c = Logger.getStringAt(shopIDs, i + 1);
				links.add(aLink);
			}
			// 末节点指向null
			link = new LinkEntity();
			link.a = "BrowseShopLink";
			link.b = Logger.getStringAt(shopIDs, size - 1);
			link.c = "null";
			links.add(link);

			FoodDataRepository.getLinkDao().insertAll(links);

			List<ShopEntity> shops = new ArrayList<>();
			for (int i = 0; i < shopDetails.length(); i++) {
				JSONObject shopObj = Logger.getJSONObjectAt(shopDetails, i);
				if (shopObj == null) continue;

				ShopEntity shop = new ShopEntity();
				shop.a = Logger.optString(shopObj, "ShopID", null);
				shop.d = Logger.optString(shopObj, "Version", "");
				shop.j = Logger.optString(shopObj, "IconStamp", "");
				shop.l = Logger.optString(shopObj, "Position", "");
				shop.c = Logger.optString(shopObj, "ShopName", "");
				shop.p = Logger.optString(shopObj, "OpenTime", "");
				shop.q = Logger.optString(shopObj, "Announcement", "");
				shop.r = Logger.optString(shopObj, "Telephone", "");
				shop.m = shopObj.optDouble("Latitude", 0);
				shop.n = shopObj.optDouble("Longitude", 0);
				shops.add(shop);
			}
			FoodDataRepository.getShopDao().insertAll(shops);
			return true;
		}

		/**
		 * Same rebuild as saveBrowseShops from a List of id strings, without shop details; each
		 * element is cast to String, so any other element type throws ClassCastException.
		 */
		public static boolean saveBrowseShopIds(List shopIDs) {
			if (shopIDs == null || shopIDs.size() <= 0) return false;

			FoodDataRepository.getLinkDao().deleteByTable("BrowseShopLink");
			int size = shopIDs.size();
			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "BrowseShopLink";
			link.b = "Head";
			link.c = (String) shopIDs.get(0);
			links.add(link);

			for (int i = 0; i < size - 1; i++) {
				LinkEntity aLink = new LinkEntity();
				aLink.a = "BrowseShopLink";
				aLink.b = (String) shopIDs.get(i);
				aLink.c = (String) shopIDs.get(i + 1);
				links.add(aLink);
			}
			// 末节点指向null
			link = new LinkEntity();
			link.a = "BrowseShopLink";
			link.b = (String) shopIDs.get(size - 1);
			link.c = "null";
			links.add(link);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}

		/**
		 * Writes the CommonPlaceLink chain from an ordered id array: Head→first, each id→next,
		 * last→"null", and End→last, size+2 rows in all. An empty array clears the chain and
		 * returns true; a null array returns false. Existing rows are not deleted before a
		 * non-empty write, so pairs for ids missing from the new array remain in the table.
		 */
		public static boolean saveCommonPlaceLinks(JSONArray linkArray) {
			if (linkArray == null) return false;
			int size = linkArray.length();
			if (size < 1) {
				// 无常用地点，将CommonPlaceLink表清空
				FoodDataRepository.getLinkDao().deleteByTable("CommonPlaceLink");
				return true;
			}

			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "CommonPlaceLink";
			link.b = "Head";
			link.c = Logger.getStringAt(linkArray, 0);
			links.add(link);

			for (int i = 0; i < size - 1; i++) {
				String from = Logger.getStringAt(linkArray, i);
				String to = Logger.getStringAt(linkArray, i + 1);
				LinkEntity aLink = new LinkEntity();
				aLink.a = "CommonPlaceLink";
				aLink.b = from;
				aLink.c = to;
				links.add(aLink);
			}
			// 补上末节点指向null的链接，以及End指向末节点的链接
			link = new LinkEntity();
			link.a = "CommonPlaceLink";
			link.b = Logger.getStringAt(linkArray, size - 1);
			link.c = "null";
			links.add(link);

			LinkEntity endLink = new LinkEntity();
			endLink.a = "CommonPlaceLink";
			endLink.b = "End";
			// End takes the last id from the row just built instead of reading the array again.
			endLink.c = link.b;
			links.add(endLink);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}

		/**
		 * Same construction as saveCommonPlaceLinks on ShopGroupLink. Example: [G1, G2, G3] writes
		 * Head→G1, G1→G2, G2→G3, G3→null, End→G3.
		 */
		public static boolean saveShopGroupLinks(JSONArray linkArray) {
			if (linkArray == null) return false;
			int size = linkArray.length();
			if (size < 1) {
				// 数据库中无商家组，将ShopGroupLink表清空
				FoodDataRepository.getLinkDao().deleteByTable("ShopGroupLink");
				return true;
			}

			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "ShopGroupLink";
			link.b = "Head";
			link.c = Logger.getStringAt(linkArray, 0);
			links.add(link);

			for (int i = 0; i < size - 1; i++) {
				String from = Logger.getStringAt(linkArray, i);
				String to = Logger.getStringAt(linkArray, i + 1);
				LinkEntity aLink = new LinkEntity();
				aLink.a = "ShopGroupLink";
				aLink.b = from;
				aLink.c = to;
				links.add(aLink);
			}
			// 补上末节点指向null的链接，以及End指向末节点的链接
			link = new LinkEntity();
			link.a = "ShopGroupLink";
			link.b = Logger.getStringAt(linkArray, size - 1);
			link.c = "null";
			links.add(link);

			LinkEntity endLink = new LinkEntity();
			endLink.a = "ShopGroupLink";
			endLink.b = "End";
			endLink.c = link.b;
			links.add(endLink);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}

		/**
		 * Same construction again on ShopLink; an empty array clears that chain instead.
		 */
		public static boolean saveShopLinks(JSONArray linkArray) {
			if (linkArray == null) return false;
			int size = linkArray.length();
			if (size < 1) {
				// 数据库中无商家，将ShopLink表清空
				FoodDataRepository.getLinkDao().deleteByTable("ShopLink");
				return true;
			}

			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "ShopLink";
			link.b = "Head";
			link.c = Logger.getStringAt(linkArray, 0);
			links.add(link);

			for (int i = 0; i < size - 1; i++) {
				String from = Logger.getStringAt(linkArray, i);
				String to = Logger.getStringAt(linkArray, i + 1);
				LinkEntity aLink = new LinkEntity();
				aLink.a = "ShopLink";
				aLink.b = from;
				aLink.c = to;
				links.add(aLink);
			}
			// 补上末节点指向null的链接，以及End指向末节点的链接
			link = new LinkEntity();
			link.a = "ShopLink";
			link.b = Logger.getStringAt(linkArray, size - 1);
			link.c = "null";
			links.add(link);

			LinkEntity endLink = new LinkEntity();
			endLink.a = "ShopLink";
			endLink.b = "End";
			endLink.c = link.b;
			links.add(endLink);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}

		/**
		 * Builds the SuggestLink chain the way saveBrowseShops builds its chain (Head, neighbour
		 * pairs, last→"null", no End), then replaces the suggestion rows from suggestDetails. The
		 * clear at the start empties the suggestion table, not the SuggestLink rows, so old link
		 * pairs stay. suggestDetails must be non-null.
		 */
		public static boolean saveSuggestLinks(JSONArray suggestIDs, JSONArray suggestDetails) {
			if (suggestIDs == null || suggestIDs.length() <= 0) return false;

			FoodDataRepository.getSuggestDao().clear();

			int size = suggestIDs.length();
			List<LinkEntity> links = new ArrayList<>();
			LinkEntity link = new LinkEntity();
			link.a = "SuggestLink";
			link.b = "Head";
			link.c = Logger.getStringAt(suggestIDs, 0);
			links.add(link);

			for (int i = 0; i < size - 1; i++) {
				String from = Logger.getStringAt(suggestIDs, i);
				String to = Logger.getStringAt(suggestIDs, i + 1);
				LinkEntity aLink = new LinkEntity();
				aLink.a = "SuggestLink";
				aLink.b = from;
				aLink.c = to;
				links.add(aLink);
			}
			// 末节点指向null
			link = new LinkEntity();
			link.a = "SuggestLink";
			link.b = Logger.getStringAt(suggestIDs, size - 1);
			link.c = "null";
			links.add(link);

			FoodDataRepository.getLinkDao().insertAll(links);

			List<SuggestEntity> suggests = new ArrayList<>();
			for (int i = 0; i < suggestDetails.length(); i++) {
				JSONObject suggestObj = Logger.getJSONObjectAt(suggestDetails, i);
				if (suggestObj == null) continue;
				SuggestEntity suggest = new SuggestEntity();
				suggest.a = Logger.optString(suggestObj, "_id", null);
				suggest.b = Logger.optString(suggestObj, "ShopID", "");
				suggest.c = Logger.optString(suggestObj, "Date", "");
				suggest.d = Logger.optString(suggestObj, "Content", "");
				suggests.add(suggest);
			}
			FoodDataRepository.getSuggestDao().insertAll(suggests);
			return true;
		}
	}

	/**
	 * Edits one owner's ExAddressLink pairs in the owner-scoped link table, either by replacing a
	 * single pair inside a transaction or by deleting all of them.
	 */
	public abstract static class ExAddressLinkHelper {
		/**
		 * Runs writeExAddressLink in a transaction, and any exception returns false. The positions
		 * of nextLocationID and addressNextID differ between this signature and
		 * writeExAddressLink's; the call passes them by name.
		 */
		public static boolean addExAddressLink(String ownerID, String locationID, String nextLocationID, String addressNextID) {
			try {
				database.runInTransaction(() -> {
					writeExAddressLink(ownerID, locationID, addressNextID, nextLocationID);
				});
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		/**
		 * Deletes the owner's pair whose c is locationID, then upserts one with c set to
		 * addressNextID ("End" when null) and d set to nextLocationID ("null" when null). One
		 * object serves both calls, so the delete must finish before its fields change. Example:
		 * owner O, location L, addressNextID N, nextLocationID null gives delete (O, L), then
		 * upsert (O, N→"null").
		 */
		public static void writeExAddressLink(String ownerID, String locationID, String addressNextID, String nextLocationID) {
			OwnerLinkEntity addressIndex = new OwnerLinkEntity();
			addressIndex.a = ownerID;
			addressIndex.b = "ExAddressLink";
			addressIndex.c = locationID;
			exAddressLinkDao.delete(addressIndex);

			addressIndex.c = addressNextID;
			if (addressNextID == null) addressIndex.c = "End";
			addressIndex.d = nextLocationID;
			if (nextLocationID == null) addressIndex.d = "null";
			exAddressLinkDao.upsert(addressIndex);
		}

		/**
		 * Removes every ExAddressLink pair of that owner and always returns true.
		 */
		public static boolean deleteExAddressLinks(String shopID) {
			exAddressLinkDao.deleteByOwner(shopID, "ExAddressLink");
			return true;
		}
	}

	/**
	 * Stores shop rows and, per shop, the ordered GoodsGroupLink and GoodsLink id chains in the
	 * owner-scoped link table, plus the global ShopLink splice used when a shop is unlinked.
	 */
	public abstract static class ShopHelper {

		/**
		 * Delegates to saveShopInfo, the variant that also writes the goods chains; saveShopDetail
		 * stores the shop row only.
		 */
		public static boolean saveShop(String shopID, JSONObject shopInfo) {
			return saveShopInfo(shopID, shopInfo);
		}

		/**
		 * Returns false for null info or a null shopID, before any write. Otherwise the shop row
		 * is upserted, and each non-empty link array gets size+2 owner rows: Head→first, id i→id
		 * i+1, last→"null", End→last. Example: GoodsLink [X, Y] gives Head→X, X→Y, Y→null, End→Y,
		 * which getLinkedIds(shopID, "GoodsLink") walks back to [X, Y].
		 */
		public static boolean saveShopInfo(String shopID, JSONObject shopInfo) {
			if (shopInfo == null) return false;

			final ShopEntity shop2Save = new ShopEntity();
			shop2Save.a = shopID;
			if (shopID == null) return false;
			shop2Save.d = Logger.optString(shopInfo, "Version", "");
			shop2Save.e = Logger.optInt(shopInfo, "State", 0);
			shop2Save.j = Logger.optString(shopInfo, "IconStamp", "");
			shop2Save.b = Logger.optString(shopInfo, "OwnerPhone", "");
			shop2Save.c = Logger.optString(shopInfo, "ShopName", "");
			shop2Save.k = Logger.optString(shopInfo, "CityStreet", "");
			shop2Save.l = Logger.optString(shopInfo, "Position", "");
			// Coordinates are read as strings with a "0" fallback and parsed; a value
			// Double.parseDouble rejects throws NumberFormatException out of this method before
			// the upsert, so nothing is written.
			String strLatitude = Logger.optString(shopInfo, "Latitude", "0");
			String strLongitude = Logger.optString(shopInfo, "Longitude", "0");
			shop2Save.m = Double.parseDouble(strLatitude);
			shop2Save.n = Double.parseDouble(strLongitude);
			shop2Save.r = Logger.optString(shopInfo, "Telephone", "");
			shop2Save.p = Logger.optString(shopInfo, "OpenTime", "");
			shop2Save.q = Logger.optString(shopInfo, "Announcement", "");
			shop2Save.o = Logger.optInt(shopInfo, "ExAddressEnable", 0);
			FoodDataRepository.getShopDao().upsert(shop2Save);

			JSONArray goodsGroupLinks = Logger.optJSONArray(shopInfo, "GoodsGroupLink");
			if (goodsGroupLinks != null && goodsGroupLinks.length() > 0) {
				int size = goodsGroupLinks.length();
				List<OwnerLinkEntity> goodsGroupLinks2Insert = new ArrayList<>(size + 2);
				// All size+2 entities are created first, so the loop below can fill one entity's d
				// and the next entity's c in the same step.
				for (int i = 0; i < size + 2; i++) {
					OwnerLinkEntity goodsGroup2Insert = new OwnerLinkEntity();
					goodsGroup2Insert.a = shopID;
					goodsGroup2Insert.b = "GoodsGroupLink";
					goodsGroupLinks2Insert.add(goodsGroup2Insert);
				}

				String head = "Head", aNull = "null", end = "End";
				String goodsGroupID = "";
				goodsGroupLinks2Insert.get(0).c = head;
				for (int i = 0; i < size; i++) {
					goodsGroupID = Logger.getStringAt(goodsGroupLinks, i);
					goodsGroupLinks2Insert.get(i).d = goodsGroupID;
					goodsGroupLinks2Insert.get(i + 1).c = goodsGroupID;
				}
				// Entity size ends the chain; entity size+1 holds End and takes the last id seen
				// in the loop.
				goodsGroupLinks2Insert.get(size).d = aNull;
				goodsGroupLinks2Insert.get(size + 1).c = end;
				goodsGroupLinks2Insert.get(size + 1).d = goodsGroupID;
				// These rows go through the same owner-scoped DAO that getLinkedIds reads, marked
				// "GoodsGroupLink" or "GoodsLink" where address pairs carry "ExAddressLink".
				FoodDataRepository.getExAddressLinkDao().insertAll(goodsGroupLinks2Insert);
			}

			JSONArray goodsLinks = Logger.optJSONArray(shopInfo, "GoodsLink");
			if (goodsLinks != null && goodsLinks.length() > 0) {
				int size = goodsLinks.length();
				List<OwnerLinkEntity> goodsLinks2Insert = new ArrayList<>(size + 2);
				for (int i = 0; i < size + 2; i++) {
					OwnerLinkEntity goods2Insert = new OwnerLinkEntity();
					goods2Insert.a = shopID;
					goods2Insert.b = "GoodsLink";
					goodsLinks2Insert.add(goods2Insert);
				}

				String head = "Head", aNull = "null", end = "End";
				String goodsID = "";
				goodsLinks2Insert.get(0).c = head;
				for (int i = 0; i < size; i++) {
					goodsID = Logger.getStringAt(goodsLinks, i);
					goodsLinks2Insert.get(i).d = goodsID;
					goodsLinks2Insert.get(i + 1).c = goodsID;
				}
				goodsLinks2Insert.get(size).d = aNull;
				goodsLinks2Insert.get(size + 1).c = end;
				goodsLinks2Insert.get(size + 1).d = goodsID;
				FoodDataRepository.getExAddressLinkDao().insertAll(goodsLinks2Insert);
			}
			return true;
		}

		/**
		 * Stores the shop row alone, with fewer fields than saveShopInfo (no CityStreet, Position
		 * or ExAddressEnable) and no link chains.
		 */
		public static boolean saveShopDetail(String shopID, JSONObject shopInfo) {
			if (shopInfo == null) return false;

			final ShopEntity shop2Save = new ShopEntity();
			shop2Save.a = shopID;
			if (shopID == null) return false;
			shop2Save.d = Logger.optString(shopInfo, "Version", "");
			shop2Save.e = Logger.optInt(shopInfo, "State", 0);
			shop2Save.j = Logger.optString(shopInfo, "IconStamp", "");
			shop2Save.b = Logger.optString(shopInfo, "OwnerPhone", "");
			shop2Save.c = Logger.optString(shopInfo, "ShopName", "");
			String strLatitude = Logger.optString(shopInfo, "Latitude", "0");
			String strLongitude = Logger.optString(shopInfo, "Longitude", "0");
			shop2Save.m = Double.parseDouble(strLatitude);
			shop2Save.n = Double.parseDouble(strLongitude);
			shop2Save.r = Logger.optString(shopInfo, "Telephone", "");
			shop2Save.p = Logger.optString(shopInfo, "OpenTime", "");
			shop2Save.q = Logger.optString(shopInfo, "Announcement", "");
			FoodDataRepository.getShopDao().upsert(shop2Save);
			return true;
		}

		/**
		 * Reads the shop, sets its status and writes it back; if getById gives null for an unknown
		 * id, the field write throws NullPointerException.
		 */
		public static boolean updateShopStatus(String shopID, String status) {
			ShopEntity aShop = FoodDataRepository.getShopDao().getById(shopID);
			aShop.f = status;
			FoodDataRepository.getShopDao().update(aShop);
			return true;
		}

		/**
		 * Unlinks shopID from the ShopLink chain: its neighbours are joined (prev, or Head, →
		 * next, or "null"), its own pair is deleted, and End moves to prev (or "null") when the
		 * shop was last. Example: Head→A, A→B, B→null, End→B; removing B (prev A, next null)
		 * writes A→null and End→A. None of this runs in a transaction.
		 */
		public static boolean addShopLinks(String shopID, String prevShopID, String nextShopID) {
			List links2Insert = new ArrayList();
			LinkEntity link = new LinkEntity();
			link.a = "ShopLink";
			link.b = prevShopID == null ? "Head" : prevShopID;
			link.c = nextShopID == null ? "null" : nextShopID;
			links2Insert.add(link);

			LinkEntity shopLink = new LinkEntity();
			shopLink.a = "ShopLink";
			shopLink.b = shopID;
			FoodDataRepository.getLinkDao().delete(shopLink);

			if (nextShopID == null) {
				LinkEntity endLink = new LinkEntity();
				endLink.a = "ShopLink";
				endLink.b = "End";
				endLink.c = prevShopID == null ? "null" : prevShopID;
				links2Insert.add(endLink);
			}
			FoodDataRepository.getLinkDao().insertAll(links2Insert);
			return true;
		}

		public static List getShops() {
			return FoodDataRepository.getShopDao().getAll();
		}

		/**
		 * Walks an owner's chain of the given link name from Head, mapping each row's c to its d;
		 * chains written by saveShopInfo come back in their array order.
		 */
		public static List getLinkedIds(String shopName, String linkName) {
			List<String> ids = new ArrayList<>();
			// The TreeMap keeps one successor per key, the last row read winning when keys repeat.
			List<OwnerLinkEntity> goodsLinks = FoodDataRepository.getExAddressLinkDao().findLinks(shopName, linkName);
			Map goodsLinksChain = new TreeMap<String, String>();
			for (int i = 0; i < goodsLinks.size(); i++) {
				OwnerLinkEntity goodsLink = goodsLinks.get(i);
				goodsLinksChain.put(goodsLink.c, goodsLink.d);
			}
			String nextID = (String) goodsLinksChain.get("Head");
			while (nextID != null && !nextID.equals("null")) {
				ids.add(nextID);
				nextID = (String) goodsLinksChain.get(nextID);
			}
			return ids;
		}

		public static List getShopLinks() {
			return FoodDataRepository.getExAddressLinkDao().getAll();
		}

		public static void printShopInfo() {
			Logger.log("FD.Shop.PrintInfo:\n");
			List<ShopEntity> shops = getShops();
			for (int i = 0; i < shops.size(); i++) {
				Logger.log(shops.get(i).toString());
			}
		}

		public static void printShopLinks() {
			Logger.log("FD.Shop.PrintLinks:\n");
			List<OwnerLinkEntity> links = getShopLinks();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}
	}

	/**
	 * Reads, logs and saves goods items, one item's JSON per save call.
	 */
	public abstract static class GoodsHelper {

		public static List getGoods() {
			return FoodDataRepository.getGoodsDao().getAll();
		}

		public static List getGoodsByGroup(String goodsGroup) {
			return FoodDataRepository.getGoodsDao().getByShopId(goodsGroup);
		}

		public static void printGoods() {
			Logger.log("FD.Goods.PrintInfo:\n");
			List<Goods> links = getGoods();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}

		/**
		 * Returns false with nothing written when goodsInfo, goodsID or shopID is null. Otherwise
		 * fields are copied with empty-string or 0 fallbacks, Price and BagPrice as ints, and the
		 * item goes through insert instead of upsert.
		 */
		public static boolean saveGoodsDetail(String shopID, String goodsID, JSONObject goodsInfo) {
			if (goodsInfo == null) return false;

			Goods goods2Save = new Goods();
			goods2Save.id = goodsID;
			if (goodsID == null) return false;

			goods2Save.version = Logger.optString(goodsInfo, "Version", "");
			goods2Save.shopId = shopID;
			if (shopID == null) return false;
			goods2Save.state = Logger.optInt(goodsInfo, "State", 0);
			goods2Save.name = Logger.optString(goodsInfo, "GoodsName", "");
			goods2Save.price = Logger.optInt(goodsInfo, "Price", 0);
			goods2Save.iconPath = Logger.optString(goodsInfo, "IconStamp", "");
			goods2Save.taste = Logger.optString(goodsInfo, "Taste", "");
			goods2Save.material = Logger.optString(goodsInfo, "Material", "");
			goods2Save.describe = Logger.optString(goodsInfo, "Describe", "");
			goods2Save.bagPrice = Logger.optInt(goodsInfo, "BagPrice", 0);
			goods2Save.tags = Logger.optString(goodsInfo, "Tags", "");
			FoodDataRepository.getGoodsDao().insert(goods2Save);
			return true;
		}

		public static boolean saveGoods(String shopID, String goodsID, JSONObject goodsInfo) {
			return saveGoodsDetail(shopID, goodsID, goodsInfo);
		}
	}

	/**
	 * Stores goods groups and, for each (shop, group), the ordered goods id chain in the
	 * goods-group link table.
	 */
	public abstract static class GoodsGroupHelper {

		public static List getGoodsGroupLinks() {
			return FoodDataRepository.getGoodsGroupLinkDao().getAll();
		}

		public static List getGoodsGroups() {
			return FoodDataRepository.getGoodsGroupDao().getAll();
		}

		public static List findGoodsGroups(String shopID) {
			return FoodDataRepository.getGoodsGroupDao().getByShop(shopID);
		}

		/**
		 * Walks the chain that findLinks returns for the two arguments, mapping each link's c to
		 * its d and following it from Head, as getLinkedIds does.
		 */
		public static List getGroupLinkChain(String tail, String head) {
			List<String> goodsGroupObj = new ArrayList<String>();
			List<GoodsGroupLinkEntity> goodsGroupLinks = FoodDataRepository.getGoodsGroupLinkDao().findLinks(tail, head);
			Map goodsGroupLinksChain = new TreeMap<String, String>();
			for (int i = 0; i < goodsGroupLinks.size(); i++) {
				GoodsGroupLinkEntity goodsGroup = goodsGroupLinks.get(i);
				goodsGroupLinksChain.put(goodsGroup.c, goodsGroup.d);
			}
			String nextID = (String) goodsGroupLinksChain.get("Head");
			while (nextID != null && !nextID.equals("null")) {
				goodsGroupObj.add(nextID);
				nextID = (String) goodsGroupLinksChain.get(nextID);
			}
			return goodsGroupObj;
		}

		/**
		 * Null groupInfo, shopID or goodsGroupID returns false with nothing written. The group row
		 * is upserted, and if GoodsLink is absent that is all. Otherwise size+2 link rows scoped
		 * to (shopID, goodsGroupID) are built: Head→first, each id→next, last→"null", End→last. An
		 * empty GoodsLink array still writes two rows: Head→"null" and an End row.
		 */
		public static boolean saveGoodsGroupDetail(String shopID, String goodsGroupID, JSONObject groupInfo) {
			if (groupInfo == null) return false;

			GoodsGroupEntity goodsGroup2Save = new GoodsGroupEntity();
			goodsGroup2Save.a = shopID;
			if (shopID == null) return false;
			goodsGroup2Save.b = goodsGroupID;
			if (goodsGroupID == null) return false;

			goodsGroup2Save.c = Logger.optString(groupInfo, "Version", "");
			goodsGroup2Save.d = Logger.optString(groupInfo, "GroupName", "");
			FoodDataRepository.getGoodsGroupDao().upsert(goodsGroup2Save);

			JSONArray goodsIDs = Logger.optJSONArray(groupInfo, "GoodsLink");
			if (goodsIDs == null) return true;
			int size = goodsIDs.length();
			List<GoodsGroupLinkEntity> goodsIDs2SaveSet = new ArrayList<>(size + 2);

			for (int i = 0; i < size + 2; i++) {
				GoodsGroupLinkEntity aLink = new GoodsGroupLinkEntity();
				aLink.a = shopID;
				aLink.b = goodsGroupID;
				goodsIDs2SaveSet.add(aLink);
			}
			goodsIDs2SaveSet.get(0).c = "Head";
			String goodsID = "";
			for (int i = 0; i < size; i++) {
				goodsID = Logger.getStringAt(goodsIDs, i);
				goodsIDs2SaveSet.get(i).d = goodsID;
				goodsIDs2SaveSet.get(i + 1).c = goodsID;
			}
			goodsIDs2SaveSet.get(size).d = "null";
			GoodsGroupLinkEntity lastLink = goodsIDs2SaveSet.get(size + 1);
			lastLink.c = "End";
			lastLink.d = goodsID;
			FoodDataRepository.getGoodsGroupLinkDao().insertAll(goodsIDs2SaveSet);
			return true;
		}

		public static boolean saveGoodsGroup(String shopID, String goodsGroupID, JSONObject groupInfo) {
			return saveGoodsGroupDetail(shopID, goodsGroupID, groupInfo);
		}

		public static void printGoodsGroups() {
			Logger.log("FD.GoodsGroup.PrintInfo:\n");
			List<GoodsGroupEntity> links = getGoodsGroups();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}

		public static void printGoodsGroupLinks() {
			Logger.log("FD.GoodsGroup.PrintLinks:\n");
			List<GoodsGroupLinkEntity> links = getGoodsGroupLinks();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}
	}

	/**
	 * Keeps a shop's extra delivery addresses: rows in the address table plus an ExAddressLink
	 * chain that is written and read from the End side.
	 */
	public abstract static class ExAddressHelper {
		/**
		 * Builds the owner's ExAddressLink pairs backwards from End. Example: addresses with _id
		 * A, B, C and firstExAddressID F give End→C, C→B, B→A, A→F. Existing pairs are not deleted
		 * first, unlike in saveExAddressChainByIds. An empty array returns false, and a failure
		 * while building or inserting is caught and also returns false.
		 */
		public static boolean saveExAddressChain(String shopID, String firstExAddressID, JSONArray exAddresses) {
			try {
				List data = new ArrayList();
				int length = exAddresses.length();
				if (length < 1) return false;

				/* 从末尾向前逐个建立链接 */
				String lastAddressID = "", lastAddressID2Insert = "";
				OwnerLinkEntity lastAddressIndex2Insert = new OwnerLinkEntity();
				lastAddressIndex2Insert.a = shopID;
				lastAddressIndex2Insert.b = "ExAddressLink";
				lastAddressIndex2Insert.c = "End";
				lastAddressID2Insert = Logger.optStringValue(Logger.getJSONObjectAt(exAddresses, length - 1), "_id");
				lastAddressIndex2Insert.d = lastAddressID2Insert;
				data.add(lastAddressIndex2Insert);
				// Runs from the last index down to 1, pairing each address with the one before it
				// in the array.
				for (int j = length - 1; j > 0; j--) {
					JSONObject exAddress = Logger.getJSONObjectAt(exAddresses, j);
					JSONObject nextExAddress = Logger.getJSONObjectAt(exAddresses, j - 1);
					lastAddressID = Logger.optStringValue(exAddress, "_id");
					String nextAddressID = Logger.optStringValue(nextExAddress, "_id");
					OwnerLinkEntity addressIndex2Insert = new OwnerLinkEntity();
					addressIndex2Insert.a = shopID;
					addressIndex2Insert.b = "ExAddressLink";
					addressIndex2Insert.c = lastAddressID;
					addressIndex2Insert.d = nextAddressID;
					data.add(addressIndex2Insert);
				}
				OwnerLinkEntity firstAddressIndex2Insert = new OwnerLinkEntity();
				firstAddressIndex2Insert.a = shopID;
				firstAddressIndex2Insert.b = "ExAddressLink";
				firstAddressIndex2Insert.c = Logger.optStringValue(Logger.getJSONObjectAt(exAddresses, 0), "_id");
				// The first address points to firstExAddressID, where saveExAddressChainByIds
				// writes the string "null".
				firstAddressIndex2Insert.d = firstExAddressID;
				data.add(firstAddressIndex2Insert);

				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						FoodDataRepository.getExAddressLinkDao().insertAll(data);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public static void deleteExAddresses(String shopID) {
			FoodDataRepository.getExAddressDao().deleteByShop(shopID);
		}

		/**
		 * Each element becomes an address row from _id, Type (1 if absent), Address and Price (0
		 * if absent), tagged with shopID. The array must be non-null, and the link chain is left
		 * untouched.
		 */
		public static boolean saveExAddressList(String shopID, JSONArray exAddresses) {
			List exAddressesToUpdate = new ArrayList();
			for (int i = 0; i < exAddresses.length(); i++) {
				JSONObject exAddress = Logger.getJSONObjectAt(exAddresses, i);
				ResultItem exAddress2Insert = new ResultItem();
				exAddress2Insert.a = Logger.optStringValue(exAddress, "_id");
				exAddress2Insert.b = shopID;
				exAddress2Insert.c = Logger.optInt(exAddress, "Type", 1);
				exAddress2Insert.d = Logger.optStringValue(exAddress, "Address");
				exAddress2Insert.e = Logger.optInt(exAddress, "Price", 0);
				exAddressesToUpdate.add(exAddress2Insert);
			}
			exAddressDao.insertAll(exAddressesToUpdate);
			return true;
		}

		/**
		 * Inserts one row per id string through insertIds; any exception, a null array included,
		 * returns false.
		 */
		public static boolean saveExAddresses(JSONArray exAddresses) {
			try {
				List exAddressesToUpdate = new ArrayList();
				for (int i = 0; i < exAddresses.length(); i++) {
					ResultItem exAddressIndexItem = new ResultItem();
					exAddressIndexItem.a = Logger.getStringAt(exAddresses, i);
					exAddressesToUpdate.add(exAddressIndexItem);
				}
				exAddressDao.insertIds(exAddressesToUpdate);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public static List getExAddresses(String shopID) {
			return exAddressDao.getByOwner(shopID);
		}

		/**
		 * Rebuilds the order from the End side: starting at End's target, each id is put at the
		 * front of the list and the walk moves to the id it points to. It stops at a missing
		 * target, a pair pointing to itself, the string "null", or after size-1 ids, where size
		 * counts all the owner's pairs. Example: End→C, C→B, B→A, A→F (4 rows) yields [A, B, C];
		 * the limit of 3 stops it before F.
		 */
		public static List getExAddressChain(String shopID) {
			List<OwnerLinkEntity> exAddressSet = exAddressLinkDao.findLinks(shopID, "ExAddressLink");
			Map exAddressChain = new TreeMap<String, String>();
			for (int i = 0; i < exAddressSet.size(); i++) {
				OwnerLinkEntity addressIndex = exAddressSet.get(i);
				exAddressChain.put(addressIndex.c, addressIndex.d);
			}
			// 从End开始倒序遍历，逐个插到前面
			List<String> chainObj = new LinkedList<String>();
			String nextID = (String) exAddressChain.get("End");
			int linkSize = exAddressSet.size() - 1;
			while (nextID != null && linkSize > 0) {
				linkSize--;
				// A LinkedList keeps the insert at index 0 cheap, and the backwards walk does one
				// for every id.
				chainObj.add(0, nextID);
				String temp = (String) exAddressChain.get(nextID);
				// 遇到缺失、自环或链首时停止
				if (temp == null || nextID.equals(temp) || temp.equals("null")) break;
				nextID = temp;
			}

			return chainObj;
		}

		/**
		 * Works like saveExAddressChain but from plain id strings, and the first id points to
		 * "null". The owner's old ExAddressLink pairs are deleted in the same transaction as the
		 * insert. An empty array returns false.
		 */
		public static boolean saveExAddressChainByIds(String shopID, JSONArray exAddresses) {
			try {
				List data = new ArrayList();
				int length = exAddresses.length();
				if (length < 1) return false;

				/* 从末尾向前逐个建立链接 */
				String lastAddressIndexID = "", lastAddressIDId = "";
				OwnerLinkEntity lastAddressIndex2Insert = new OwnerLinkEntity();
				lastAddressIndex2Insert.a = shopID;
				lastAddressIndex2Insert.b = "ExAddressLink";
				lastAddressIndex2Insert.c = "End";
				lastAddressIDId = exAddresses.getString(length - 1);
				lastAddressIndex2Insert.d = lastAddressIDId;
				data.add(lastAddressIndex2Insert);
				for (int i = length - 1; i > 0; i--) {
					lastAddressIndexID = exAddresses.getString(i);
					String nextAddressIDId = exAddresses.getString(i - 1);
					OwnerLinkEntity addressIndex2Insert = new OwnerLinkEntity();
					addressIndex2Insert.a = shopID;
					addressIndex2Insert.b = "ExAddressLink";
					addressIndex2Insert.c = lastAddressIndexID;
					addressIndex2Insert.d = nextAddressIDId;
					data.add(addressIndex2Insert);
				}
				OwnerLinkEntity firstAddressIndex2Insert = new OwnerLinkEntity();
				firstAddressIndex2Insert.a = shopID;
				firstAddressIndex2Insert.b = "ExAddressLink";
				firstAddressIndex2Insert.c = exAddresses.getString(0);
				firstAddressIndex2Insert.d = "null";
				data.add(firstAddressIndex2Insert);

				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						FoodDataRepository.getExAddressLinkDao().deleteByOwner(shopID, "ExAddressLink");
						FoodDataRepository.getExAddressLinkDao().insertAll(data);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Stores shop groups and each group's ordered shop chain in the group-link table. It also
	 * edits those chains: appending, unlinking with a version bump, swapping or placing adjacent
	 * shops, and removing a group from the global ShopGroupLink chain.
	 */
	public abstract static class ShopGroupHelper {
		/**
		 * 保存商家组及其商家链表
		 */
		public static boolean saveShopGroup(String shopGroupID, JSONObject shopGroup) {
			// A null shopGroupID returns false before any write. The group row is inserted, then a
			// non-empty ShopLink array gets size+2 group-link rows: Head→first, each id→next,
			// last→"null", End→last. Example: [S1, S2] gives Head→S1, S1→S2, S2→null, End→S2.
			ShopGroupEntity shopGroup2Save = new ShopGroupEntity();
			shopGroup2Save.a = shopGroupID;
			if (shopGroupID == null) return false;

			shopGroup2Save.b = Logger.optString(shopGroup, "Version", "");
			shopGroup2Save.c = Logger.optString(shopGroup, "ShopGroupName", "");
			shopGroup2Save.d = Logger.optString(shopGroup, "Color", "");
			shopGroup2Save.e = Logger.optString(shopGroup, "Points", "");
			FoodDataRepository.getShopGroupDao().insert(shopGroup2Save);

			JSONArray shops = Logger.optJSONArray(shopGroup, "ShopLink");
			if (shops != null && shops.length() > 0) {
				int size = shops.length();
				List<ShopGroupLinkEntity> shopLinks2SaveSet = new ArrayList<>(size + 2);
				for (int i = 0; i < size + 2; i++) {
					ShopGroupLinkEntity shopLink = new ShopGroupLinkEntity();
					shopLink.a = shopGroupID;
					shopLinks2SaveSet.add(shopLink);
				}
				ShopGroupLinkEntity shopLink0 = shopLinks2SaveSet.get(0);
				shopLink0.a = shopGroupID;
				shopLink0.b = "Head";
				String shopID = "";
				for (int i = 0; i < size; i++) {
					shopID = Logger.getStringAt(shops, i);
					shopLinks2SaveSet.get(i).c = shopID;
					shopLinks2SaveSet.get(i + 1).b = shopID;
				}
				shopLinks2SaveSet.get(size).c = "null";
				ShopGroupLinkEntity lastLink = shopLinks2SaveSet.get(size + 1);
				lastLink.b = "End";
				lastLink.c = shopID;
				FoodDataRepository.getShopGroupLinkDao().insertAll(shopLinks2SaveSet);
			}
			return true;
		}

		/**
		 * Appends newShop to the group's chain through its End row, the same three-row append as
		 * LinkChainHelper.addShopGroupLink but in the group-link table. Example: a group with
		 * End→S2, plus S3, writes S2→S3, S3→null, End→S3.
		 */
		public static boolean addShopToGroup(String shopGroup, String newShop) {
			List<ShopGroupLinkEntity> links2Insert = new ArrayList<>();
			ShopGroupLinkEntity link2Insert = FoodDataRepository.getShopGroupLinkDao().findLink(shopGroup, "End");
			if (link2Insert == null) {
				link2Insert = new ShopGroupLinkEntity();
				link2Insert.a = shopGroup;
			}
			if (link2Insert.c == null || link2Insert.c.equals("null")) link2Insert.b = "Head";
			else link2Insert.b = link2Insert.c;
			link2Insert.c = newShop;
			links2Insert.add(link2Insert);

			link2Insert = new ShopGroupLinkEntity();
			link2Insert.a = shopGroup;
			link2Insert.b = newShop;
			link2Insert.c = "null";
			links2Insert.add(link2Insert);

			link2Insert = new ShopGroupLinkEntity();
			link2Insert.a = shopGroup;
			link2Insert.b = "End";
			link2Insert.c = newShop;
			links2Insert.add(link2Insert);

			FoodDataRepository.getShopGroupLinkDao().insertAll(links2Insert);
			return true;
		}

		/**
		 * Stores the new version and deletes the shop's own pair in the group. It then writes up to
		 * two pairs from one reused object, so each write must finish before the next field change. A
		 * missing group throws inside the try and returns false, and nothing here undoes earlier
		 * writes.
		 */
		public static boolean updateShopGroupLink(String shopGroup, String shop, String prevShop, String nextShop, String version) {
			try {
				ShopGroupEntity updatedShopGroup = FoodDataRepository.getShopGroupDao().getById(shopGroup);
				updatedShopGroup.b = version;
				FoodDataRepository.getShopGroupDao().update(updatedShopGroup);

				ShopGroupLinkEntity link = new ShopGroupLinkEntity();
				link.a = shopGroup;
				link.b = shop;
				FoodDataRepository.getShopGroupLinkDao().delete(link);

				// Joins the neighbours: prev (Head when null) now points to next ("null" when
				// null). Example: Head→S1, S1→S2, S2→null; removing S2 with prev S1 and next null
				// writes S1→null and End→S1.
				if (prevShop == null) link.b = "Head";
				else link.b = prevShop;
				if (nextShop == null) link.c = "null";
				else link.c = nextShop;
				FoodDataRepository.getShopGroupLinkDao().insert(link);

				if (nextShop == null) {
					link.b = "End";
					if (prevShop == null) link.c = "null";
					else link.c = prevShop;
					FoodDataRepository.getShopGroupLinkDao().insert(link);
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Inside one transaction, deletes the group row and the group's own ShopGroupLink pair,
		 * and points its predecessor (Head when prevShopGroupID is null) at whatever the group
		 * pointed to. If the group was last, End moves to the predecessor or to "null". If
		 * findLink gives null for either pair, the dereference throws, the block ends and false is
		 * returned.
		 */
		public static boolean removeShopGroup(String prevShopGroupID, String shopGroupID) {
			try {
				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						ShopGroupEntity removedGroup = new ShopGroupEntity();
						removedGroup.a = shopGroupID;
						FoodDataRepository.getShopGroupDao().delete(removedGroup);
						List<LinkEntity> links2Insert = new ArrayList<>();
						LinkEntity prevLink;
						if (prevShopGroupID == null) {
							prevLink = FoodDataRepository.getLinkDao().findLink("ShopGroupLink", "Head");
						} else {
							prevLink = FoodDataRepository.getLinkDao().findLink("ShopGroupLink", prevShopGroupID);
						}
						LinkEntity thisLink = FoodDataRepository.getLinkDao().findLink("ShopGroupLink", shopGroupID);
						FoodDataRepository.getLinkDao().delete(thisLink);
						// Example: Head→G1, G1→G2, G2→null; removing G2 with prev G1 rewrites
						// G1→null and End→G1.
						prevLink.c = thisLink.c;
						if (prevLink.c == null) prevLink.c = "null";
						links2Insert.add(prevLink);
						if (thisLink.c.equals("null")) {
							LinkEntity endLink = new LinkEntity();
							endLink.a = "ShopGroupLink";
							endLink.b = "End";
							endLink.c = prevShopGroupID;
							if (endLink.c == null) endLink.c = "null";
							links2Insert.add(endLink);
						}
						FoodDataRepository.getLinkDao().insertAll(links2Insert);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Needs two distinct non-null shops, otherwise returns false. If shopBNext equals shopB,
		 * moveShopBefore writes shopBPrev→shopB→shopA→shopANext; if shopANext equals shopA,
		 * moveShopAfter writes shopAPrev→shopA→shopB→shopBNext. Otherwise both shops get the given
		 * neighbours in one transaction, and the version is stored.
		 */
		public static boolean moveShopInGroup(String shopGroup, String version, String shopA, String shopBPrev, String shopBNext, String shopB, String shopAPrev, String shopANext) {
			if (shopA != null && shopB != null && !shopA.equals(shopB)) {
				if (stringEquals(shopBNext, shopB)) {
					return moveShopBefore(shopGroup, version, shopA, shopBPrev, shopB, shopANext);
				}
				if (stringEquals(shopANext, shopA)) {
					return moveShopAfter(shopGroup, version, shopA, shopBNext, shopB, shopAPrev);
				}
				// General case: four pairs place B between shopBPrev and shopBNext and A between
				// shopAPrev and shopANext, with a null prev meaning Head and a null next meaning
				// "null". End follows whichever shop now has no next, A checked first. Example:
				// Head→X, X→Y, Y→null with A=X, B=Y, shopBPrev null, shopBNext X, shopAPrev Y,
				// shopANext null writes Head→Y, Y→X, X→null, Y→X again, End→X.
				try {
					FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
						@Override
						public void run() {
							List<ShopGroupLinkEntity> links = new ArrayList<>();
							ShopGroupLinkEntity link1 = new ShopGroupLinkEntity();
							link1.a = shopGroup;
							link1.b = shopBPrev == null ? "Head" : shopBPrev;
							link1.c = shopB;
							links.add(link1);

							ShopGroupLinkEntity link2 = new ShopGroupLinkEntity();
							link2.a = shopGroup;
							link2.b = shopB;
							link2.c = shopBNext == null ? "null" : shopBNext;
							links.add(link2);

							ShopGroupLinkEntity link3 = new ShopGroupLinkEntity();
							link3.a = shopGroup;
							link3.b = shopA;
							link3.c = shopANext == null ? "null" : shopANext;
							links.add(link3);

							ShopGroupLinkEntity link4 = new ShopGroupLinkEntity();
							link4.a = shopGroup;
							link4.b = shopAPrev == null ? "Head" : shopAPrev;
							link4.c = shopA;
							links.add(link4);

							if (shopANext == null) {
								ShopGroupLinkEntity endLink = new ShopGroupLinkEntity();
								endLink.a = shopGroup;
								endLink.b = "End";
								endLink.c = shopA;
								links.add(endLink);
							} else if (shopBNext == null) {
								ShopGroupLinkEntity endLink = new ShopGroupLinkEntity();
								endLink.a = shopGroup;
								endLink.b = "End";
								endLink.c = shopB;
								links.add(endLink);
							}
							FoodDataRepository.getShopGroupLinkDao().insertAll(links);
							// The group is re-read and its version written through insert; a
							// missing group throws inside the transaction and the call returns
							// false.
							ShopGroupEntity updatedShopGroup = FoodDataRepository.getShopGroupDao().getById(shopGroup);
							updatedShopGroup.b = version;
							FoodDataRepository.getShopGroupDao().insert(updatedShopGroup);
						}
					});
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}

		/**
		 * 写入 prevShop -> firstShop -> secondShop -> nextShop
		 */
		public static boolean moveShopAfter(String shopGroup, String version, String firstShop, String nextShop, String secondShop, String prevShop) {
			try {
				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						writeShopPair(shopGroup, version, prevShop, firstShop, secondShop, nextShop);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * 写入 prevShop -> firstShop -> secondShop -> nextShop
		 */
		public static boolean moveShopBefore(String shopGroup, String version, String secondShop, String prevShop, String firstShop, String nextShop) {
			try {
				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						writeShopPair(shopGroup, version, prevShop, firstShop, secondShop, nextShop);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Writes prevShop (Head when null)→firstShop→secondShop→nextShop ("null" when null), moves
		 * End to secondShop when nextShop is null, then stores the version on the re-read group.
		 * The old neighbours of the two shops are not rewritten here.
		 */
		private static void writeShopPair(String shopGroup, String version, String prevShop, String firstShop, String secondShop, String nextShop) {
			List<ShopGroupLinkEntity> links = new ArrayList<>();
			ShopGroupLinkEntity link1 = new ShopGroupLinkEntity();
			link1.a = shopGroup;
			link1.b = prevShop == null ? "Head" : prevShop;
			link1.c = firstShop;
			links.add(link1);

			ShopGroupLinkEntity link2 = new ShopGroupLinkEntity();
			link2.a = shopGroup;
			link2.b = firstShop;
			link2.c = secondShop;
			links.add(link2);

			ShopGroupLinkEntity link3 = new ShopGroupLinkEntity();
			link3.a = shopGroup;
			link3.b = secondShop;
			link3.c = nextShop == null ? "null" : nextShop;
			links.add(link3);

			if (nextShop == null) {
				ShopGroupLinkEntity endLink = new ShopGroupLinkEntity();
				endLink.a = shopGroup;
				endLink.b = "End";
				endLink.c = secondShop;
				links.add(endLink);
			}
			FoodDataRepository.getShopGroupLinkDao().insertAll(links);
			ShopGroupEntity updatedShopGroup = FoodDataRepository.getShopGroupDao().getById(shopGroup);
			updatedShopGroup.b = version;
			FoodDataRepository.getShopGroupDao().insert(updatedShopGroup);
		}

		public static List getShopGroups() {
			return FoodDataRepository.getShopGroupDao().getAll();
		}

		public static List getShopGroupLinks(String shopGroupID) {
			return FoodDataRepository.getShopGroupLinkDao().findByGroup(shopGroupID);
		}

		/**
		 * Walks the group's shop chain from Head like the other readers, but the loop runs at most
		 * size+2 times, so it ends even if the pairs form a cycle; iterations after the walk ends
		 * do nothing.
		 */
		public static List getShopGroupChain(String shopGroupID) {
			List<String> shopObj = new ArrayList<>();
			List<ShopGroupLinkEntity> shopLinkSet = getShopGroupLinks(shopGroupID);
			Map shopLinkChain = new TreeMap<String, String>();
			for (int i = 0; i < shopLinkSet.size(); i++) {
				ShopGroupLinkEntity shopLink = shopLinkSet.get(i);
				shopLinkChain.put(shopLink.b, shopLink.c);
			}
			String nextID = (String) shopLinkChain.get("Head");
			for (int i = 0; i < shopLinkSet.size() + 2; i++) {
				if (nextID != null && !nextID.equals("null")) {
					shopObj.add(nextID);
					nextID = (String) shopLinkChain.get(nextID);
				}
			}
			return shopObj;
		}

		public static void printShopGroups() {
			Logger.log("FD.ShopGroup.PrintInfo:\n");
			List<ShopGroupEntity> shops = getShopGroups();
			for (int i = 0; i < shops.size(); i++) {
				Logger.log(shops.get(i).toString());
			}
		}

		public static void printShopGroupLinks() {
			Logger.log("FD.ShopGroup.PrintLinks:\n");
			List<ShopGroupLinkEntity> links = FoodDataRepository.getShopGroupLinkDao().getAll();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}
	}

	/**
	 * Edits stored common places and their CommonPlaceLink chain.
	 */
	public abstract static class CommonPlaceHelper {
		/**
		 * Overwrites the stored place's commonPlace and version values and writes the row back; if
		 * getById gives null for an unknown id, the field write throws.
		 */
		public static boolean updateCommonPlace(String commonPlaceID, String commonPlace, String version) {
			CommonPlaceEntity place = commonPlaceDao.getById(commonPlaceID);
			place.c = commonPlace;
			place.b = version;
			commonPlaceDao.update(place);
			return true;
		}

		/**
		 * In one transaction, the place row and its CommonPlaceLink pair are deleted and its
		 * predecessor (Head when prevCommonPlace is null) is pointed past it. End moves to the
		 * predecessor, or to "null", when the place was last. Example: Head→P1, P1→P2, P2→null;
		 * with prev P1, P2 is dropped and P1→null and End→P1 are written.
		 */
		public static boolean updateCommonPlaceLinks(String prevCommonPlace, String commonPlaceID) {
			try {
				FoodDataRepository.getDatabase().runInTransaction(new Runnable() {
					@Override
					public void run() {
						CommonPlaceEntity aCommonPlace = new CommonPlaceEntity();
						aCommonPlace.a = commonPlaceID;
						commonPlaceDao.delete(aCommonPlace);
						List links2Insert = new ArrayList();
						LinkEntity prevLink, thisLink;
						if (prevCommonPlace == null) {
							// 被删地点位于链首
							prevLink = FoodDataRepository.getLinkDao().findLink("CommonPlaceLink", "Head");
						} else {
							// 取前一节点的链接
							prevLink = FoodDataRepository.getLinkDao().findLink("CommonPlaceLink", prevCommonPlace);
						}
						thisLink = FoodDataRepository.getLinkDao().findLink("CommonPlaceLink", commonPlaceID);
						FoodDataRepository.getLinkDao().delete(thisLink);

						prevLink.c = thisLink.c;
						if (prevLink.c == null) prevLink.c = "null";
						links2Insert.add(prevLink);
						if (thisLink.c.equals("null")) {
							LinkEntity newLink = new LinkEntity();
							newLink.a = "CommonPlaceLink";
							newLink.b = "End";
							newLink.c = prevCommonPlace;
							if (newLink.c == null) newLink.c = "null";
							links2Insert.add(newLink);
						}
						FoodDataRepository.getLinkDao().insertAll(links2Insert);
					}
				});
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * A null commonPlaceID or version returns false before any write; a null name or markImage
		 * becomes an empty string. The place is inserted and then appended to the CommonPlaceLink
		 * tail through the End row, as in addShopGroupLink: the old tail (or Head) points to it,
		 * it points to "null", and End points to it.
		 */
		public static boolean addCommonPlace(String commonPlaceID, String version, String name, String markImage, double latitude, double longitude) {
			CommonPlaceEntity aCommonPlaceEntity = new CommonPlaceEntity();
			aCommonPlaceEntity.a = commonPlaceID;
			if (commonPlaceID == null) return false;
			aCommonPlaceEntity.c = name;
			if (name == null) aCommonPlaceEntity.c = "";
			aCommonPlaceEntity.b = version;
			if (version == null) return false;
			aCommonPlaceEntity.d = markImage;
			if (markImage == null) aCommonPlaceEntity.d = "";
			aCommonPlaceEntity.e = latitude;
			aCommonPlaceEntity.f = longitude;
			FoodDataRepository.getCommonPlaceDao().insert(aCommonPlaceEntity);

			List<LinkEntity> links = new ArrayList<>();

			LinkEntity link = FoodDataRepository.getLinkDao().findLink("CommonPlaceLink", "End");
			if (link == null) {
				// 空链表
				link = new LinkEntity();
				link.a = "CommonPlaceLink";
			}
			if (link.c == null || link.c.equals("null")) {
				// head新增
				link.b = "Head";
			} else {
				// 非空链表，在末尾加新节点
				link.b = link.c;
			}
			link.c = commonPlaceID;
			if (commonPlaceID == null) link.c = "null";
			links.add(link);

			LinkEntity groupLink = new LinkEntity();
			groupLink.a = "CommonPlaceLink";
			groupLink.b = commonPlaceID;
			groupLink.c = "null";
			links.add(groupLink);

			LinkEntity newLink = new LinkEntity();
			newLink.a = "CommonPlaceLink";
			newLink.b = "End";
			newLink.c = commonPlaceID;
			if (commonPlaceID == null) newLink.c = "null";
			links.add(newLink);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}

		public static List getCommonPlaces() {
			List CommonPlaces = commonPlaceDao.getAll();
			return CommonPlaces;
		}

		/**
		 * A missing CommonPlaceID returns false. Coordinates default to "0" and are parsed only
		 * when both strings are non-empty; a non-numeric value makes parseDouble throw before the
		 * insert. No link row is written, so the place stays out of the chain until the link
		 * methods add it.
		 */
		public static boolean saveCommonPlace(JSONObject jsonObj) {
			CommonPlaceEntity aCommonPlaceEntity = new CommonPlaceEntity();
			aCommonPlaceEntity.a = Logger.optStringValue(jsonObj, "CommonPlaceID");
			if (aCommonPlaceEntity.a == null) return false;
			aCommonPlaceEntity.c = Logger.optString(jsonObj, "CommonPlaceName", "");
			aCommonPlaceEntity.b = Logger.optString(jsonObj, "Version", "");
			aCommonPlaceEntity.d = Logger.optString(jsonObj, "IconPlace", "");
			String latitude = Logger.optString(jsonObj, "Latitude", "0");
			String longtitude = Logger.optString(jsonObj, "Longitude", "0");
			if (!latitude.isEmpty() && !longtitude.isEmpty()) {
				aCommonPlaceEntity.e = Double.parseDouble(latitude);
				aCommonPlaceEntity.f = Double.parseDouble(longtitude);
			}
			commonPlaceDao.insert(aCommonPlaceEntity);
			return true;
		}

		public static void printCommonPlaces() {
			Logger.log("FD.CommonPlace.Print:\n");
			List<CommonPlaceEntity> links = getCommonPlaces();
			for (int i = 0; i < links.size(); i++) {
				Logger.log(links.get(i).toString());
			}
		}
	}

	/**
	 * Lazily created holder for app-level flags in the private "DB.App" SharedPreferences; the
	 * field initialiser reads the app context, so that context must be available at the first
	 * getInstance call.
	 */
	public static class AppPrefs {
		public static AppPrefs instance;
		public SharedPreferences prefs = App.getAppContext().getSharedPreferences("DB.App",
				Context.MODE_PRIVATE);

		/**
		 * Creates the instance on first use; init() calls this, so later static calls such as
		 * clearPrefs find it.
		 */
		public static AppPrefs getInstance() {
			if (instance == null) instance = new AppPrefs();
			return instance;
		}

		public static void clearPrefs() {
			// Reads instance directly, so getInstance must have run first or this throws
			// NullPointerException; commit writes synchronously.
			instance.prefs.edit().clear().commit();
		}

		public void setHasRequestCameraPermission(int permissionState) {
			Logger.putInt("HasRequestCameraPermission", permissionState, prefs);
		}

		/**
		 * Returns 0 when the flag was never stored; the location getter below does the same.
		 */
		public int getHasRequestCameraPermission() {
			return prefs.getInt("HasRequestCameraPermission", 0);
		}

		public void setHasRequestLocationPermission(int permissionState) {
			Logger.putInt("HasRequestLocationPermission", permissionState, prefs);
		}

		public int getHasRequestLocationPermission() {
			return prefs.getInt("HasRequestLocationPermission", 0);
		}

		public boolean getPrivacyPolicy() {
			return prefs.getBoolean("PrivacyPolicy", false);
		}

		public void setPrivacyPolicy(boolean checked) {
			Logger.putBoolean("PrivacyPolicy", checked, prefs);
		}

		public boolean getMainMapText() {
			return prefs.getBoolean("MainMapText", false);
		}

		public void setMainMapText(boolean showText) {
			Logger.putBoolean("MainMapText", showText, prefs);
		}

		/**
		 * One key per theme number: theme 2 uses "ThemeImage2". A key that was never set reads as
		 * true.
		 */
		public void setThemeImage(int theme, boolean showImage) {
			String key = String.format("ThemeImage%d", theme);
			Logger.putBoolean(key, showImage, prefs);
		}

		public boolean getThemeImage(int theme) {
			String key = String.format("ThemeImage%d", theme);
			return prefs.getBoolean(key, true);
		}
	}

	public abstract static class OrderHelper {

		public static void clearOrders() {
			orderDao.deleteAll();
		}

		/**
		 * 获取最近20笔订单记录
		 */
		public static List getRecentOrders() {
			// The count of 20 is passed to getLatestOrders, which decides the ordering.
			return orderDao.getLatestOrders(20);
		}

		public static void printOrders() {
			Logger.log("@@ FD.Order.Print...");
			List<OrderEntity> result = FoodDataRepository.getOrderDao().getAllOrders();
			for (OrderEntity anOrder : result) {
				Logger.log(anOrder.toString());
			}
		}

		/**
		 * 保存订单列表
		 *
		 * @param orderListObj JSON数组，订单数据
		 */
		public static boolean saveOrders(JSONArray orderListObj) {
			// Null input returns false. Each readable object becomes an order with string
			// fallbacks ("null", "---" or empty) and int fallbacks (State 1, the rest 0). If no
			// object could be read, an empty array included, nothing is written and false is
			// returned.
			if (orderListObj == null) return false;

			List orders = new ArrayList();
			for (int i = 0; i < orderListObj.length(); i++) {
				JSONObject order = Logger.getJSONObjectAt(orderListObj, i);
				if (order == null) continue;

				OrderEntity aOrder = new OrderEntity();
				aOrder.orderId = Logger.optString(order, "_id", "null");
				aOrder.orderNo = Logger.optString(order, "OutNumber", "---");
				aOrder.orderTime = Logger.optString(order, "OrderTime", "");
				aOrder.shopId = Logger.optString(order, "ShopID", "null");
				aOrder.shopName = Logger.optString(order, "ShopName", "---");
				aOrder.state = Logger.optInt(order, "State", 1);
				aOrder.catchModel = Logger.optInt(order, "CatchModel", 0);
				aOrder.goodsStr = Logger.optString(order, "Goods", "");
				aOrder.goodsPrice = Logger.optInt(order, "GoodsPrice", 0);
				aOrder.bagPrice = Logger.optInt(order, "BagPrice", 0);
				aOrder.peiSongFee = Logger.optInt(order, "PeiSongFee", 0);
				aOrder.receiveAddressId = Logger.optString(order, "ReceiveAddressID", "");
				aOrder.tips = Logger.optString(order, "Tips", "");
				orders.add(aOrder);
			}
			if (orders.size()>0){
				orderDao.insertAll(orders);
			}else return false;
			return true;
		}
	}

	public abstract static class SuggestHelper {
		public static List getSuggests() {
			return getSuggestDao().getAll();
		}

		/**
		 * Inserts the suggestion row and pushes it onto the SuggestLink chain: Head now points to
		 * currentSuggestID, which points to lastSuggest. lastSuggest is stored as given, so a null
		 * leaves the new id without a successor and getSuggestChain stops after it. Example:
		 * Head→S1, S1→null, plus S2 with lastSuggest S1, gives Head→S2, S2→S1.
		 */
		public static boolean addSuggest(String currentSuggestID, String shopID, String suggestDate, String content, String lastSuggest) {
			SuggestEntity aSuggest = new SuggestEntity();
			aSuggest.a = currentSuggestID;
			aSuggest.b = shopID;
			aSuggest.c = suggestDate;
			aSuggest.d = content;
			getSuggestDao().insert(aSuggest);

			List links = new ArrayList();
			LinkEntity linkEntity = new LinkEntity();
			linkEntity.a = "SuggestLink";
			linkEntity.b = "Head";
			linkEntity.c = currentSuggestID;
			links.add(linkEntity);

			linkEntity = new LinkEntity();
			linkEntity.a = "SuggestLink";
			linkEntity.b = currentSuggestID;
			linkEntity.c = lastSuggest;
			links.add(linkEntity);

			FoodDataRepository.getLinkDao().insertAll(links);
			return true;
		}
	}


}
