/*
 * Sends a batch of cart lines to the server in one post and reports the result on the EventBus as
 * an EventAddCartNew. The event carries null on success and the text of the failure object
 * otherwise, so subscribers tell the two cases apart by null. One static callback serves every
 * call, so it holds no per-request state and does not check the request code.
 */
package shopping.cart;

import android.content.Context;

import com.rs.dhb.base.app.AppState;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.tools.net.RSungNet;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.net.NetworkCallback;
import com.rsung.dhbplugin.net.PermissionHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartSubmitter {
    private static final NetworkCallback callback = new NetworkCallback() {
        @Override public void networkSuccess(int what, Object o) {
            EventBus.getDefault().post(new EventAddCartNew(null));
        }

        @Override public void networkFailure(int what, Object o) {
            EventBus.getDefault().post(new EventAddCartNew(String.valueOf(o)));
        }

        @Override public void permissionDenied(JSONObject jsonObject, int what, String message, String url) {
            // A permission denial is handed to PermissionHandler along with this callback, so it
            // does not post an EventAddCartNew from here.
            PermissionHandler.handleDenied(this, jsonObject, what, message, url);
        }
    };

    public static void submit(Context context, List<CartRequest> requests) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppState.skey);
        val.put("list", requests);
        Map<String, String> params = new HashMap<>();
        params.put("", "cart");
        // The session key and the list are turned into one JSON string and sent together under the
        // val parameter.
        params.put("val", JsonUtil.toJson(val));
        RSungNet.doPost(context, callback, C.BaseUrl, 0, params);
    }
}
