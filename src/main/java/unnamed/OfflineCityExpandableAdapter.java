/*
 * Adapts the AMap offline-map province list to an ExpandableListView: each province is a group,
 * and the entries of its getCityList are the children. Rows are inflated from the offlinemap_group
 * and offlinemap_child layouts, or reused from convertView. bindCity and stateText are static, so
 * OfflineCityListAdapter fills its rows the same way. Tapping a city asks the OfflineMapManager to
 * download it by name and then redraws the list.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.example.epcr.R;

import java.util.List;

/** Provinces (groups) and their cities (children) of the offline map; a city tap downloads it. */
public class OfflineCityExpandableAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    /**
     * A raw List. getGroup casts each element to OfflineMapProvince, so any element of another
     * type throws ClassCastException when its group is read.
     */
    public final List provinces;
    public final OfflineMapManager manager;
    public final Activity activity;

    public OfflineCityExpandableAdapter(List provinces, OfflineMapManager manager, Activity activity) {
        this.provinces = provinces;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getCityList().size();
    }

    @Override
    public OfflineMapProvince getGroup(int groupPosition) {
        return (OfflineMapProvince) provinces.get(groupPosition);
    }

    @Override
    public OfflineMapCity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions. hasStableIds returns false, so the list view
        // doesn't count on an id naming the same item after a data change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so it never keeps text from the province it
        // showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.offlinemap_group, parent, false);
        ((TextView) view.findViewById(R.id.offlinemap_group_name)).setText(getGroup(groupPosition).getProvinceName());
        ((TextView) view.findViewById(R.id.offlinemap_group_arrow)).setText(isExpanded ? "▲" : "▼");
        // The arrow text follows the isExpanded flag the list view passes in, so it changes on
        // each expand or collapse.
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.offlinemap_child, parent, false);
        final OfflineMapCity city = getChild(groupPosition, childPosition);
        bindCity(view, city);
        // The listener is set again on every bind, so a recycled row downloads the city it shows
        // now, not the one it showed before.
        view.setOnClickListener(v -> {
            manager.downloadByCityName(city.getCity());
            // Redrawing rebinds every visible row, which reads each city's state and size again.
            notifyDataSetChanged();
        });
        return view;
    }

    /** Fills an offlinemap_child row: name, size in MB, state. */
    public static void bindCity(View view, OfflineMapCity city) {
        ((TextView) view.findViewById(R.id.offlinemap_city_name)).setText(city.getCity());
        ((TextView) view.findViewById(R.id.offlinemap_city_size))
                .setText(String.format("%.1fM", city.getSize() / (1024.0 * 1024.0)));
        ((TextView) view.findViewById(R.id.offlinemap_city_state)).setText(stateText(city));
    }

    public static String stateText(OfflineMapCity city) {
        switch (city.getState()) {
            case com.amap.api.maps.offlinemap.OfflineMapStatus.LOADING:
                // Only the loading label carries a number: getcompleteCode followed by a percent
                // sign, e.g. 42 gives "下载中 42%".
                return "下载中 " + city.getcompleteCode() + "%";
            case com.amap.api.maps.offlinemap.OfflineMapStatus.WAITING:
                return "等待中";
            case com.amap.api.maps.offlinemap.OfflineMapStatus.UNZIP:
                return "解压中";
            case com.amap.api.maps.offlinemap.OfflineMapStatus.PAUSE:
                return "已暂停";
            case com.amap.api.maps.offlinemap.OfflineMapStatus.SUCCESS:
                return "已下载";
            case com.amap.api.maps.offlinemap.OfflineMapStatus.ERROR:
                return "下载出错";
            // Any state code not matched above gets the not-downloaded label.
            default:
                return "未下载";
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so taps on city rows reach the list.
        return true;
    }

    /**
     * Both listener callbacks do nothing on collapse or expand.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
