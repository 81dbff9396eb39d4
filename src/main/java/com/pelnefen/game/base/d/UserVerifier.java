/*
 * Verifies a login token against the SDK's verify-user endpoint: the token goes into a
 * BaseRequestBean, Gson serializes it to JSON, and RxVolley posts it as HTTP params. The decoded
 * LoginResultBean, or the failure code and message, is passed on to the caller's VerifyCallback. A
 * loading message that cannot be cancelled is shown while the request runs.
 */
package com.pelnefen.game.base.d;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;

public class UserVerifier {

    public static void verify(Context context, String loginToken, VerifyCallback callback) {

        try {
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setUser_token(loginToken);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBean));
            HttpCallbackDecode<LoginResultBean> callBack = new HttpCallbackDecode<LoginResultBean>(context, null) {

                @Override
                public void onDataSuccess(LoginResultBean t) {
                    notifySuccess(t);
                }

                public void notifySuccess(LoginResultBean t) {
                    // If the decoded bean or the callback is null, onSuccess is skipped, so in
                    // that case the caller hears nothing at all.
                    if (t != null && callback != null) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    // super.onFailure runs first, so the base class handles the failure before the
                    // caller is told.
                    super.onFailure(errorNo, strMsg);
                    if (callback != null) {
                        callback.onFailure(errorNo, strMsg);
                    }
                }
            };
            callBack.setShowTs(true);
            callBack.setLoadingCancel(false);
            callBack.setShowLoading(true);
            callBack.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
            RxVolley.post(SdkApi.verifyUser(), httpParamsBuild.getHttpParams(), callBack);
        } catch (Exception e) {

        }
    }

    public interface VerifyCallback {
        void onSuccess(LoginResultBean resultBean);
        void onFailure(String errorNo, String strMsg);
    }

}
