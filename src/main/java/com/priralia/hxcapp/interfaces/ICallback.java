/*
 * Receives a request's string result or OkHttp error, each tagged by id.
 */
package com.priralia.hxcapp.interfaces;

import okhttp3.Call;

public interface ICallback {

    void onResponse(String result, int id);

    void onError(Call call, Exception e, int id);

}
