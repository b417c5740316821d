/*
 * Holds the single style id DialogWindowTheme; the class cannot be instantiated.
 */
package com.google.accompanist.drawablepainter;

public final class R$style {
  public static final int DialogWindowTheme = 2131689634;

  private R$style() {
  }
}
