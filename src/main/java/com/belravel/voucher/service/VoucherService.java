/*
 * Client for the remote voucher web service. Every public call except getRandomNoByType signs its
 * request with MD5 tokens built from the configured json.key. It then serializes the request with
 * Gson, prints it, POSTs it through HttpManager to json.url followed by a method name, and maps
 * the reply with a new Jackson ObjectMapper. Tokens are written onto the caller's beans, so those
 * objects are changed. Any failure, including configuration and parse errors, comes back as a
 * plain Exception whose message holds the method name and the original exception's text.
 */
package com.belravel.voucher.service;

import com.belravel.voucher.bean.PropBean;
import com.belravel.voucher.bean.request.CommonRequestBean;
import com.belravel.voucher.bean.request.VoucherAddBean;
import com.belravel.voucher.bean.request.VoucherBean;
import com.belravel.voucher.bean.request.VoucherByMemberId;
import com.belravel.voucher.bean.request.VoucherCheckBean;
import com.belravel.voucher.bean.request.VoucherRandomByType;
import com.belravel.voucher.bean.request.VoucherTransactionBean;
import com.belravel.voucher.bean.response.VoucherCheckResponseBean;
import com.belravel.voucher.bean.response.VoucherRandomResponseBean;
import com.belravel.voucher.bean.response.VoucherTransactionResponseBean;
import com.belravel.voucher.constant.CommonConstant;
import com.belravel.voucher.util.EncryptUtil;
import com.belravel.voucher.util.HttpManager;
import com.google.gson.Gson;

import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;

public class VoucherService {

    /**
     * Appended straight to json.url with no separator added, so that setting must already end
     * where a method name can follow.
     */
    private static final String URL_METHOD_CHECK = "IGetVoucherByCode";
    private static final String URL_METHOD_UTILIZE = "IUtilizeVoucher";
    private static final String URL_METHOD_LOCK = "ILockVoucher";
    private static final String URL_METHOD_UNLOCK = "IUnlockVoucher";
    private static final String URL_METHOD_ADD = "IAddVoucher";
    private static final String URL_METHOD_CANCEL = "ICancelVoucher";
    private static final String URL_METHOD_GET_VOUCHER_BY_MEMBERID = "IGetVoucherByMemberID";
    private static final String URL_METHOD_RANDOM_VOUCHER_BY_TYPE = "IGetRandomNoByType";

