/*
 * One voucher returned by the service, filled by Jackson from the annotated JSON names. Each date
 * arrives as text in the yyyyMMdd pattern. Its string setter parses that text with the
 * thread-local formatter from CommonConstant and stores the matching Date, so readers can use
 * either form.
 */
package com.belravel.voucher.bean.response;

import com.belravel.voucher.constant.CommonConstant;

import java.text.ParseException;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherDetailBean extends CommonResponseBean {

    @JsonProperty("VoucherCode")
    private String voucherCode;

    @JsonProperty("MemberID")
    private String memberId;

    /**
     * Paired with startDate, which only setStartDateString sets.
     */
    @JsonProperty("EffectiveDateStr")
    private String startDateString;

    private Date startDate;

    @JsonProperty("ExpiryDateStr")
    private String expiryDateString;

    private Date expiryDate;

    /**
     * A primitive double, so an absent Amount reads as 0.0.
     */
    @JsonProperty("Amount")
    private double amount;

    /**
     * A primitive boolean, so an absent VoucherLocked reads as false.
     */
    @JsonProperty("VoucherLocked")
    private boolean lock;

    @JsonProperty("BookingStatus")
    private String bookingStatus;

    @JsonProperty("Promo")
    private String promoCode;

    @JsonProperty("InvNo")
    private String orderIdUtilize;

    @JsonProperty("InvDateStr")
    private String orderDateUtilizeString;

    private Date orderDateUtilize;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getStartDateString() {
        return startDateString;
    }

    /**
     * A null argument leaves both fields untouched. Otherwise the parse runs first, so a
     * ParseException leaves the old values in place; an empty string also ends in that exception.
     */
    public void setStartDateString(String startDateString) throws ParseException {
        if (startDateString != null) {
            // set date
            setStartDate(CommonConstant.DATE_FORMAT.get().parse(startDateString));
            this.startDateString = startDateString;
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    private void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getExpiryDateString() {
        return expiryDateString;
    }

    /**
     * Follows the same rules as the start date: null is ignored, and after a successful parse the
     * Date is set before the text.
     */
    public void setExpiryDateString(String expiryDateString) throws ParseException {
        if (expiryDateString != null) {
            // set date
            setExpiryDate(CommonConstant.DATE_FORMAT.get().parse(expiryDateString));
            this.expiryDateString = expiryDateString;
        }
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    private void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getOrderIdUtilize() {
        return orderIdUtilize;
    }

    public void setOrderIdUtilize(String orderIdUtilize) {
        this.orderIdUtilize = orderIdUtilize;
    }

    public String getOrderDateUtilizeString() {
        return orderDateUtilizeString;
    }

    /**
     * Unlike the start and expiry setters, this one skips an empty string as well as null. So an
     * empty string raises no ParseException, and both fields keep their previous values.
     */
    public void setOrderDateUtilizeString(String orderDateUtilizeString) throws ParseException {
        if (orderDateUtilizeString != null && !orderDateUtilizeString.equalsIgnoreCase("")) {
            setOrderDateUtilize(CommonConstant.DATE_FORMAT.get().parse(orderDateUtilizeString));
            this.orderDateUtilizeString = orderDateUtilizeString;
        }
    }

    public Date getOrderDateUtilize() {
        return orderDateUtilize;
    }

    /**
     * Public, unlike the other Date setters, so this date can be set without updating
     * orderDateUtilizeString.
     */
    public void setOrderDateUtilize(Date orderDateUtilize) {
        this.orderDateUtilize = orderDateUtilize;
    }

}
