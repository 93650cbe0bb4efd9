/*
 * Shared request body for the utilize, lock, unlock and cancel calls, and through VoucherAddBean
 * the add call, serialized by Gson. The order date goes out only as its InvDateStr text, which
 * setOrderDate derives.
 */
package com.belravel.voucher.bean.request;

import com.belravel.voucher.constant.CommonConstant;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class VoucherTransactionBean extends CommonRequestBean {

    @SerializedName("CountryID")
    private String countryId;

    @SerializedName("InvNo")
    private String orderId;

    @SerializedName("InvDateStr")
    private String orderDateString;

    /**
     * Marked transient, so Gson leaves it out of the request body and only orderDateString is
     * sent.
     */
    private transient Date orderDate;

    @SerializedName("TrxID")
    private String trxId;

    @SerializedName("VoucherDetailArrEnt")
    private List<VoucherBean> voucherList;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public List<VoucherBean> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherBean> voucherList) {
        this.voucherList = voucherList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDateString() {
        return orderDateString;
    }

    /**
     * Private so that outside code can change the text only together with the date, through
     * setOrderDate.
     */
    private void setOrderDateString(String orderDateString) {
        this.orderDateString = orderDateString;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    /**
     * Formats with the thread-local yyyyMMdd pattern before storing, so the argument must be
     * non-null. The text is written first, and the two fields are kept matched.
     */
    public void setOrderDate(Date orderDate) {
        // assign date string
        setOrderDateString(CommonConstant.DATE_FORMAT.get().format(orderDate));
        this.orderDate = orderDate;
    }

    public String getTrxId() {
        return trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

}
