/*
 * Base for callers: subclasses set method, urlRequest and body, call execute with a root CA, and
 * receive the result in onResponse.
 */
package com.lorletra.propttsdk.network.http;

import android.content.Context;

import org.json.JSONObject;

public abstract class HTTPClient {
    public String method = "POST";
    public String urlRequest = "";
    public JSONObject body = null;

    private HTTPAsyncTask task;

    public void execute(String rootCA, Context ctx){
        // Each call creates a new task, so cancel reaches only the latest one.
        task = new HTTPAsyncTask(this, rootCA, ctx);
        task.execute();
    }
    public void cancel(){
        if (task != null)
            task.cancel(true);
    }

    public abstract void onResponse(boolean isError, int responseCode, String strResult, String newURL);
}
