/*
 * Opens the input_unit_menu popup beside the unit dialog's length row and passes itself to
 * InputUnitMenuListener, which reaches the activity and the two dialog labels through the three
 * fields held here.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.garnoro.gps.fieldarea.R;

class InputUnitClickListener implements View.OnClickListener {
    final CustomAreaCalculationActivity activity;
    final TextView calTypeText;
    final TextView inputUnitText;

    InputUnitClickListener(CustomAreaCalculationActivity activityValue, TextView calTypeTextValue, TextView inputUntiTextValue) {
        activity = activityValue;
        calTypeText = calTypeTextValue;
        inputUnitText = inputUntiTextValue;
    }

    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.getMenuInflater().inflate(R.menu.input_unit_menu, popup.getMenu());
        // Each click builds a new popup and menu listener, both reading these same fields.
        popup.setOnMenuItemClickListener(new InputUnitMenuListener(this));
        popup.show();
    }
}
