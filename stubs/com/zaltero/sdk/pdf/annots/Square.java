// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

public class Square extends Markup {
  public Square(Annot annot) {
    super(annot);
  }
}
