/*
 * Holds int identifiers for drawable resources as public static constants, so code can name each
 * drawable by field instead of by number.
 */
package app.res.drawable;

/**
 * Drawable resource IDs.
 */
public final class DrawableIds {

    /**
     * Fields initialized in place are compile-time constants, so Java copies their values into the
     * code that uses them.
     */
    public static final int brushed_alu = 0x7f070057;
    public static final int brushed_alu2 = 0x7f070058;
    public static final int carbon_fibre = 0x7f070061;
    /**
     * Blank final set in the static block below, so it is not a compile-time constant and cannot
     * be a switch case label.
     */
    public static final int light_alu;
    public static final int notification_action_background = 0x7f07007a;
    public static final int notification_bg = 0x7f07007b;
    public static final int notification_bg_low = 0x7f07007c;
    public static final int notification_bg_low_normal = 0x7f07007d;
    public static final int notification_bg_low_pressed = 0x7f07007e;
    public static final int notification_bg_normal = 0x7f07007f;
    public static final int notification_bg_normal_pressed = 0x7f070080;
    public static final int notification_icon_background = 0x7f070081;
    public static final int notification_template_icon_bg = 0x7f070082;
    public static final int notification_template_icon_low_bg = 0x7f070083;
    public static final int notification_tile_bg = 0x7f070084;
    public static final int notify_panel_notification_icon_bg = 0x7f070085;

    static {
        // Java requires this field to be assigned exactly once here, when the class is
        // initialized.
        light_alu = 0x7f070079;
    }

}
