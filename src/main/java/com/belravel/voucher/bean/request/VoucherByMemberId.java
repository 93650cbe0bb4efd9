/*
 * Member lookup request: the inherited centre and member ids plus a Token for Gson.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

public class VoucherByMemberId extends CommonRequestBean {

    @SerializedName("Token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

}
