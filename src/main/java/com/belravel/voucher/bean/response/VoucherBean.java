/*
 * One voucher number of an answer; Jackson fills its code from VoucherCode and skips the other
 * keys of that JSON object.
 */
package com.belravel.voucher.bean.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherBean {

    @JsonProperty("VoucherCode")
    private String voucherCode;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

}
