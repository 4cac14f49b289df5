// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.freetext;

/** What UIExtensionsManager.OnFreeTextClick gets about the tapped text box. */
public class FreeTextEvent {
  public final String title;
  public final String content;

  public FreeTextEvent(String title, String content) {
    this.title = title;
    this.content = content;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }
}
