package se.synenia.media.reader.consentmanagement;

/** Helper class that stores the layout, id and style resources of the CMP library. */
public final class R {
  private R() {}

  /** Layout references. */
  public static final class layout {
    public static final int dialog_cmp_prenly_intro = 2131624006;
    public static final int dialog_cmp_prenly_settings = 2131624007;
    public static final int item_cmp_prenly_setting = 2131624165;

    private layout() {}
  }

  /** IDs references. */
  public static final class id {
    public static final int cmp_button_approve_all = 2131427616;
    public static final int cmp_button_approve_required = 2131427617;
    public static final int cmp_button_approve_selected = 2131427618;
    public static final int cmp_button_settings = 2131427619;
    public static final int cmp_intro_button_container = 2131427620;
    public static final int cmp_intro_description = 2131427621;
    public static final int cmp_intro_heading = 2131427622;
    public static final int cmp_intro_scroll_container = 2131427623;
    public static final int cmp_setting_heading = 2131427624;
    public static final int cmp_setting_switch = 2131427625;
    public static final int cmp_settings_description = 2131427627;
    public static final int cmp_settings_list = 2131427628;
    public static final int cmp_settings_list_bottom_sep = 2131427629;
    public static final int cmp_settings_list_top_sep = 2131427630;
    public static final int cmp_settings_scroll_container = 2131427631;

    private id() {}
  }

  /** Drawable references. */
  public static final class drawable {
    public static final int separator_decorator = 2131231283;

    private drawable() {}
  }

  /** Styles references. */
  public static final class style {
    public static final int ConsentDialogDescriptionIntro = 2132017458;
    public static final int ConsentDialogDescriptionSettings = 2132017459;
    public static final int Theme_App_Dialog_Modal = 2132017822;

    private style() {}
  }
}
