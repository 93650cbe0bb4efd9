/*
 * Centre and member ids shared by request beans; Gson writes them under the JSON keys CenterID and
 * MemberID, and VoucherByMemberId inherits both.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

public class CommonRequestBean {

    @SerializedName("CenterID")
    private String centerId;

    @SerializedName("MemberID")
    private String memberId;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
