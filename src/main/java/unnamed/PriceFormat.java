package unnamed;

import org.json.JSONArray;

import java.math.BigDecimal;

/** Money in fen rendered as yuan, and the small formats the shop pages use. */
public final class PriceFormat {
    private PriceFormat() {}

    /** Yuan of |fen|, at most two decimals, trailing zeros dropped: 2600 -> "26", 2650 -> "26.5", 5 -> "0.05". */
    public static String format(int fen) {
        long abs = Math.abs((long) fen);
        return BigDecimal.valueOf(abs, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * The goods' option selection as JSON text, one element per option group: a single-choice group gives the
     * selected index (-1 if none), a multi-choice group an array of 0/1 per option. ProductViewHolder reads it back.
     */
    public static String format(Goods goods) {
        JSONArray sel = new JSONArray();
        for (int i = 0; i < goods.getTagCount(); i++) {
            GoodsTag tag = goods.getTag(i);
            if (tag instanceof SingleTag) {
                sel.put(((SingleTag) tag).getSelectedIndex());
            } else {
                JSONArray units = new JSONArray();
                for (int k = 0; k < tag.getUnitCount(); k++) units.put(tag.getUnit(k).selected ? 1 : 0);
                sel.put(units);
            }
        }
        return sel.toString();
    }

    /** The shop's start price and delivery fee. */
    public static String format(int basePrice, int deliveryFee) {
        return "起送¥" + format(basePrice) + " 配送¥" + format(deliveryFee);
    }

    /** A server id: 24 hex characters. */
    public static boolean isValidId(String id) {
        return id != null && id.matches("[0-9a-fA-F]{24}");
    }
}
