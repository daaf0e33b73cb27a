/*
 * Shows a single order. start packs the PayData into the intent under PAY_DATA and launches the
 * screen, and onCreate reads it back and lists every field in one TextView built in code, with no
 * layout file.
 */
package com.android.pay.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the order it was opened with, so the user can choose how to pay it.
 */
public class PayWayActivity extends Activity {
    private static final String PAY_DATA = "PAY_DATA";

    public static void start(Context context,PayData data){
        Intent intent=new Intent(context,PayWayActivity.class);
        intent.putExtra(PAY_DATA,data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the extra put by start; opened any other way, data is null and the next line
        // throws.
        PayData data=(PayData)getIntent().getSerializableExtra(PAY_DATA);
        TextView view=new TextView(this);
        // amount is a double, so an amount of 100 is shown as 100.0.
        view.setText("订单号: "+data.orderid
                +"\n金额[分]: "+data.amount
                +"\n应用id: "+data.appid
                +"\n用户id: "+data.uid
                +"\n购买物品: "+data.body
                +"\n下单时间: "+data.paytime);
        setContentView(view);
    }
}
