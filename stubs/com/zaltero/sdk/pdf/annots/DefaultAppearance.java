// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Font;

/** Font, size and colour of a text annotation. */
public class DefaultAppearance {
  public int flags;
  public Font font;
  public int text_size;
  public int text_color;

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setText_size(int text_size) {
    this.text_size = text_size;
  }

  public void setText_color(int text_color) {
    this.text_color = text_color;
  }
}
