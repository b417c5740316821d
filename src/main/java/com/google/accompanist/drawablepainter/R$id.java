/*
 * Int resource ids for view tags and accessibility actions used by Compose views and inspection.
 * They are held as constants in a class whose private constructor blocks instances.
 */
package com.google.accompanist.drawablepainter;

public final class R$id {
  /**
   * The action ids rise in the text order of their names, not numeric order. action_1 is followed
   * by action_10 through action_19, and only then by action_2. So an id cannot be computed by
   * adding an index to action_0.
   */
  public static final int accessibility_custom_action_0 = 2131230727;

  public static final int accessibility_custom_action_1 = 2131230728;

  public static final int accessibility_custom_action_10 = 2131230729;

  public static final int accessibility_custom_action_11 = 2131230730;

  public static final int accessibility_custom_action_12 = 2131230731;

  public static final int accessibility_custom_action_13 = 2131230732;

  public static final int accessibility_custom_action_14 = 2131230733;

  public static final int accessibility_custom_action_15 = 2131230734;

  public static final int accessibility_custom_action_16 = 2131230735;

  public static final int accessibility_custom_action_17 = 2131230736;

  public static final int accessibility_custom_action_18 = 2131230737;

  public static final int accessibility_custom_action_19 = 2131230738;

  /**
   * Here the sequence returns to single digits: action_2 takes the value right after action_19.
   */
  public static final int accessibility_custom_action_2 = 2131230739;

  public static final int accessibility_custom_action_20 = 2131230740;

  public static final int accessibility_custom_action_21 = 2131230741;

  public static final int accessibility_custom_action_22 = 2131230742;

  public static final int accessibility_custom_action_23 = 2131230743;

  public static final int accessibility_custom_action_24 = 2131230744;

  public static final int accessibility_custom_action_25 = 2131230745;

  public static final int accessibility_custom_action_26 = 2131230746;

  public static final int accessibility_custom_action_27 = 2131230747;

  public static final int accessibility_custom_action_28 = 2131230748;

  public static final int accessibility_custom_action_29 = 2131230749;

  public static final int accessibility_custom_action_3 = 2131230750;

  /**
   * action_30 and action_31 sit between action_3 and action_4, again following text order.
   */
  public static final int accessibility_custom_action_30 = 2131230751;

  public static final int accessibility_custom_action_31 = 2131230752;

  public static final int accessibility_custom_action_4 = 2131230753;

  public static final int accessibility_custom_action_5 = 2131230754;

  public static final int accessibility_custom_action_6 = 2131230755;

  public static final int accessibility_custom_action_7 = 2131230756;

  public static final int accessibility_custom_action_8 = 2131230757;

  public static final int accessibility_custom_action_9 = 2131230758;

  /**
   * This value is not contiguous with action_9, so the ids after the action block do not continue
   * its run.
   */
  public static final int androidx_compose_ui_view_composition_context = 2131230784;

  public static final int compose_view_saveable_id_tag = 2131230807;

  public static final int hide_in_inspector_tag = 2131230829;

  public static final int inspection_slot_table_set = 2131230839;

  public static final int wrapped_composition_tag = 2131231207;

  /**
   * Private so the class only serves as a holder of constants.
   */
  private R$id() {
  }
}