    /**
     * Gives every listed voucher a token built from the key, the request's centre and member IDs
     * and that voucher's code, then posts the whole bean. A null voucher list fails inside the
     * loop and comes back wrapped. An empty list still sends a request, with no per-voucher
     * tokens.
     */
    public VoucherCheckResponseBean checkVoucher(VoucherCheckBean bean) throws Exception {
        VoucherCheckResponseBean resultBean = new VoucherCheckResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (VoucherBean voucherBean : bean.getVoucherList()) {
                voucherBean.setToken(getCheckVoucherToken(bean, voucherBean.getVoucherCode()));
            }

            // Tokens are set before serializing, so both this log line and the posted body carry
            // them.
            System.out.println("checkVoucher request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_CHECK, new Gson().toJson(bean));
            // The request goes out through Gson but the reply is parsed by Jackson; the response
            // classes rely on Jackson annotations and ignore unknown properties.
            resultBean = mapper.readValue(strResponse, VoucherCheckResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            // The original exception appears only as text in the message and is not attached as
            // the cause.
            throw new Exception("checkVoucher : Error :" + e);
        }
    }

    /**
     * Uses the same token recipe as checkVoucher (key, centre, member, voucher code) but posts to
     * the utilize method, and its result type adds no fields of its own.
     */
    public VoucherTransactionResponseBean utilizeVoucher(VoucherTransactionBean bean) throws Exception {
        VoucherTransactionResponseBean resultBean = new VoucherTransactionResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (VoucherBean voucherBean : bean.getVoucherList()) {
                voucherBean.setToken(getCheckVoucherToken(bean, voucherBean.getVoucherCode()));
            }

            System.out.println("utilizeVoucher request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_UTILIZE, new Gson().toJson(bean));
            resultBean = mapper.readValue(strResponse, VoucherTransactionResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            throw new Exception("utilizeVoucher : Error :" + e);
        }
    }

    public VoucherTransactionResponseBean lockVoucher(VoucherTransactionBean bean) throws Exception {
        return lockUnlockVoucher(bean, true);
    }

    public VoucherTransactionResponseBean unlockVoucher(VoucherTransactionBean bean) throws Exception {
        return lockUnlockVoucher(bean, false);
    }

    /**
     * Shared by lockVoucher and unlockVoucher; the flag picks both the logged label and the
     * endpoint. Lock tokens leave out the member ID: with key abc, centre ONLINE and code V9, the
     * hashed text is abcONLINEV9.
     */
    private VoucherTransactionResponseBean lockUnlockVoucher(VoucherTransactionBean bean, boolean lock) throws Exception {
        VoucherTransactionResponseBean resultBean = new VoucherTransactionResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (VoucherBean voucherBean : bean.getVoucherList()) {
                voucherBean.setToken(getLockVoucherToken(bean, voucherBean.getVoucherCode()));
            }

            System.out.println((lock ? URL_METHOD_LOCK : URL_METHOD_UNLOCK) + " request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + (lock ? URL_METHOD_LOCK : URL_METHOD_UNLOCK),
                    new Gson().toJson(bean));
            resultBean = mapper.readValue(strResponse, VoucherTransactionResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            throw new Exception("lockUnlockVoucher : Error :" + e);
        }
    }

    /**
     * Gson also writes superclass fields, so NoBook is sent together with the inherited
     * transaction fields. Tokens follow the check recipe.
     */
    public VoucherTransactionResponseBean addVoucher(VoucherAddBean bean) throws Exception {
        VoucherTransactionResponseBean resultBean = new VoucherTransactionResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (VoucherBean voucherBean : bean.getVoucherList()) {
                voucherBean.setToken(getCheckVoucherToken(bean, voucherBean.getVoucherCode()));
            }

            System.out.println("addVoucher request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_ADD, new Gson().toJson(bean));
            resultBean = mapper.readValue(strResponse, VoucherTransactionResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            throw new Exception("addVoucher : Error :" + e);
        }
    }

    /**
     * Same flow as utilizeVoucher, sent to the cancel method.
     */
    public VoucherTransactionResponseBean cancelVoucher(VoucherTransactionBean bean) throws Exception {
        VoucherTransactionResponseBean resultBean = new VoucherTransactionResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (VoucherBean voucherBean : bean.getVoucherList()) {
                voucherBean.setToken(getCheckVoucherToken(bean, voucherBean.getVoucherCode()));
            }

            System.out.println("cancelVoucher request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_CANCEL, new Gson().toJson(bean));
            resultBean = mapper.readValue(strResponse, VoucherTransactionResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            throw new Exception("cancelVoucher : Error :" + e);
        }
    }

    /**
     * Signs the request once, not per voucher. The token includes today's date from the local
     * clock in yyyyMMdd form, so the same request yields a different token on another day.
     */
    public VoucherCheckResponseBean getVoucherByMemberId(VoucherByMemberId bean) throws Exception {
        VoucherCheckResponseBean resultBean = new VoucherCheckResponseBean();
        try {
            ObjectMapper mapper = new ObjectMapper();
            bean.setToken(getCheckVoucherByMemberIdToken(bean));

            System.out.println("getVoucherByMemberId request[" + new Gson().toJson(bean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_GET_VOUCHER_BY_MEMBERID,
                    new Gson().toJson(bean));
            resultBean = mapper.readValue(strResponse, VoucherCheckResponseBean.class);
            System.out.println("DONE 1");
            // Serializes the parsed result again with Gson, only for this log line.
            System.out.println("getVoucherByMemberId resultBean[" + new Gson().toJson(resultBean) + "]");
            System.out.println("DONE 2");
            return resultBean;
        } catch (Exception e) {
        	// Unlike the other wrapping methods, prints the full stack trace before rethrowing.
        	e.printStackTrace();
            throw new Exception("getVoucherByMemberId : Error :" + e);
        }
    }

    /**
     * Forces CenterID to the online constant before building the token, so any centre the caller
     * set is replaced. The token is the MD5 of key, centre, quantity in decimal and voucher type:
     * key abc, quantity 2 and type T give abcONLINE2T.
     */
    public VoucherRandomResponseBean getRandomByType(VoucherRandomByType voucherBean) throws Exception {
        VoucherRandomResponseBean resultBean = new VoucherRandomResponseBean();
        StringBuilder sb = new StringBuilder();
        try {
            ObjectMapper mapper = new ObjectMapper();
            voucherBean.setCenterId(CommonConstant.CENTER_ID_ONLINE);

            // token
            sb.append(getKeyCenterId(voucherBean.getCenterId())).append(voucherBean.getQuantity()).append(voucherBean.getVoucherType());
            voucherBean.setToken(EncryptUtil.md5(sb.toString()));

            System.out.println("getRandomByType request[" + new Gson().toJson(voucherBean) + "]");
            String strResponse = new HttpManager().httpPost(PropBean.getJsonURL() + URL_METHOD_RANDOM_VOUCHER_BY_TYPE,
                    new Gson().toJson(voucherBean));
            resultBean = mapper.readValue(strResponse, VoucherRandomResponseBean.class);

            return resultBean;
        } catch (Exception e) {
            throw new Exception("getRandomByType : Error :" + e);
        }
    }

    // MD5 encryption
    // MD5 Encryption(Key value from JSON + Center ID + Member ID + CurrentDate)
    private String getCheckVoucherByMemberIdToken(CommonRequestBean bean) throws Exception {
        // StringBuilder appends a null member ID as the text null, so a token is still produced in
        // that case.
        return EncryptUtil.md5(getKeyCenterId(bean.getCenterId()).append(bean.getMemberId()).append(CommonConstant.DATE_FORMAT.get().format(new Date())).toString());
    }

    // MD5 Encryption(Key value from JSON + Center ID + Member ID + VoucherCode)
    private String getCheckVoucherToken(CommonRequestBean bean, String voucherCode) throws Exception {
        // With key abc, centre ONLINE, member M1 and code V9, the hashed text is abcONLINEM1V9. No
        // separators are added, so different splits of the same characters hash alike.
        return EncryptUtil.md5(getKeyCenterId(bean.getCenterId()).append(bean.getMemberId()).append(voucherCode).toString());
    }

    // MD5 Encryption(Key value from JSON + Center ID + VoucherCode)
    private String getLockVoucherToken(CommonRequestBean bean, String voucherCode) throws Exception {
        return EncryptUtil.md5(getKeyCenterId(bean.getCenterId()).append(voucherCode).toString());
    }

    /**
     * Starts a fresh builder with json.key followed by the centre ID, and each token helper
     * appends its own fields. PropBean throws when the key is missing or empty, so every signed
     * call fails before any HTTP request is made.
     */
    private StringBuilder getKeyCenterId(String centerId) throws Exception {
        return new StringBuilder(PropBean.getJsonKey()).append(centerId);
    }

    // sends a fixed sample random-number request and prints the raw response
    public void getRandomNoByType() {
        StringBuilder sb = new StringBuilder();
        try {
            // Hashes a fixed literal instead of building the text through getKeyCenterId, so
            // json.key is not read here.
            String token = EncryptUtil.md5("JSON_KEY_PLACEHOLDEROnline2GC");
            // This hand-written JSON sends Qty as a quoted string, whereas Gson writes the int
            // field of VoucherRandomByType as a bare number.
            sb.append("{\"CenterID\":\"Online\",\"Qty\":\"2\",\"VoucherType\":\"GC\",\"Token\":\"").append(token).append("\"}");

            System.out.println(sb.toString());
            HttpManager m = new HttpManager();
            System.out.println(m.httpPost(PropBean.getJsonURL()+URL_METHOD_RANDOM_VOUCHER_BY_TYPE, sb.toString()));
        } catch (Exception e) {
            // Errors are only printed, and the method returns normally in either case.
            e.printStackTrace();
        }
    }
}
