/*
 * Holds the customer's profile, map settings and in-memory lists (shops, favourites, shop groups,
 * suggestions, browse entries, addresses, common places) behind one shared instance. The
 * constructor loads scalar fields from the "Customer" SharedPreferences, and most setters write
 * back through Logger.putPreference. The lists come from FoodDataRepository through ListFactory,
 * except addresses, which are kept as one JSON text in preferences. Server JSON arrays feed the
 * update and merge methods, which mostly rebuild a list in the order of an id array, reuse
 * existing objects by key and then apply detail entries. initialize and reset read instance
 * directly, so getInstance must have run first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.epcr.task.tk_actor.App;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 顧客類別
public class Customer
{
    /**
     * Created lazily by getInstance and swapped by reset, so code that kept an older reference
     * still sees the old data.
     */
    public static Customer instance = null;

    public String customerId = null ;
    public String sessionId = null ;
    public String phone = null ;
    public String password = null ;
    public String name = null ;
    public String signature = null ;
    public String version = null ;
    public String iconStamp = null ;

    public String browseOpHead = null ;
    public String orderOpHead = null ;
    public String suggestOpHead = null ;

    //local settings
    public double latitude;
    public double longitude;
    public float zoom;
    public float threshold = Float.MAX_VALUE;
    /**
     * Only setLocation sets this; the constructor restores latitude and longitude but leaves this
     * false.
     */
    public boolean hasLocation = false;

    public DataSource shops = new DataSource();
    public DataSource favouriteShops = new DataSource();
    public DataSource shopGroups = new DataSource();
    public DataSource suggestions = new DataSource();
    /**
     * Stays null until a browse-entry method fills it. getBrowseEntryCount treats null as zero,
     * but getBrowseEntry and getBrowseEntryByKey need it non-null.
     */
    public DataSource shopEntries = null;
    public DataSource reserved = new DataSource();

    public DataSource commonPlaces;

    public DataSource addresses = new DataSource();

    public String defaultAddress = null;

    /**
     * A value of zero or below means no expiry is set, and isExpired then returns false.
     */
    public long expiryTime = -1;

    public SharedPreferences preferences;

    /// \brief - customer singleton literal
    public static Customer getInstance() {
        if (instance == null) {
            // Creating the instance runs the constructor, which reads preferences and queries the
            // repository.
            instance = new Customer();
        }
        return instance;
    }

    /// persistent operation
    public Customer(){
        String setting;

        preferences = App.getAppContext().getSharedPreferences("Customer", Context.MODE_PRIVATE);

        customerId = preferences.getString("CustomerID", "");

        name = preferences.getString("Name", "");
        signature = preferences.getString("Signature", "");
        // Unlike the other strings, a missing phone or password reads back as null rather than "".
        phone = preferences.getString("Phone", null);
        password = preferences.getString("Password", null);

        version = preferences.getString("Version", "");
        iconStamp = preferences.getString("IconStamp", "");

        browseOpHead = preferences.getString("BrowseOpHead", "");
        orderOpHead = preferences.getString("OrderOpHead", "");
        suggestOpHead = preferences.getString("SuggestOpHead", "");

        defaultAddress = preferences.getString("DefaultAddress", "");

        // Coordinates and zoom are stored as text. When one is missing, the field keeps its
        // default of 0, and malformed text makes valueOf throw NumberFormatException.
        setting = preferences.getString("Latitude", null);
        if (setting != null)
        {
            latitude = Double.valueOf(setting);
        }
        setting = preferences.getString("Longitude", null);
        if (setting != null)
        {
            longitude = Double.valueOf(setting);
        }
        setting = preferences.getString("Zoom", null);
        if (setting != null)
        {
            zoom = Float.valueOf(setting);
        }

        commonPlaces = ListFactory.createCommonPlaceSource();
        shopGroups = ListFactory.createShopGroupSource();

        // The same shop rows are paired with two chains: getShopChain builds favouriteShops and
        // getBrowseShopChain builds shops.
        List dbShops = FoodDataRepository.ShopHelper.getShops();
        List dbShopGroups = FoodDataRepository.LinkChainHelper.getShopChain();

        favouriteShops = ListFactory.createShopSource(dbShopGroups, dbShops);

        dbShopGroups = FoodDataRepository.LinkChainHelper.getBrowseShopChain();
        shops = ListFactory.createShopSource(dbShopGroups, dbShops);

        // This is the JSON array text that setAddresses, addAddress and removeAddress write.
        // Entries that come back null from getObjectAt are skipped.
        setting = preferences.getString("Addresses", null);
        if (setting != null)
        {
            JSONArray array = Logger.parseArray(setting);
            if (array != null)
            {
                for (int i=0; i<array.length(); i++)
                {
                    JSONObject entry = Logger.getObjectAt(array, i);
                    if (entry != null)
                    {
                        Address a = new Address();
                        a.parseJson(entry);
                        addresses.put(a.getId(), a);

                    }
                }
            }
        }

        // Suggestions pair the suggest chain with the stored suggestions, in the same way as the
        // shop lists above.
        dbShopGroups = FoodDataRepository.LinkChainHelper.getSuggestChain();
        List dbSuggests = FoodDataRepository.SuggestHelper.getSuggests();

        suggestions = ListFactory.createSuggestionSource(dbShopGroups, dbSuggests);

    }

    /// \brief 建構初始值
    public static void initialize()
    {
        Logger.logInfo("Customer.Init...");

        // Browse entries are rebuilt from recent orders in the database. instance is used without
        // a check, so getInstance must have created it, or this throws NullPointerException.
        List <OrderEntity> orders = FoodDataRepository.OrderHelper.getRecentOrders();

        Customer customer = instance;

        customer.loadBrowseEntries(orders);


    }
    /// \brief 重設顧客資料
    public static void reset()
    {
        Customer customer = instance;

        // commit writes synchronously, so the constructor on the next line already reads emptied
        // preferences. The repository-backed lists are still reloaded from the database.
        customer.preferences.edit().clear().commit();
        customer = new Customer();

        // Only the shared field is replaced; references held elsewhere keep pointing at the old
        // object.
        instance = customer;
    }
    //setters

    public void setLocation(double latitude, double longtitude)
    {
        // The coordinates are stored as text through String.valueOf, which is the form the
        // constructor parses back with Double.valueOf.
        this.latitude = latitude;
        this.longitude = longtitude;
        hasLocation = true;

        Logger.putPreference("Latitude", String.valueOf(latitude), preferences);
        Logger.putPreference("Longitude", String.valueOf(longtitude), preferences);

    }
    /// \brief 設定顧客鍵值
    public void setCustomerId(String customerId) {
        this.customerId = customerId;

        Logger.putPreference("CustomerID", customerId, preferences);
    }

    /// \brief 設定顧客姓名
    public void setName(String name) {
        this.name = name;

        Logger.putPreference("Name", name, preferences);
    }

    public void setPhone(String phone)
    {
        Logger.logInfo("Customer.SetPhone...");
        this.phone = phone;

        Logger.putPreference("Phone", phone, preferences);
    }

    public void setPassword(String password)
    {
        this.password = password;

        Logger.putPreference("Password", password, preferences);
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;

        // Stored as text so the constructor can read it back with Float.valueOf.
        Logger.putPreference("Zoom", String.valueOf(zoom), preferences);
    }

    /// \brief 設定顧客印記
    public void setSignature(String signature) {
        this.signature = signature;

        Logger.putPreference("Signature", signature, preferences);
    }

    /// \brief 設定訂單鍵值
    public void setOrderOpHead(String orderOpHead)
    {
        this.orderOpHead = orderOpHead;

        Logger.putPreference("OrderOpHead", orderOpHead, preferences);
    }

    public void setSessionId(String sessionId)
    {
        // Held in memory only and never written to preferences, so it is null again after a
        // restart or reset.
        this.sessionId = sessionId;
    }

    public void updateFavouriteShops(JSONArray ids, JSONArray array)
    {
        // The list is rebuilt in the order of ids. Existing Shop objects are reused, ids left out
        // are dropped, and new ids get a bare Shop. Details are then applied by "ShopID" only to
        // shops in the new list. Example: old {A,B}, ids [B,C], details for C and D → B (old
        // object), C (new, updated); D is ignored.
        DataSource orgFavouriteShops = favouriteShops;
        favouriteShops = new DataSource();

        for (int i=0; i<ids.length(); i++)
        {
            String id = Logger.getStringAt(ids, i);
            if (id == null)
            {
                continue;
            }

            Shop shop = (Shop)orgFavouriteShops.get(id);
            if (shop != null)
            {
                favouriteShops.put(id, shop);
            }
            else
            {
                shop = new Shop();
                shop.setShopId(id);
                favouriteShops.put(id, shop);
            }
        }

        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            String id = Logger.getString(entry, "ShopID", null);
            if (id == null)
            {
                continue;
            }

            Shop shop = (Shop)favouriteShops.get(id);
            if (shop != null)
            {
                shop.updateFromJson(entry);
            }
        }

    }

    public void removeShop(String id)
    {
        shops.remove(id);
    }

    public void removeShops(JSONArray array)
    {
        for (int i=0; i<array.length(); i++)
        {
            String id = Logger.getStringAt(array, i);
            shops.remove(id);
        }
    }

    public void refreshExpiry()
    {
        long timestamp = System.currentTimeMillis();
        // Sets expiry to one minute (60 × 1000 ms) after the current time.
        expiryTime = timestamp + 60 * 1000;
    }
    public boolean isExpired()
    {
        if (expiryTime <= 0)
        {
            return false;
        }
        long timestamp = System.currentTimeMillis();
        // The comparison is strict, so at exactly expiryTime the customer is not yet expired.
        return timestamp > expiryTime;
    }
    public void putShop(Shop shop)
    {
        shops.set(shop.getShopId(), shop);
    }

    public void replaceBrowseEntries(JSONArray array)
    {
        // A null array leaves the current entries untouched, while an empty array makes
        // shopEntries an empty list.
        if (array == null)
        {
            return;
        }

        DataSource orders = new DataSource();

        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            if (entry == null)
            {
                // This is break, not continue: the first null entry ends parsing and all later
                // entries are dropped.
                break;
            }

            String shopId = Logger.getStringValue(entry, "ShopID");
            ShopOrder shopOrder = new ShopOrder(shopId);
            shopOrder.parseJson(entry);

            // Entries are keyed by order id, not shop id, so one shop can appear several times.
            orders.put(shopOrder.getOrderId(), shopOrder);

        }

        shopEntries = orders;
    }


    public void updateShops(JSONArray array, JSONArray entries)
    {
        // Runs in three passes. First, the keys from array go in with null placeholders in server
        // order. Second, put is called for each shop already held, with set used when put returns
        // a different object. Third, each detail entry updates its shop or creates a missing one.
        // The result then replaces shops.
        DataSource shopList = new DataSource();
        for (int i=0; i<array.length(); i++)
        {
             String key = Logger.getStringAt(array, i);
             shopList.put(key, null);
        }

        for (int i=0; i<shops.size(); i++)
        {
            Shop shop = (Shop)shops.getAt(i);
            Object existing = shopList.put(shop.getShopId(), shop);
            if (existing != shop)
            {
                shopList.set(shop.getShopId(), shop);
            }
        }

        for (int i=0; i<entries.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(entries, i);
            if (entry == null)
            {
                continue;
            }

            String shopId = Logger.getString(entry, "ShopID", null);
            if (shopId == null)
            {
                continue;
            }
            Shop shop = (Shop)shopList.get(shopId);
            if (shop == null)
            {
                shop = new Shop();
                shop.setShopId(shopId);
                shopList.set(shopId, shop);
            }

            shop.updateFromJson(entry);
        }
        shops = shopList;
    }


    public void putBrowseEntries(JSONArray array)
    {
        // Created lazily. Unlike replaceBrowseEntries, entries are added into the existing list
        // through set, keyed by order id.
        if (shopEntries == null)
        {
            shopEntries = new DataSource();
        }
        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            if (entry == null)
            {
                break;
            }

            String shopId = Logger.getStringValue(entry, "ShopID");
            ShopOrder shopOrder = new ShopOrder(shopId);
            shopOrder.parseJson(entry);

            shopEntries.set(shopOrder.getOrderId(), shopOrder);
        }
    }
    public void mergeBrowseEntries(JSONArray array)
    {
        // The batch is parsed exactly as in replaceBrowseEntries, stopping at the first null
        // entry.
        DataSource orders = new DataSource();

        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            if (entry == null)
            {
                break;
            }

            String shopId = Logger.getStringValue(entry, "ShopID");
            ShopOrder shopOrder = new ShopOrder(shopId);
            shopOrder.parseJson(entry);

            orders.put(shopOrder.getOrderId(), shopOrder);
        }

        // An empty batch changes nothing, and with no current entries the batch simply becomes the
        // list.
        if (orders.size() <= 0)
        {
            return;
        }
        if (shopEntries == null || shopEntries.size() == 0)
        {
            shopEntries = orders;
            return;
        }
        ShopOrder first = (ShopOrder)orders.getAt(0);
        ShopOrder last = (ShopOrder)orders.getAt(orders.size() - 1);

        ShopOrder firstInList = (ShopOrder)shopEntries.getAt(0);
        ShopOrder lastInList = (ShopOrder)shopEntries.getAt(shopEntries.size() - 1);

        // Order ids are compared as strings at both ends. Example: current [B,C,D]. Batch [E,F]
        // gives E>B and F≥D, so the result is [E,F,B,C,D]. Batch [C,C2] gives C>B but "C2"<"D", so
        // the batch replaces the list. Batch [A] is not above B, so it is appended. Since the
        // order is lexicographic, "10" sorts before "9".
        if (first.getOrderId().compareTo(firstInList.getOrderId()) > 0)
        {
            if (last.getOrderId().compareTo(lastInList.getOrderId()) >= 0)
            {
                orders.addAll(shopEntries);
                shopEntries = orders;
            }
            else
            {
                shopEntries = orders;
            }

        }
        else
        {
            shopEntries.addAll(orders);
        }

    }

    public void mergeSuggestions(JSONArray ids, JSONArray array)
    {
        // Works like updateFavouriteShops, but detail entries are matched by "_id" rather than
        // "ShopID".
        DataSource orgSuggestions = suggestions;
        suggestions = new DataSource();

        for (int i=0; i<ids.length(); i++)
        {
            String id = Logger.getStringAt(ids, i);
            if (id == null)
            {
                continue;
            }

            Suggestion suggest = (Suggestion)orgSuggestions.get(id);
            if (suggest != null)
            {
                suggestions.put(id, suggest);
            }
            else
            {
                suggest = new Suggestion();
                suggest.setSuggestId(id);
                suggestions.put(id, suggest);
            }
        }

        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            if (entry == null)
            {
                continue;
            }

            String id = Logger.getString(entry, "_id", null);
            if (id == null)
            {
                continue;
            }

            Suggestion suggest = (Suggestion)suggestions.get(id);
            if (suggest != null)
            {
                suggest.updateFromJson(entry);
            }
        }

    }


    public void updateSuggestions(JSONArray array, JSONArray entries)
    {
        // Uses the same three passes as updateShops, with detail entries keyed by "SuggestID".
        DataSource suggestList = new DataSource();
        for (int i=0; i<array.length(); i++)
        {
            String key = Logger.getStringAt(array, i);
            suggestList.put(key, null);
        }

        for (int i=0; i<suggestions.size(); i++)
        {
            Suggestion suggest = (Suggestion)suggestions.getAt(i);
            Suggestion existing = (Suggestion)suggestList.put(suggest.getSuggestId(), suggest);
            if (existing != suggest)
            {
                suggestList.set(suggest.getSuggestId(), suggest);
            }
        }

        for (int i=0; i<entries.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(entries, i);
            if (entry == null)
            {
                continue;
            }

            String id = Logger.getString(entry, "SuggestID", null);
            if (id == null)
            {
                continue;
            }
            Suggestion suggest = (Suggestion)suggestList.get(id);
            if (suggest == null)
            {
                suggest = new Suggestion();
                suggest.setSuggestId(id);
                suggestList.set(id, suggest);
            }
            suggest.updateFromJson(entry);
        }
        suggestions = suggestList;
    }

    public void updateSuggestionDetails(JSONArray array)
    {
        // Updates suggestions in place by "_id" only; it never adds, removes or reorders entries.
        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);
            if (entry == null)
            {
                continue;
            }

            String key = Logger.getString(entry, "_id", null);
            if (key == null)
            {
                continue;
            }

            Suggestion suggest = (Suggestion)suggestions.get(key);
            if (suggest != null)
            {
                suggest.updateFromJson(entry);
            }
        }
    }

    public void clearBrowseEntries()
    {
        // A null list stays null, so the count is still 0; any other list is emptied.
        if (shopEntries == null)
        {
            return;
        }
        shopEntries = new DataSource();
    }

    public void loadBrowseEntries(List orders)
    {
        // Any previous entries are discarded, including those merged from the server; each
        // OrderEntity snapshot becomes a ShopOrder keyed by its order id.
        shopEntries = new DataSource();

        for (int i=0; i<orders.size(); i++)
        {
            OrderEntity e = (OrderEntity)orders.get(i);

            ShopOrder entry = new ShopOrder(e.shopId);

            entry.restoreFromSnapshot(e);

            shopEntries.put(entry.getOrderId(), entry);
        }
    }

    public void setSuggestOpHead(String suggestOpHead)
    {
        this.suggestOpHead = suggestOpHead;

        Logger.putPreference("SuggestOpHead", suggestOpHead, preferences);
    }

    public void setBrowseOpHead(String head)
    {
        // Unlike the other setters, a null or empty head is ignored, so the previous value stays
        // both in memory and in preferences.
        if (head == null || head.isEmpty())
        {
            return;
        }

        browseOpHead = head;

        Logger.putPreference("BrowseOpHead", head, preferences);
    }

    public void setIconStamp(String iconStamp)
    {
        this.iconStamp = iconStamp;

        Logger.putPreference("IconStamp", iconStamp, preferences);
    }
    public void setVersion(String version)
    {
        this.version = version;

        Logger.putPreference("Version", version, preferences);
    }

    public boolean refreshShop(String id)
    {
        // Returns false for an unknown id. Otherwise the same Shop object is removed and stored
        // again through replace under the same key.
        Shop shop = (Shop)shops.remove(id);
        if (shop == null)
        {
            return false;
        }

        shops.replace(id, shop);

        return true;
    }

    public void setAddresses(JSONArray array)
    {
        // The whole list is replaced and then serialized as a JSON array of each Address.toString,
        // the text the constructor reads back.
        addresses = new DataSource();

        for (int i=0; i<array.length(); i++)
        {
            JSONObject entry = Logger.getObjectAt(array, i);

            Address a = new Address();
            a.parseJson(entry);

            addresses.put(a.getId(), a);

        }

        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("[");
        for (int i=0; i<addresses.size(); i++)
        {
            Address a = (Address)addresses.getAt(i);

            buffer.append(a.toString()).append(",");
        }

        // Strips the trailing comma. With no addresses the last character is '[', so the stored
        // text is "[]".
        if (buffer.charAt(buffer.length() - 1) == ',')
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("]");

        Logger.putPreference("Addresses", buffer.toString(), preferences);
    }

    public void addAddress(Address address)
    {
        if (addresses == null)
        {
            addresses = new DataSource();
        }

        // The address is stored under getId, then the full list is serialized and saved again.
        addresses.put(address.getId(), address);

        StringBuffer buffer = new StringBuffer(1024);

        buffer.append("[");

        for (int i=0; i<addresses.size(); i++)
        {
            Address a = (Address)addresses.getAt(i);
            buffer.append(a.toString()).append(",");
        }

        if (buffer.charAt(buffer.length() - 1) == ',')
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("]");

        Logger.putPreference("Addresses", buffer.toString(), preferences);

    }

    public void removeAddress(String id)
    {
        if (addresses == null)
        {
            addresses = new DataSource();
        }

        // An unknown id changes nothing, but the unchanged list is still written back.
        addresses.remove(id);

        StringBuffer buffer = new StringBuffer(1024);

        buffer.append("[");

        for (int i=0; i<addresses.size(); i++)
        {
            Address a = (Address)addresses.getAt(i);
            buffer.append(a.toString()).append(",");
        }

        if (buffer.charAt(buffer.length() - 1) == ',')
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("]");

        Logger.putPreference("Addresses", buffer.toString(), preferences);

    }

    public void setDefaultAddress(String address)
    {
        defaultAddress = address;

        // Stored as given, with no check that it matches an entry in addresses.
        Logger.putPreference("DefaultAddress", address, preferences);
    }

    public void setShopGroups(JSONArray array)
    {
        if (array == null)
        {
            return;
        }

        // A null array leaves the groups unchanged. Otherwise the first entry is a synthetic group
        // named and labelled "全部", and each listed name reuses the old ShopGroup or creates one.
        // Example: old {X}, array [X,Y] → [全部, X (old object), Y (new)].
        int size = array.length();

        DataSource orgShopGroups = shopGroups;
        shopGroups = new DataSource();

        ShopGroup sg = new ShopGroup();
        sg.setName("全部");
        sg.setLabel("全部");

        shopGroups.put(sg.getKey(), sg);

        for (int i=0; i<size; i++)
        {
            String name = Logger.getStringAt(array, i);
            sg = (ShopGroup)orgShopGroups.get(name);
            if (sg == null)
            {
                sg = new ShopGroup();
                sg.setName(name);
            }

            shopGroups.put(name, sg);
        }
    }

    public void setCommonPlaces(JSONArray array)
    {
        if (array == null)
        {
            return;
        }

        // Same reuse-by-name rebuild as setShopGroups, but with no synthetic first entry.
        int size = array.length();

        DataSource orgPlaces = commonPlaces;
        commonPlaces = new DataSource();

        for (int i=0; i<size; i++)
        {
            String name = Logger.getStringAt(array, i);
            CommonPlace place = (CommonPlace)orgPlaces.get(name);
            if (place == null)
            {
                place = new CommonPlace();
                place.setKey(name);
            }

            commonPlaces.put(name, place);
        }
    }

    public void setFavouriteShops(JSONArray array)
    {
        if (array == null)
        {
            return;
        }

        // Rebuilds favourites in array order, reusing existing Shop objects by key; unlike
        // updateFavouriteShops, no details are applied.
        int size = array.length();

        DataSource orgShops = favouriteShops;
        favouriteShops = new DataSource();

        for (int i=0; i<size; i++)
        {
            String key = Logger.getStringAt(array, i);
            Shop shop = (Shop)orgShops.get(key);
            if (shop == null)
            {
                shop = new Shop();
                shop.setShopId(key);
            }

            favouriteShops.put(key, shop);
        }
    }

    public <C> void accept(Visitor<C> visitor, C callback)
    {
        visitor.visit(this, callback);
    }

    /** Runs the visitor as accept does: the requests answer on the UI thread themselves. */
    public <C> void acceptAsync(Visitor<C> visitor, C callback)
    {
        accept(visitor, callback);
    }

    //getters
    public int getShopCount()
    {
        return shops.size();
    }

    public int getFavouriteShopCount()
    {
        return favouriteShops.size();
    }

    public int getShopGroupCount()
    {
        return shopGroups.size();
    }

    public int getCommonPlaceCount()
    {
        return commonPlaces.size();
    }

    public int getSuggestionCount()
    {
        return suggestions.size();
    }

    public int getBrowseEntryCount()
    {
        if (shopEntries == null)
        {
            return 0;
        }
        return shopEntries.size();
    }

    public int getAddressCount()
    {
        if (addresses == null)
        {
            return 0;
        }
        return addresses.size();
    }

    public Shop getShop(int index)
    {
        return (Shop)shops.getAt(index);
    }

    public Shop getFavouriteShop(int index)
    {
        return (Shop)favouriteShops.getAt(index);
    }
    public ShopGroup getShopGroup(int index)
    {
        // Out-of-range indexes return null here, while getShop and getSuggestion pass the index
        // straight to getAt.
        if (index < 0 || index >= shopGroups.size())
        {
            return null;
        }

        return (ShopGroup)shopGroups.getAt(index);
    }
    public CommonPlace getCommonPlace(int index)
    {
        if (index < 0 || index >= commonPlaces.size())
        {
            return null;
        }

        return (CommonPlace)commonPlaces.getAt(index);
    }
    public Suggestion getSuggestion(int index)
    {
        return (Suggestion)suggestions.getAt(index);
    }
    public ShopOrder getBrowseEntry(int index)
    {
        return (ShopOrder)shopEntries.getAt(index);
    }
    public Address getAddress(int index)
    {
        return (Address)addresses.getAt(index);
    }

    public Shop getShopByKey(String key)
    {
        return (Shop)shops.get(key);
    }

    public Shop removeFavouriteShop(String key)
    {
        return (Shop)favouriteShops.remove(key);
    }

    public Shop getFavouriteShopByKey(String key)
    {
        return (Shop)favouriteShops.get(key);
    }
    public String getShopId(int index)
    {
        return (String)shops.getKeyAt(index);
    }

    public int indexOfShop(String key)
    {
        return shops.indexOfKey(key);
    }

    public int indexOfFavouriteShop(String key)
    {
        return favouriteShops.indexOfKey(key);
    }

    public ShopGroup getShopGroupByKey(String key)
    {
        return (ShopGroup)shopGroups.get(key);
    }
    public boolean removeShopGroup(String key)
    {
        if (shopGroups == null)
        {
            return false;
        }

        // Returns false when there is no list or when remove returns null for the key.
        if (shopGroups.remove(key) == null)
        {
            return false;
        }
        return true;
    }
    public int indexOfShopGroup(String key)
    {
        return shopGroups.indexOfKey(key);
    }

    public boolean addShopGroup(final ShopGroup sg)
    {
        if (shopGroups == null)
        {
            shopGroups = new DataSource();
        }
        // Returns true only when put hands back the same object it was given.
        return shopGroups.put(sg.getKey(), sg) == sg;
    }

    public boolean containsCommonPlaceRange(int startHour, int endHour)
    {
        return commonPlaces.containsRange(startHour, endHour);
    }

    public boolean containsCommonPlacePair(int startHour, int endHour)
    {
        return commonPlaces.containsPair(startHour, endHour);
    }

    public boolean hasCommonPlace(int priceCap)
    {
        if (commonPlaces == null)
        {
            return false;
        }

        // A null commonPlaces gives false rather than an exception.
        return commonPlaces.getValueAt(priceCap) != null;
    }

    public CommonPlace getCommonPlaceByKey(String key)
    {
        return (CommonPlace)commonPlaces.get(key);
    }
    public boolean addCommonPlace(final CommonPlace place)
    {
        if (commonPlaces == null)
        {
            commonPlaces = new DataSource();
        }
        return commonPlaces.put(place.getKey(), place) == place;
    }

    public Suggestion getSuggestionByKey(String key)
    {
        return (Suggestion)suggestions.get(key);
    }
    public void addSuggestion(Suggestion suggestion)
    {
        suggestions.replace(suggestion.getSuggestId(), suggestion);
    }
    public void addShop(Shop shop)
    {
        shops.replace(shop.getShopId(), shop);
    }
    public void addFavouriteShop(Shop favoriteShop)
    {
        favouriteShops.put(favoriteShop.getShopId(), favoriteShop);
    }

    public ShopOrder getBrowseEntryByKey(String key)
    {
        return (ShopOrder)shopEntries.get(key);
    }
    public Address getAddressByKey(String key)
    {
        return (Address)addresses.get(key);
    }


    public String getName() {
        return name;
    }
    public String getSignature() {
        return signature;
    }

    public String getIconStamp()
    {
        return iconStamp;
    }

    public String getOrderOpHead()
    {
        return orderOpHead;
    }
    public String getSuggestOpHead()
    {
        return suggestOpHead;
    }
    public String getBrowseOpHead()
    {
        return browseOpHead;
    }
    public String getVersion()
    {
        return version;
    }
    public String getCustomerId()
    {
        return customerId;
    }
    public String getSessionId()
    {
        return sessionId;
    }
    public String getPassword()
    {
        return password;
    }

    public String getPhone()
    {
        return phone;
    }
    public float getZoom()
    {
        return zoom;
    }
    public String getDefaultAddress()
    {
        return defaultAddress;
    }

    public double getLatitude()
    {
        return latitude;
    }
    public double getLongitude()
    {
        return longitude;
    }
    //toString
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer(1024);
        // Builds JSON-like text with %s, so a null field prints as the quoted word "null". The
        // phone is written under the key "Customer".
        buffer.append(String.format("{\"Customer\":\"%s\",",  phone));
        buffer.append(String.format("\"Name\":\"%s\",", name));
        buffer.append(String.format("\"Signature\":\"%s\",", signature));
        buffer.append(String.format("\"CustomerID\":\"%s\",", customerId));
        buffer.append(String.format("\"Version\":\"%s\",", version));
        buffer.append(String.format("\"IconStamp\":\"%s\",", iconStamp));
        buffer.append(String.format("\"Latitude\":\"%s\",", String.valueOf(latitude)));
        buffer.append(String.format("\"Longitude\":\"%s\",", String.valueOf(longitude)));

        // Each list is written only when non-empty, as an array of its keys; favouriteShops
        // appears under "Shops".
        if (commonPlaces.size() > 0)
        {
            buffer.append("\"CommonPlaces\":[");
            for (int i=0; i<commonPlaces.size(); i++)
            {
                buffer.append(String.format("\"%s\",", (String)commonPlaces.getKeyAt(i)));
            }
            if (buffer.charAt(buffer.length() -1) == ',')
            {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            buffer.append("],");
        }

        if (shopGroups.size() > 0)
        {
            buffer.append("\"ShopGroups\":[");
            for (int i=0; i<shopGroups.size(); i++)
            {
                buffer.append(String.format("\"%s\",", (String)shopGroups.getKeyAt(i)));
            }
            if (buffer.charAt(buffer.length() -1) == ',')
            {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            buffer.append("],");
        }

        if (favouriteShops.size() > 0)
        {
            buffer.append("\"Shops\":[");
            for (int i=0; i<favouriteShops.size(); i++)
            {
                buffer.append(String.format("\"%s\",", (String)favouriteShops.getKeyAt(i)));
            }
            if (buffer.charAt(buffer.length() -1) == ',')
            {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            buffer.append("],");
        }

        // Drops the comma left after the last field or list before the closing brace.
        if (buffer.charAt(buffer.length() - 1) == ',')
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        buffer.append("}");

        return buffer.toString();
    }

}
