// Stand-in for the AMap SDK's com.amap.api.maps.offlinemap.OfflineMapManager: no map data is fetched. It
// keeps a small fixed list of provinces and cities (the multi-city provinces first, then the single-city
// ones: 全国概要图, 北京, 上海, 香港, 澳门) and plays a download through on the main looper: each step is
// posted, LOADING 0, 20 .. 100, then SUCCESS 100; pause() stops a download at its current step (PAUSE), a
// new downloadByCityName goes on from there. All listener calls are posted to the main looper.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    private static final int STEP = 20;

    private final OfflineMapDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();
    private boolean verifyPosted, destroyed;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        province("江苏省", city("南京市", 61_200_000L), city("苏州市", 58_400_000L), city("无锡市", 37_900_000L));
        province("浙江省", city("杭州市", 66_700_000L), city("宁波市", 45_300_000L), city("温州市", 41_800_000L));
        province("全国概要图", city("全国概要图", 8_600_000L));
        province("北京", city("北京市", 92_500_000L));
        province("上海", city("上海市", 88_100_000L));
        province("香港", city("香港特别行政区", 15_200_000L));
        province("澳门", city("澳门特别行政区", 2_900_000L));
    }

    private static OfflineMapCity city(String name, long size) {
        return new OfflineMapCity(name, size);
    }

    private void province(String name, OfflineMapCity... cities) {
        OfflineMapProvince p = new OfflineMapProvince();
        p.setProvinceName(name);
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity c : cities) list.add(c);
        p.setCityList(list);
        provinces.add(p);
    }

    /** Posts listener.onVerifyComplete() once (the list is ready at once here). */
    public void setOnOfflineLoadedListener(OfflineLoadedListener loadedListener) {
        if (verifyPosted || loadedListener == null) return;
        verifyPosted = true;
        main.post(() -> {
            if (!destroyed) loadedListener.onVerifyComplete();
        });
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    /** Cities being downloaded, waiting or paused. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<>();
        for (OfflineMapCity c : allCities()) {
            int s = c.getState();
            if (s == OfflineMapStatus.LOADING || s == OfflineMapStatus.WAITING || s == OfflineMapStatus.PAUSE
                || s == OfflineMapStatus.UNZIP) out.add(c);
        }
        return out;
    }

    /** Cities whose download finished. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<>();
        for (OfflineMapCity c : allCities()) if (c.getState() == OfflineMapStatus.SUCCESS) out.add(c);
        return out;
    }

    public void downloadByCityName(String name) {
        OfflineMapCity city = find(name);
        if (city == null) {
            post(() -> listener.onDownload(OfflineMapStatus.ERROR, 0, name));
            return;
        }
        if (city.getState() == OfflineMapStatus.SUCCESS) {
            post(() -> listener.onDownload(OfflineMapStatus.SUCCESS, 100, name));
            return;
        }
        if (city.getState() == OfflineMapStatus.LOADING || city.getState() == OfflineMapStatus.WAITING) return;
        city.setState(OfflineMapStatus.WAITING);
        main.post(() -> step(city, city.getcompleteCode()));
    }

    private void step(OfflineMapCity city, int code) {
        if (destroyed || (city.getState() != OfflineMapStatus.WAITING && city.getState() != OfflineMapStatus.LOADING)) return;
        if (code > 100) {
            city.setState(OfflineMapStatus.SUCCESS);
            city.setCompleteCode(100);
            if (listener != null) listener.onDownload(OfflineMapStatus.SUCCESS, 100, city.getCity());
            return;
        }
        city.setState(OfflineMapStatus.LOADING);
        city.setCompleteCode(code);
        if (listener != null) listener.onDownload(OfflineMapStatus.LOADING, code, city.getCity());
        main.post(() -> step(city, code + STEP));
    }

    /** Stops every running download where it is (state PAUSE, reported to the listener). */
    public void pause() {
        for (OfflineMapCity c : allCities()) {
            if (c.getState() == OfflineMapStatus.LOADING || c.getState() == OfflineMapStatus.WAITING) {
                c.setState(OfflineMapStatus.PAUSE);
                int code = c.getcompleteCode();
                post(() -> listener.onDownload(OfflineMapStatus.PAUSE, code, c.getCity()));
            }
        }
    }

    /** Deletes a city's map (state back to not downloaded) and posts onRemove. */
    public void remove(String name) {
        OfflineMapCity city = find(name);
        if (city == null) {
            post(() -> listener.onRemove(false, name, "no such city"));
            return;
        }
        city.setState(OfflineMapStatus.CHECKUPDATES);
        city.setCompleteCode(0);
        post(() -> listener.onRemove(true, name, ""));
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    private void post(Runnable call) {
        main.post(() -> {
            if (!destroyed && listener != null) call.run();
        });
    }

    private OfflineMapCity find(String name) {
        for (OfflineMapCity c : allCities()) if (c.getCity().equals(name)) return c;
        return null;
    }

    private ArrayList<OfflineMapCity> allCities() {
        ArrayList<OfflineMapCity> out = new ArrayList<>();
        for (OfflineMapProvince p : provinces) out.addAll(p.getCityList());
        return out;
    }
}
