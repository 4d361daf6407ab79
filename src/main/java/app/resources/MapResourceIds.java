package app.resources;

/**
 * Holds only int constants for a dialog's title, message and two buttons.
 */
public final class MapResourceIds {
    public static final int dialogTitleId = 2131951622;
    public static final int dialogMessageId = 2131952015;
    public static final int positiveButtonId = 2131952027;
    public static final int negativeButtonId = 2131952028;
}
