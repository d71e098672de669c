package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A suggestion the customer sent to a shop: a thread of items, "C: <text>" from the customer and
 * "S: ..."/"O: ..." from the shop. The content field is the JSON array text of the items, as the
 * server and the FD_Suggest row keep it; getContent() gives the suggestion's text.
 */
public class Suggestion {
    public String suggestId;
    public String shopId;
    public String date = "";
    public String content = "";
    public String sender = "";
    public List<String> items = new ArrayList<>();

    public Suggestion() {
    }

    public String getSuggestId() {
        return suggestId;
    }

    public void setSuggestId(String suggestId) {
        this.suggestId = suggestId;
    }

    public String getId() {
        return suggestId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getTime() {
        return getDate();
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The suggestion's text, as its rows show it: the first item without its "C: " mark (before sending: the typed text). */
    public String getContent() {
        if (items.isEmpty()) {
            return content;
        }
        String first = items.get(0);
        return first.startsWith("C: ") ? first.substring(3) : first;
    }

    /** Sets the content; a JSON array text also gives the items. */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
        JSONArray array = JsonHelper.parseArray(this.content);
        if (array != null) {
            setItems(array);
        }
    }

    public String getSender() {
        return sender;
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Appends an item; the content follows. */
    public void addItem(String item) {
        items.add(item);
        content = new JSONArray(items).toString();
    }

    private void setItems(JSONArray array) {
        items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (!array.isNull(i)) {
                items.add(array.optString(i));
            }
        }
    }

    /** Reads _id (else SuggestID), ShopID, Date, Content, Sender, Items; absent keys keep their value. */
    public void updateFromJson(JSONObject o) {
        if (o == null) {
            return;
        }
        String id = JsonHelper.getString(o, "_id");
        if (id == null) {
            id = JsonHelper.getString(o, "SuggestID");
        }
        if (id != null) {
            suggestId = id;
        }
        shopId = JsonHelper.getStringOrDefault(o, "ShopID", shopId);
        date = JsonHelper.getStringOrDefault(o, "Date", date);
        sender = JsonHelper.getStringOrDefault(o, "Sender", sender);
        if (JsonHelper.getString(o, "Content") != null) {
            setContent(JsonHelper.getString(o, "Content"));
        }
        JSONArray array = JsonHelper.getArray(o, "Items");
        if (array != null) {
            setItems(array);
            content = new JSONArray(items).toString();
        }
    }
}
