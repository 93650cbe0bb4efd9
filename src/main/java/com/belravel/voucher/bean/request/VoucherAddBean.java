/*
 * Add-voucher request: the inherited transaction fields plus NoBook, all written by Gson under
 * their SerializedName keys.
 */
package com.belravel.voucher.bean.request;

import com.google.gson.annotations.SerializedName;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherAddBean extends VoucherTransactionBean {

    @SerializedName("NoBook")
    private String noBook;

    public String getNoBook() {
        return noBook;
    }

    public void setNoBook(String noBook) {
        this.noBook = noBook;
    }

}
