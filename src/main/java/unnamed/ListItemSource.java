/*
 * Read-only list source over a DataSource that returns its items as Strings.
 */
package unnamed;

public class ListItemSource extends BaseListSource {
    public DataSource dataSource;

    public ListItemSource(String title, DataSource dataSource) {
        this.dataSource = dataSource;
        this.label = title;
    }

    @Override
    public String getLabel() {
        // Returns the fixed literal, whatever title the constructor stored in label.
        return "全部";
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public String getItem(int index) {
        String item = null;
        // An index below zero or at or above size returns null instead of throwing.
        if ((index >= 0) && (index < dataSource.size())) {
            item = (String) dataSource.getAt(index);
        }
        return item;
    }

    @Override
    public int indexOf(String key) {
        return dataSource.indexOf(key);
    }
}
