// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

public class Circle extends Markup {
  public Circle(Annot annot) {
    super(annot);
  }
}
