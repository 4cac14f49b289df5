// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions;

/** Posted on EventBus when a shape is filled in filling mode: the shape's contents and the colour. */
public class FillingEvent {
  public final String content;
  public final String color;

  public FillingEvent(String content, String color) {
    this.content = content;
    this.color = color;
  }

  public String getContent() {
    return content;
  }

  public String getColor() {
    return color;
  }
}
