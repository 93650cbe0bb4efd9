/*
 * Check request holding the vouchers to look up; VoucherService sets a token on each entry before
 * Gson sends the list as VoucherTokenArr.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoucherCheckBean extends CommonRequestBean {

    @SerializedName("VoucherTokenArr")
    private List<VoucherBean> voucherList;

    public List<VoucherBean> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherBean> voucherList) {
        this.voucherList = voucherList;
    }

}
