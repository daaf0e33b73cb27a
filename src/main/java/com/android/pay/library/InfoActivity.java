/*
 * Form screen that posts an order to the pay endpoint and, on success, opens the pay-method
 * screen. onCreate binds the fields and prefills the app id and, if a user object is stored, its
 * uid. A button click runs testApi, which checks the inputs and sends them as a JSON body through
 * the shared Volley queue. It then turns the response's data object into PayData for
 * PayWayActivity.
 */
package com.android.pay.library;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends Activity implements View.OnClickListener{

    private EditText mEtUserId,
                        mEtAppId,
                        mEtAmount,
                        mEtGoods,
                        mEtAppend,
                        mEtSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        mEtUserId=findViewById(R.id.et_usr);
        mEtAppId=findViewById(R.id.et_app);
        mEtAmount=findViewById(R.id.et_amount);
        mEtGoods=findViewById(R.id.et_goods);
        mEtAppend=findViewById(R.id.et_append);
        mEtSign=findViewById(R.id.et_sign);
        findViewById(R.id.button).setOnClickListener(this);
        setData();
    }

    private void setData(){
        mEtAppId.setText(PayUtil.getAppId());
        UserData user= DataUtil.getObject(DataUtil.USER_INFO);
        // Nothing stored, or an entry that fails to deserialize, leaves the user id blank for
        // manual entry.
        if(user==null)return;
        mEtUserId.setText(user.uid);
    }

    @Override
    public void onClick(View v) {
        testApi();
    }

    private void testApi(){
        // Uid, app id, amount and description are required, and an empty one stops with a toast
        // before any request. Attach and sign are optional.
        String uid=mEtUserId.getText().toString();
        if(TextUtils.isEmpty(uid)){
            PayUtil.showToast(this,"请输入用户id");
            return;
        }
        String appid=mEtAppId.getText().toString();
        if(TextUtils.isEmpty(appid)){
            PayUtil.showToast(this,"请输入应用id");
            return;
        }
        String amount=mEtAmount.getText().toString();
        if(TextUtils.isEmpty(amount)){
            PayUtil.showToast(this,"请输入金额[分]");
            return;
        }
        String body=mEtGoods.getText().toString();
        if(TextUtils.isEmpty(body)){
            PayUtil.showToast(this,"请输入购买物品描述");
            return;
        }
        String attach=mEtAppend.getText().toString();
        String sign=mEtSign.getText().toString();
        JSONObject obj=new JSONObject();
        try {
            obj.put("uid",uid);
            obj.put("appid",appid);
            // The amount goes out as the typed text, unparsed. The prompt asks for it in fen, so
            // 1.50 yuan is entered as 150.
            obj.put("amount",amount);
            obj.put("body",body);
            // Empty optional fields are sent as fixed placeholder values rather than left out.
            obj.put("attach",TextUtils.isEmpty(attach)?"附近信息":attach);
            obj.put("sign",TextUtils.isEmpty(sign)?"sign":sign);
        } catch (JSONException e) {
            // A failure here is only logged, and the request is still sent with whatever fields
            // were put.
            e.printStackTrace();
        }
        PayUtil.log(HttpUtil.BASE_URL+HttpUtil.PAY+obj);
        JsonObjectRequest request=new JsonObjectRequest(HttpUtil.BASE_URL+HttpUtil.PAY, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PayUtil.log(response.toString());
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // The server message is toasted whether or not the code means success.
                    PayUtil.showToast(InfoActivity.this, msg);
                    if (code == HttpUtil.OK_STATUS) {
                        // Every listed field must be present. A missing one throws, is caught
                        // below and only logged, so no pay screen opens.
                        JSONObject object = response.getJSONObject("data");
                        PayData data=new PayData();
                        data.orderid=object.getString("orderid");
                        data.amount=object.getDouble("amount");
                        data.appid=object.getString("appid");
                        data.uid=object.getString("uid");
                        data.body=object.getString("body");
                        data.paytime=object.getString("paytime");
                        PayWayActivity.start(InfoActivity.this,data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PayUtil.log(error.toString());
                // Network or HTTP errors only log and toast, and the form stays filled in for a
                // retry.
                PayUtil.showToast(InfoActivity.this,getString(R.string.net_error));
            }
        });
        // Volley delivers both listeners on the main thread, which lets them show toasts and start
        // activities directly.
        HttpUtil.getVolley(this).add(request);
    }
}
