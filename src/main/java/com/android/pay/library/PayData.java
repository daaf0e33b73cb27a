/*
 * Holds one order's fields; being Serializable lets PayWayActivity.start pass it whole as one
 * Intent extra.
 */
package com.android.pay.library;

import java.io.Serializable;

/**
 * An order created by the pay server, handed from InfoActivity to PayWayActivity.
 */
public class PayData implements Serializable {
    public String orderid;
    public double amount;
    public String appid;
    public String uid;
    public String body;
    public String paytime;
}
