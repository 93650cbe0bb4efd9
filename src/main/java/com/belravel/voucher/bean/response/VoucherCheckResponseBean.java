/*
 * Response of the check and by-member lookups, parsed by Jackson in VoucherService; properties
 * without a matching field are ignored.
 */
package com.belravel.voucher.bean.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherCheckResponseBean extends CommonResponseBean {

    @JsonProperty("TotalRec")
    private int totalRecords;

    /**
     * Stays null when the response has no VoucherDetailArr; each entry is parsed as a
     * VoucherDetailBean.
     */
    @JsonProperty("VoucherDetailArr")
    private List<VoucherDetailBean> voucherList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<VoucherDetailBean> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherDetailBean> voucherList) {
        this.voucherList = voucherList;
    }

}
