/*
 * Status fields read from every answer: Jackson's codehaus annotations map StatusCode and
 * StatusMsg onto them, and ignoreUnknown lets any other key in the JSON pass without an error.
 */
package com.belravel.voucher.bean.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponseBean {

    @JsonProperty("StatusCode")
    private String statusCode;

    @JsonProperty("StatusMsg")
    private String statusMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
