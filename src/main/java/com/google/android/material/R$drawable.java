/*
 * Gives each drawable resource name in the Material components library the int id that Android's
 * resource system uses for it, so code can name a drawable and pass the int to resource-loading
 * calls. The class holds only static final int constants and a private constructor, so it keeps no
 * mutable state and needs no call order. Every value starts with the same upper sixteen bits,
 * 0x7f08. The values rise strictly in the same order in which the names sort alphabetically, so no
 * two fields hold the same id.
 */
package com.google.android.material;

public final class R$drawable {
  /**
   * Each field is a compile-time constant, so javac copies its value into every class that reads
   * it. Changing a number here does not reach callers that were compiled earlier until they are
   * rebuilt.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  /**
   * The int is only a handle and holds no image data. A platform call such as
   * Resources.getDrawable or ContextCompat.getDrawable must resolve it against the app's resource
   * table to produce a Drawable.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  public static final int abc_btn_check_material_anim = 0x7f08002d;

  /**
   * This pair has adjacent ids, 0x7f08002e and 0x7f08002f. That adjacency holds only for these two
   * values, so code should never get one id from another by adding an offset.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

  public static final int abc_cab_background_internal_bg = 0x7f080038;

  public static final int abc_cab_background_top_material = 0x7f080039;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

  public static final int abc_control_background_material = 0x7f08003b;

  public static final int abc_dialog_material_background = 0x7f08003c;

  public static final int abc_edit_text_material = 0x7f08003d;

  public static final int abc_ic_ab_back_material = 0x7f08003e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

  public static final int abc_ic_clear_material = 0x7f080040;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

  public static final int abc_ic_go_search_api_material = 0x7f080042;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

  public static final int abc_ic_menu_overflow_material = 0x7f080045;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_search_api_material = 0x7f080049;

  public static final int abc_ic_voice_search_api_material = 0x7f08004a;

  public static final int abc_item_background_holo_dark = 0x7f08004b;

  public static final int abc_item_background_holo_light = 0x7f08004c;

  public static final int abc_list_divider_material = 0x7f08004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

  public static final int abc_list_focused_holo = 0x7f08004f;

  public static final int abc_list_longpressed_holo = 0x7f080050;

  public static final int abc_list_pressed_holo_dark = 0x7f080051;

  public static final int abc_list_pressed_holo_light = 0x7f080052;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080056;

  public static final int abc_list_selector_holo_dark = 0x7f080057;

  public static final int abc_list_selector_holo_light = 0x7f080058;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005a;

  public static final int abc_ratingbar_indicator_material = 0x7f08005b;

  public static final int abc_ratingbar_material = 0x7f08005c;

  public static final int abc_ratingbar_small_material = 0x7f08005d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;

  public static final int abc_seekbar_thumb_material = 0x7f080063;

  public static final int abc_seekbar_tick_mark_material = 0x7f080064;

  public static final int abc_seekbar_track_material = 0x7f080065;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;

  public static final int abc_spinner_textfield_background_material = 0x7f080067;

  /**
   * The id steps from 0x7f080067 on the field above to 0x7f08006a here, a difference of 3.
   * Adjacent fields therefore need not hold adjacent values.
   */
  public static final int abc_switch_thumb_material = 0x7f08006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

  public static final int abc_tab_indicator_material = 0x7f08006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

  public static final int abc_text_cursor_material = 0x7f08006e;

  /**
   * The step from 0x7f08006e above to 0x7f080072 here is 4, another break in the run. Arithmetic
   * across these names would give an id that no field in this class names.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  public static final int abc_vector_test = 0x7f080077;

  public static final int avd_hide_password = 0x7f080079;

  public static final int avd_show_password = 0x7f08007a;

  /**
   * These fields are constant expressions, so they can serve as case labels in a switch on a
   * drawable id. Because the values rise strictly, two such labels can never clash.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080088;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080089;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08008a;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008b;

  public static final int btn_radio_off_mtrl = 0x7f08008c;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008d;

  public static final int btn_radio_on_mtrl = 0x7f08008e;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008f;

  public static final int design_fab_background = 0x7f0800a3;

  public static final int design_ic_visibility = 0x7f0800a4;

  public static final int design_ic_visibility_off = 0x7f0800a5;

  public static final int design_password_eye = 0x7f0800a6;

  public static final int design_snackbar_background = 0x7f0800a7;

  public static final int ic_clock_black_24dp = 0x7f0800bc;

  /**
   * The jump from 0x7f0800bc on ic_clock_black_24dp to 0x7f080103 here is 0x47, or 71. The ids are
   * sparse even between names that sort next to each other.
   */
  public static final int ic_keyboard_black_24dp = 0x7f080103;

