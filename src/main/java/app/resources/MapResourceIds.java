/*
 * Gathers the string resource ids used by a location permission dialog: its title, message, allow
 * button and cancel button.
 */
package app.resources;

import com.garnoro.gps.fieldarea.R;

public final class MapResourceIds {
    public static final int dialogTitleId = R.string.lbl_location_permission_title;
    public static final int dialogMessageId = R.string.lbl_location_permission_message;
    public static final int positiveButtonId = R.string.lbl_allow;
    public static final int negativeButtonId = R.string.lbl_cancel;
}
