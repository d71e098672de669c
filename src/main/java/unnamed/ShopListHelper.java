/*
 * Adds attach(view), which registers the inherited centre-snapping scroll listener on view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** ShopScrollHelper under the name PopAreaShops uses. */
public class ShopListHelper extends ShopScrollHelper {
    public ShopListHelper(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        super(recyclerView, layoutManager);
    }

    public void attach(RecyclerView view) {
        attachToRecyclerView(view);
    }
}
