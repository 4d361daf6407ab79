package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.os.Bundle;

/**
 * The map measuring screen: an area (measure type 1) or a distance (2) drawn by touch.
 */
public class MapAreaCalculatorActivity extends Activity {
    public static final String EXTRA_MEASURE_TYPE = "measuretype";
    public static final int MEASURE_AREA = 1;
    public static final int MEASURE_DISTANCE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_area_calculator);
    }
}
