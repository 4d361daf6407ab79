/*
 * Applies a picked length unit: stores the item title in the activity's selectedLengthUnit and
 * shows it on both dialog labels.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class InputUnitMenuListener implements PopupMenu.OnMenuItemClickListener {
    final InputUnitClickListener clickListener;

    InputUnitMenuListener(InputUnitClickListener listener) {
        clickListener = listener;
    }

    public boolean onMenuItemClick(MenuItem item) {
        String lengthUnit = item.getTitle().toString();
        // Stored at once, before the dialog's Set button, so Cancel leaves the new length unit in
        // place.
        clickListener.activity.selectedLengthUnit=lengthUnit;

        clickListener.calTypeText.setText(lengthUnit);
        clickListener.inputUnitText.setText(lengthUnit);

        item.getItemId();

        return true;
    }
}
