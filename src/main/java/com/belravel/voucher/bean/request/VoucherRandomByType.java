/*
 * Request for random voucher numbers, written by Gson with the SerializedName keys.
 * VoucherService.getRandomByType overwrites CenterID with the online constant and then fills Token
 * from the key, centre, quantity and type, so only Qty and VoucherType come from the caller.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

public class VoucherRandomByType {

    @SerializedName("CenterID")
    private String centerId;

    @SerializedName("Qty")
    private int quantity;

    @SerializedName("VoucherType")
    private String voucherType;

    @SerializedName("Token")
    private String token;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
