/*
 * Sends POST requests through NoHttp and screens successful replies before the caller sees them.
 * httpPost copies the map into form parameters and queues the request on the queue that
 * BaseActivity.getRequestQueue returns, under the caller's what id. A JSON body whose code is 400
 * shows its message, calls SPUtils.clear, finishes MainActivity and opens Act_Login without
 * reaching the caller. A code of 401 opens Act_Money and then still passes the response on.
 */
package com.solrinix.www.msr.Util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinix.www.msr.Activity.Act_Login;
import com.solrinix.www.msr.Activity.Act_Money;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.MainActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.Map;

public class HttpUtils {

        /**
         * Every map entry is sent as a POST parameter. The start, failure and finish callbacks are
         * forwarded unchanged, but success is checked first for code 400 and 401.
         */
        public static void httpPost(final Context context, int what, String url, Map<String, String> map, final OnResponseListener listener) {
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            // An empty map sends a POST with no parameters.
            for (String key : map.keySet())
            {
                request.add(key,map.get(key));
            }
            // The what id is passed back unchanged in every callback, so the caller can tell its
            // requests apart.
            BaseActivity.getRequestQueue(context).add(what, request,new SimpleResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    super.onStart(what);
                    listener.onStart(what);
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.i("TAG", "onSucceed: "+response.get());
                    // Only bodies whose first character is { are inspected; arrays, plain text or
                    // a body with leading whitespace skip the checks and go straight to the
                    // caller.
                    boolean isJSON = response.get().startsWith("{");
                    if (isJSON) {
                        JSONObject jsonObject = JSON.parseObject(response.get());
                        if (jsonObject.containsKey("code")) {
                            // Matches only a string code "400"; a numeric 400 in the JSON is
                            // parsed as an Integer and does not equal the string.
                            if (jsonObject.get("code").equals("400")){
                                Toast.makeText(context,jsonObject.get("message").toString(),Toast.LENGTH_SHORT).show();
                                //清空登录状态
                                SPUtils.clear(context);
                                MainActivity.context.FinishAct(MainActivity.context);
                                MainActivity.context.StartAct(Act_Login.class, null);
                                // Returning here means the caller's onSucceed never runs for this
                                // response.
                                return;
                            }
                            if (jsonObject.get("code").equals("401")){
                                Toast.makeText(context,jsonObject.get("message").toString(),Toast.LENGTH_SHORT).show();
                                // There is no return after this, so once Act_Money is opened the
                                // response still reaches the caller's onSucceed.
                                MainActivity.context.StartAct(Act_Money.class, null);
                            }

                        }
                    }

                    listener.onSucceed(what,response);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    listener.onFailed(what,response);
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                    listener.onFinish(what);
                }
            });
        }

}
