/*
 * Integer resource identifiers for the license screen's layout, scroll view, text view, list and
 * empty-state text.
 */
package unnamed;

public abstract class LicenseResources {
    public static final int license = 2131427961;
    public static final int license_activity_scrollview = 2131427962;
    public static final int license_activity_textview = 2131427963;
    public static final int license_list = 2131427964;
    public static final int no_licenses_text = 2131428107;
}
