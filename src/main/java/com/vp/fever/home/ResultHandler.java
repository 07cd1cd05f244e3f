/*
 * Handles a MenuFragment request's reply by parsing it only. It reads the result field and acts on
 * neither value, and a failure goes only to the base class.
 */
package com.vp.fever.home;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultHandler extends AsyncHttpResponseHandler {
  final MenuFragment owner;

  ResultHandler(MenuFragment fragment) {
    super();
    owner = fragment;
  }

  @Override
  public final void onFailure(int statusCode, Throwable error,
      String content) {
    super.onFailure(statusCode, error, content);
  }

  @Override
  public final void onSuccess(int statusCode, String content) {
    super.onSuccess(statusCode, content);
    if (content != null) {
      try {
        JSONObject object   = new JSONObject(content);
        // A missing result key or malformed JSON throws a JSONException, which is printed below.
        String     response = object.getString("result");
        if (response.equals("true")) {}
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
