/*
 * Result type of the utilize, lock, unlock, add and cancel calls.
 */
package com.belravel.voucher.bean.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherTransactionResponseBean extends CommonResponseBean {

}
