/*
 * Walks one pair of new voucher codes through every VoucherService call in a fixed order: draw two
 * codes of type GC, add both to member M0001, check them, lock and unlock the first, use the first
 * on an order, list the member's vouchers, then cancel the second. Each later step names the two
 * codes drawn at the start, so it depends on the add before it. Requests are built by fill and
 * vouchers, and each result is printed as its status code and message by print or printVouchers.
 */
package com.belravel.voucher.example;

import com.belravel.voucher.bean.request.VoucherAddBean;
import com.belravel.voucher.bean.request.VoucherBean;
import com.belravel.voucher.bean.request.VoucherByMemberId;
import com.belravel.voucher.bean.request.VoucherCheckBean;
import com.belravel.voucher.bean.request.VoucherRandomByType;
import com.belravel.voucher.bean.request.VoucherTransactionBean;
import com.belravel.voucher.bean.response.CommonResponseBean;
import com.belravel.voucher.bean.response.VoucherCheckResponseBean;
import com.belravel.voucher.bean.response.VoucherDetailBean;
import com.belravel.voucher.bean.response.VoucherRandomResponseBean;
import com.belravel.voucher.constant.CommonConstant;
import com.belravel.voucher.service.VoucherService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// runs each job of the library once against the service that the installed settings file names
public class VoucherExample {

    /**
     * One member for every request, so the listing near the end shows the vouchers added in this
     * run along with any this member already had.
     */
    private static final String MEMBER_ID = "M0001";

    public static void main(String[] args) throws Exception {
        VoucherService service = new VoucherService();

        VoucherRandomByType randomBean = new VoucherRandomByType();
        randomBean.setQuantity(2);
        randomBean.setVoucherType("GC");
        VoucherRandomResponseBean random = service.getRandomByType(randomBean);
        print("random numbers", random);
        // Indexes 0 and 1 need the service to return both codes asked for; if fewer come back,
        // main ends with an IndexOutOfBoundsException before anything is added.
        String first = random.getVoucherList().get(0).getVoucherCode();
        String second = random.getVoucherList().get(1).getVoucherCode();

        VoucherAddBean addBean = new VoucherAddBean();
        // VoucherAddBean goes through the VoucherTransactionBean helper, so it gets the same
        // centre, member, country and kind of transaction id as the later steps.
        fill(addBean, first, second);
        addBean.setNoBook(CommonConstant.NO_BOOK_YES);
        print("add", service.addVoucher(addBean));

        VoucherCheckBean checkBean = new VoucherCheckBean();
        checkBean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        checkBean.setMemberId(MEMBER_ID);
        checkBean.setVoucherList(vouchers(first, second));
        printVouchers("check", service.checkVoucher(checkBean));

        VoucherTransactionBean lockBean = new VoucherTransactionBean();
        fill(lockBean, first);
        print("lock", service.lockVoucher(lockBean));
        // Unlock reuses the lock request unchanged, including its transaction id.
        print("unlock", service.unlockVoucher(lockBean));

        VoucherTransactionBean utilizeBean = new VoucherTransactionBean();
        fill(utilizeBean, first);
        utilizeBean.setOrderId("INV0001");
        utilizeBean.setOrderDate(new Date());
        // Only the first code is used on the order, so the second is still free to be cancelled at
        // the end.
        print("utilize", service.utilizeVoucher(utilizeBean));

        VoucherByMemberId memberBean = new VoucherByMemberId();
        memberBean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        memberBean.setMemberId(MEMBER_ID);
        printVouchers("member's vouchers", service.getVoucherByMemberId(memberBean));

        VoucherTransactionBean cancelBean = new VoucherTransactionBean();
        fill(cancelBean, second);
        print("cancel", service.cancelVoucher(cancelBean));
    }

    private static void fill(VoucherTransactionBean bean, String... codes) {
        bean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        bean.setMemberId(MEMBER_ID);
        bean.setCountryId("MY");
        // The id is built from the clock in milliseconds, so two beans filled within the same
        // millisecond get the same id.
        bean.setTrxId("TRX" + System.currentTimeMillis());
        bean.setVoucherList(vouchers(codes));
    }

    /**
     * Each request entry carries only the voucher code; this helper leaves its token unset.
     */
    private static List<VoucherBean> vouchers(String... codes) {
        List<VoucherBean> list = new ArrayList<>();
        for (String code : codes) {
            VoucherBean voucher = new VoucherBean();
            voucher.setVoucherCode(code);
            list.add(voucher);
        }
        return list;
    }

    private static void print(String job, CommonResponseBean response) {
        System.out.println(job + ": " + response.getStatusCode() + " " + response.getStatusMessage());
    }

    private static void printVouchers(String job, VoucherCheckResponseBean response) {
        print(job, response);
        for (VoucherDetailBean voucher : response.getVoucherList()) {
            System.out.println("  " + voucher.getVoucherCode() + " member " + voucher.getMemberId() + " status "
                    + voucher.getBookingStatus() + " locked " + voucher.isLock() + " expires " + voucher.getExpiryDate()
                    + " order " + voucher.getOrderIdUtilize());
        }
    }

}
