/*
 * Int resource ids for accessibility and UI strings such as drawer, sheet, menu and state labels.
 * The private constructor prevents instances.
 */
package com.google.accompanist.drawablepainter;

public final class R$string {
  /**
   * Values rise with name order but skip gaps, so one id cannot be derived from another.
   */
  public static final int close_drawer = 2131623973;

  public static final int close_sheet = 2131623974;

  public static final int default_error_message = 2131624024;

  public static final int default_popup_window_title = 2131624025;

  public static final int dropdown_menu = 2131624026;

  public static final int in_progress = 2131624047;

  public static final int indeterminate = 2131624048;

  public static final int navigation_menu = 2131624053;

  public static final int not_selected = 2131624055;

  public static final int off = 2131624056;

  public static final int on = 2131624064;

  public static final int selected = 2131624081;

  public static final int tab = 2131624096;

  public static final int template_percent = 2131624097;

  private R$string() {
  }
}
