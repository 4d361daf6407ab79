// Stand-in for Google Maps' SupportMapFragment: a framework Fragment
// whose view is the stand-in map's view; getMapAsync hands the map to a callback on the main
// thread once that view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub extends the framework Fragment, whereas the Maps SDK's SupportMapFragment is an
 * AndroidX fragment.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        return map.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOverMap();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) handOverMap();
    }

    private void handOverMap() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (map != null && !waiting.isEmpty()) {
                waiting.remove(0).onMapReady(map);
            }
        });
    }
}
