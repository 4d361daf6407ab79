/*
 * Wraps the map fragment's view in a TouchFrameLayout so drag touches can reach a listener.
 * getView returns the inner map view rather than the wrapper added to the layout.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

    public View rootView;
    public TouchFrameLayout mapContainer;

    /**
     * mapContainer is set only in onCreateView, so this must be called after the view is created.
     */
    public void setDragListener(TouchFrameLayout.OnDispatchTouchListener dragListener) {
        this.mapContainer.setOnDragListener(dragListener);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, parent, savedInstanceState);
        mapContainer = new TouchFrameLayout(getActivity());
        mapContainer.addView(rootView);

        return mapContainer;
    }
}
