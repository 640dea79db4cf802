/*
 * Loads the app configuration, then the option list for one goods item, and opens an add-to-cart
 * dialog with the result. onCreate sends request 1. Only when that succeeds does it store the
 * configuration in DhbApplication.appConfig and send request 2, so the two calls always run in
 * that order. The dialog's confirm callback and any failure both write their text into the single
 * TextView that fills the screen.
 */
package com.rs.dhb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.app.AppState;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.net.RSungNet;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.net.NetworkCallback;
import com.rsung.dhbplugin.net.PermissionHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements NetworkCallback {
    private TextView cartView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartView = new TextView(this);
        setContentView(cartView);
        request(1, "appConfig");
    }

    /**
     * Both requests carry the same val JSON, made of skey plus the goods_id intent extra. Only the
     * action and the what code differ, and networkSuccess uses what to tell the replies apart.
     */
    private void request(int what, String action) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppState.skey);
        val.put("goods_id", getIntent().getStringExtra("goods_id"));
        Map<String, String> params = new HashMap<>();
        params.put("", action);
        params.put("val", JsonUtil.toJson(val));
        RSungNet.doPost(this, this, C.BaseUrl, what, params);
    }

    @Override public void networkSuccess(int what, Object o) {
        // Any what other than 1 is treated as the options reply.
        if (what == 1) {
            DhbApplication.appConfig = ((APPConfigResult) JsonUtil.toObject(o.toString(), APPConfigResult.class))
                    .getData();
            request(2, "goodsOptions");
        } else {
            NOptionsResult result = (NOptionsResult) JsonUtil.toObject(o.toString(), NOptionsResult.class);
            new NewAdd2SPCDialog2(result.getData(), (type, requests) -> cartView.setText(JsonUtil.toJson(requests)),
                    this, R.style.AddCartDialog).show();
        }
    }

    @Override public void networkFailure(int what, Object o) {
        cartView.setText(String.valueOf(o));
    }

    /**
     * Hands a 403 reply to PermissionHandler, which shows a toast and then calls networkFailure
     * here, so the message also ends up in cartView.
     */
    @Override public void permissionDenied(JSONObject jsonObject, int what, String message, String url) {
        PermissionHandler.handleDenied(this, jsonObject, what, message, url);
    }
}
