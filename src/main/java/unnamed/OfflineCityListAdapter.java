/*
 * A flat list of offline-map cities that load fills with the manager's downloading cities first,
 * then its downloaded ones. Rows are bound by OfflineCityExpandableAdapter.bindCity. Tapping a
 * loading or waiting city calls manager.pause; tapping a city in any other state removes that
 * city's map. Either way, refresh rebuilds the list from the manager and redraws it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.example.epcr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloading cities, then the downloaded ones. A tap pauses a running download, else removes
 * the city's map.
 */
public class OfflineCityListAdapter extends BaseAdapter {
    public final Activity activity;
    public final OfflineMapManager manager;
    public final List<OfflineMapCity> cities = new ArrayList<>();

    public OfflineCityListAdapter(Activity activity, OfflineMapManager manager) {
        this.activity = activity;
        this.manager = manager;
        // load is final, so calling it from the constructor can't run a subclass override before
        // that subclass's fields are set.
        load();
    }

    public final void load() {
        // Clearing first means each load reflects only the manager's current lists, never older
        // entries.
        cities.clear();
        cities.addAll(manager.getDownloadingCityList());
        cities.addAll(manager.getDownloadOfflineMapCityList());
    }

    public void refresh() {
        load();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public OfflineMapCity getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which shifts whenever refresh reorders or drops cities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.offlinemap_child, parent, false);
        final OfflineMapCity city = getItem(position);
        OfflineCityExpandableAdapter.bindCity(view, city);
        view.setOnClickListener(v -> {
            int state = city.getState();
            if (state == OfflineMapStatus.LOADING || state == OfflineMapStatus.WAITING) {
                // pause takes no city argument; it is called on the manager as a whole, not on
                // this row's city.
                manager.pause();
            } else {
                manager.remove(city.getCity());
            }
            // Rebuilding from the manager moves a city between the two groups, or drops it after
            // removal, before the redraw.
            refresh();
        });
        return view;
    }
}
