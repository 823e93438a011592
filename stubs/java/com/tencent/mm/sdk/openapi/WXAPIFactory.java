/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat
 * app on this machine, so the api handed out registers nothing and sends nothing: a pay request
 * goes nowhere and no payment happens. createWXAPI hands out the api held in the static field
 * "api"; a test may put its own IWXAPI there.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI api = new IWXAPI() {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId) {
        return api;
    }
}
