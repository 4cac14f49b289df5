// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The viewer's settings, read from a JSON stream: {"tools": [tool types to register]}. */
public class Config {
  public final List<String> tools = new ArrayList<>();

  public Config(InputStream stream) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
      JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("tools");
      for (int i = 0; i < array.length(); i++) tools.add(array.getString(i));
    } catch (IOException | JSONException e) {
      throw new IllegalArgumentException("bad viewer config", e);
    }
  }
}
