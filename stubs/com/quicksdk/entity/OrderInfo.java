/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String value) {
        values.put("CpOrderID", value);
    }

    public void setGoodsName(String value) {
        values.put("GoodsName", value);
    }

    public void setGoodsDesc(String value) {
        values.put("GoodsDesc", value);
    }

    public void setCount(int value) {
        values.put("Count", value);
    }

    public void setAmount(double value) {
        values.put("Amount", value);
    }

    public void setGoodsID(String value) {
        values.put("GoodsID", value);
    }

    public void setExtrasParams(String value) {
        values.put("ExtrasParams", value);
    }

    public String getCpOrderID() {
        return (String) values.get("CpOrderID");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
