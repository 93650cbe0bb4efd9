package com.belravel.voucher.constant;

import java.text.SimpleDateFormat;

public class CommonConstant {

    // webservice status code
    public static final String STATUS_CODE_SUCCESS = "00000";

    // Date format, one per thread as SimpleDateFormat is not thread-safe
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMdd"));

    public static final String CENTER_ID_ONLINE = "ONLINE";
    public static final String NO_BOOK_YES = "Y";

}
