/*
 * Works as the start menu, where each button starts one screen on top of this one. The two measure
 * buttons open the map screen with a measure type and the others open their screens plainly; back
 * ends the whole task.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnoro.gps.fieldarea.calculator.LandCalculatorToolsActivity;

/**
 * The start screen SplashActivity opens: area and distance measure, saved measures, the land
 * calculator tools and the info screen.
 */
public class StartActivity extends Activity {

    private void openMeasure(int measureType) {
        // Clears the flag the saved list sets, so the map screen starts a new measure of the given
        // type instead of reopening a saved one.
        AppConfig.mapCalculatorOpened = false;
        Intent intent = new Intent(this, MapAreaCalculatorActivity.class);
        intent.putExtra(MapAreaCalculatorActivity.EXTRA_MEASURE_TYPE, measureType);
        startActivity(intent);
    }

    /**
     * Used for screens that need no extras.
     */
    private void open(Class<? extends Activity> screen) {
        startActivity(new Intent(this, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start_btn_area).setOnClickListener(v -> openMeasure(MapAreaCalculatorActivity.MEASURE_AREA));
        findViewById(R.id.start_btn_distance).setOnClickListener(v -> openMeasure(MapAreaCalculatorActivity.MEASURE_DISTANCE));
        findViewById(R.id.start_btn_saved).setOnClickListener(v -> open(SavedMeasureListActivity.class));
        findViewById(R.id.start_btn_calculator).setOnClickListener(v -> open(LandCalculatorToolsActivity.class));
        findViewById(R.id.start_btn_info).setOnClickListener(v -> open(InfoActivity.class));
    }

    /**
     * finishAffinity closes this screen and every activity under it in the task, not just this
     * one.
     */
    @Override
    public void onBackPressed() {
        // The splash screen is gone, so back leaves the app.
        finishAffinity();
    }
}
