// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions;

/** A part of the viewer that UIExtensionsManager loads by name. */
public interface Module {
  String getName();

  boolean loadModule();

  boolean unloadModule();
}
