/*
 * Int resource ids for two vector tint colors; the private constructor blocks instances.
 */
package com.google.accompanist.drawablepainter;

public final class R$color {
  public static final int vector_tint_color = 2131034270;

  public static final int vector_tint_theme_color = 2131034271;

  private R$color() {
  }
}
