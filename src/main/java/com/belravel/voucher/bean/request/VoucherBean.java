/*
 * One voucher entry of a request: Gson sends its code as VoucherCode and its token as Token, which
 * has a setter but no getter.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

public class VoucherBean {

    @SerializedName("VoucherCode")
    private String voucherCode;

    @SerializedName("Token")
    private String token;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
