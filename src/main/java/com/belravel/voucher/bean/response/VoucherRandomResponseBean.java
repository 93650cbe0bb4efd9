/*
 * Response of the random-number request, parsed by Jackson with unknown properties ignored.
 * TotalRec and VoucherArr fill the two fields, and the list stays null when VoucherArr is absent.
 */
package com.belravel.voucher.bean.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherRandomResponseBean extends CommonResponseBean {

    @JsonProperty("TotalRec")
    private int totalRecords;

    @JsonProperty("VoucherArr")
    private List<VoucherBean> voucherList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<VoucherBean> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherBean> voucherList) {
        this.voucherList = voucherList;
    }

}
