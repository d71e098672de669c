package unnamed;

public final class IndexedListAdapter extends IndexedListBase {
    /**
     * Backing list.
     */
    public final ItemList items;

    public IndexedListAdapter(ItemList items, int target) {
        // items.size() is read only here and passed to the base class.
        super(items.size(), target);
        this.items = items;
    }

    /**
     * Obtains an object for this location.
     *
     * @param position current index
     * @return object
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
}