  public static final int ic_m3_chip_check = 0x7f080111;

  public static final int ic_m3_chip_checked_circle = 0x7f080112;

  public static final int ic_m3_chip_close = 0x7f080113;

  public static final int ic_mtrl_checked_circle = 0x7f080116;

  public static final int ic_mtrl_chip_checked_black = 0x7f080117;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080118;

  public static final int ic_mtrl_chip_close_circle = 0x7f080119;

  /**
   * The m3_ names sort after the ic_ and before the material_ names. Their ids, 0x7f080180 through
   * 0x7f080187, follow that same order without a gap across all eight fields.
   */
  public static final int m3_appbar_background = 0x7f080180;

  public static final int m3_popupmenu_background_overlay = 0x7f080181;

  public static final int m3_radiobutton_ripple = 0x7f080182;

  public static final int m3_selection_control_ripple = 0x7f080183;

  public static final int m3_tabs_background = 0x7f080184;

  public static final int m3_tabs_line_indicator = 0x7f080185;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080186;

  public static final int m3_tabs_transparent_background = 0x7f080187;

  /**
   * The material_ and mtrl_ groups carry on from 0x7f080188 to 0x7f08019b in one unbroken run.
   * Each field is exactly one more than the field before it.
   */
  public static final int material_cursor_drawable = 0x7f080188;

  public static final int material_ic_calendar_black_24dp = 0x7f080189;

  public static final int material_ic_clear_black_24dp = 0x7f08018a;

  public static final int material_ic_edit_black_24dp = 0x7f08018b;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08018c;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08018d;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08018e;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08018f;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080190;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080191;

  public static final int mtrl_dialog_background = 0x7f080192;

  public static final int mtrl_dropdown_arrow = 0x7f080193;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080194;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080195;

  public static final int mtrl_ic_cancel = 0x7f080196;

  public static final int mtrl_ic_error = 0x7f080197;

  public static final int mtrl_navigation_bar_item_background = 0x7f080198;

  public static final int mtrl_popupmenu_background = 0x7f080199;

  public static final int mtrl_popupmenu_background_overlay = 0x7f08019a;

  public static final int mtrl_tabs_default_indicator = 0x7f08019b;

  /**
   * navigation_empty_icon, at 0x7f08019c, sits between mtrl_tabs_default_indicator and the
   * notification entries, both in name order and in value.
   */
  public static final int navigation_empty_icon = 0x7f08019c;

  /**
   * The eleven notification_ fields run from 0x7f08019d to 0x7f0801a7, one id each, in
   * alphabetical order. notify_panel_notification_icon_bg follows at 0x7f0801a8.
   */
  public static final int notification_action_background = 0x7f08019d;

  public static final int notification_bg = 0x7f08019e;

  public static final int notification_bg_low = 0x7f08019f;

  public static final int notification_bg_low_normal = 0x7f0801a0;

  public static final int notification_bg_low_pressed = 0x7f0801a1;

  public static final int notification_bg_normal = 0x7f0801a2;

  public static final int notification_bg_normal_pressed = 0x7f0801a3;

  public static final int notification_icon_background = 0x7f0801a4;

  public static final int notification_template_icon_bg = 0x7f0801a5;

  public static final int notification_template_icon_low_bg = 0x7f0801a6;

  public static final int notification_tile_bg = 0x7f0801a7;

  public static final int notify_panel_notification_icon_bg = 0x7f0801a8;

  /**
   * test_custom_background is far above the notification run, at 0x7f08023f. It is a constant like
   * the others and can be loaded the same way.
   */
  public static final int test_custom_background = 0x7f08023f;

  public static final int tooltip_frame_dark = 0x7f080241;

  /**
   * tooltip_frame_light, at 0x7f080242, holds the largest value in the class.
   * abc_ab_share_pack_mtrl_alpha, at 0x7f080029, holds the smallest.
   */
  public static final int tooltip_frame_light = 0x7f080242;

  /**
   * The private constructor blocks creating the class from outside. All members are static, so an
   * instance would carry no data anyway.
   */
  private R$drawable() {}
}
