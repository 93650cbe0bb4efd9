/*
 * Runs each VoucherService call against a local HTTP server from VoucherServiceStandIn, started
 * once for the whole class after the settings file is in place. Most tests make a fresh member,
 * draw two new codes, add them to it, take one step, then read the vouchers back with checkVoucher
 * to see the effect. The server is shared static state: the connection-failure test stops it and
 * must start it again before returning. One test runs only the bean date conversions on eight
 * threads at once.
 */
package com.belravel.voucher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belravel.voucher.bean.request.VoucherAddBean;
import com.belravel.voucher.bean.request.VoucherBean;
import com.belravel.voucher.bean.request.VoucherByMemberId;
import com.belravel.voucher.bean.request.VoucherCheckBean;
import com.belravel.voucher.bean.request.VoucherRandomByType;
import com.belravel.voucher.bean.request.VoucherTransactionBean;
import com.belravel.voucher.bean.response.VoucherCheckResponseBean;
import com.belravel.voucher.bean.response.VoucherDetailBean;
import com.belravel.voucher.bean.response.VoucherRandomResponseBean;
import com.belravel.voucher.bean.response.VoucherTransactionResponseBean;
import com.belravel.voucher.constant.CommonConstant;
import com.belravel.voucher.stub.VoucherServiceStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class VoucherServiceTest {

    /**
     * startService copies the project's data/voucher/service.properties here only when no file
     * exists yet, so a settings file already in place is kept.
     */
    private static final Path SETTINGS = Paths.get("/data/voucher/service.properties");
    /**
     * Counter behind newMember, so each call gives a new id (M1, M2, ...) and no test sees another
     * test's vouchers.
     */
    private static final AtomicInteger MEMBERS = new AtomicInteger();

    private static HttpServer server;
    /**
     * JUnit makes a new test instance for each test, so each test gets its own VoucherService.
     */
    private final VoucherService service = new VoucherService();

    @BeforeClass
    public static void startService() throws Exception {
        // Files.copy fails when the target already exists or its folder is missing, hence the
        // check and createDirectories first.
        if (!Files.exists(SETTINGS)) {
            Files.createDirectories(SETTINGS.getParent());
            Files.copy(Paths.get("data/voucher/service.properties"), SETTINGS);
        }
        // start reads the URL and key through PropBean, so it has to run after the settings are
        // copied.
        server = VoucherServiceStandIn.start();
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
    }

    @Test
    public void getRandomByTypeHandsOutNewNumbersOfTheType() throws Exception {
        List<String> codes = randomCodes(2);
        assertEquals(2, codes.size());
        assertNotEquals(codes.get(0), codes.get(1));
        assertTrue(codes.get(0).startsWith("GC") && codes.get(1).startsWith("GC"));
    }

    @Test
    public void addVoucherGivesTheNumbersToTheMember() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        for (VoucherDetailBean voucher : check(member, codes)) {
            assertEquals(member, voucher.getMemberId());
        }
    }

    @Test
    public void checkVoucherReportsEachVoucherWithItsDates() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        List<VoucherDetailBean> vouchers = check(member, codes);
        // The answer lists the vouchers in the order they were asked for.
        assertEquals(codes.get(0), vouchers.get(0).getVoucherCode());
        assertEquals(codes.get(1), vouchers.get(1).getVoucherCode());
        // Formatting today and parsing it back drops the time of day, giving today at midnight,
        // the value a date-only start date parses to.
        String today = CommonConstant.DATE_FORMAT.get().format(new Date());
        assertEquals(CommonConstant.DATE_FORMAT.get().parse(today), vouchers.get(0).getStartDate());
        assertTrue(vouchers.get(0).getExpiryDate().after(vouchers.get(0).getStartDate()));
    }

    @Test
    public void datesStayRightWhenRequestsRunAtOnce() throws Exception {
        List<Thread> threads = new ArrayList<>();
        List<String> wrong = Collections.synchronizedList(new ArrayList<>());
        // Each of eight threads keeps converting its own date, so any cross-talk between threads
        // in the bean conversions shows up as a value from another month.
        for (int month = 1; month <= 8; month++) {
            String text = String.format("2026%02d15", month);
            Date date = CommonConstant.DATE_FORMAT.get().parse(text);
            threads.add(new Thread(() -> {
                try {
                    for (int i = 0; i < 2000; i++) {
                        VoucherDetailBean voucher = new VoucherDetailBean();
                        voucher.setStartDateString(text);
                        VoucherTransactionBean order = new VoucherTransactionBean();
                        order.setOrderDate(date);
                        // Checks both directions: text to Date through setStartDateString, and
                        // Date to text through getOrderDateString.
                        if (!date.equals(voucher.getStartDate()) || !text.equals(order.getOrderDateString())) {
                            wrong.add(text);
                        }
                    }
                } catch (Exception e) {
                    wrong.add(text + ": " + e);
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        // All threads must finish before the list is checked.
        for (Thread thread : threads) {
            thread.join();
        }
        assertTrue(wrong.size() + " wrong, first: " + (wrong.isEmpty() ? "" : wrong.get(0)), wrong.isEmpty());
    }

    @Test
    public void utilizeVoucherRecordsTheOrder() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        VoucherTransactionBean bean = transaction(new VoucherTransactionBean(), member, codes);
        bean.setOrderId("INV-1");
        // The order date is parsed with the same formatter the beans use, so equals compares the
        // exact value that should come back.
        Date orderDate = CommonConstant.DATE_FORMAT.get().parse("20260315");
        bean.setOrderDate(orderDate);
        assertSuccess(service.utilizeVoucher(bean));
        for (VoucherDetailBean voucher : check(member, codes)) {
            assertEquals("INV-1", voucher.getOrderIdUtilize());
            assertEquals(orderDate, voucher.getOrderDateUtilize());
        }
    }

    @Test
    public void lockVoucherLocksEachVoucher() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        assertSuccess(service.lockVoucher(transaction(new VoucherTransactionBean(), member, codes)));
        for (VoucherDetailBean voucher : check(member, codes)) {
            assertTrue(voucher.isLock());
        }
    }

    @Test
    public void unlockVoucherUnlocksEachVoucher() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        // Locking first gives unlock something to undo, so a passing test shows a real change.
        assertSuccess(service.lockVoucher(transaction(new VoucherTransactionBean(), member, codes)));
        assertSuccess(service.unlockVoucher(transaction(new VoucherTransactionBean(), member, codes)));
        for (VoucherDetailBean voucher : check(member, codes)) {
            assertFalse(voucher.isLock());
        }
    }

    @Test
    public void cancelVoucherCancelsEachVoucher() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        assertSuccess(service.cancelVoucher(transaction(new VoucherTransactionBean(), member, codes)));
        for (VoucherDetailBean voucher : check(member, codes)) {
            assertEquals("CANCELLED", voucher.getBookingStatus());
        }
    }

    @Test
    public void getVoucherByMemberIdListsOnlyTheMembersVouchers() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        // A second member's vouchers exist, so the listing has to filter by member to return
        // exactly 2.
        addedCodes(newMember());
        VoucherByMemberId bean = new VoucherByMemberId();
        bean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        bean.setMemberId(member);
        VoucherCheckResponseBean response = service.getVoucherByMemberId(bean);
        assertSuccess(response);
        assertEquals(2, response.getTotalRecords());
        assertEquals(codes.get(0), response.getVoucherList().get(0).getVoucherCode());
        assertEquals(codes.get(1), response.getVoucherList().get(1).getVoucherCode());
    }

    @Test
    public void getRandomNoByTypePrintsTheRawAnswer() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured and restored in finally, so later tests still print to the console
        // even if the call throws.
        System.setOut(new PrintStream(printed));
        try {
            service.getRandomNoByType();
        } finally {
            System.setOut(out);
        }
        String answer = printed.toString().trim();
        // trim drops the trailing newline, so the text after the last newline is the last printed
        // line; with one line, lastIndexOf gives -1 and the whole string is kept.
        answer = answer.substring(answer.lastIndexOf('\n') + 1);
        assertTrue(answer, answer.startsWith("{\"StatusCode\":\"00000\""));
        assertTrue(answer, answer.contains("\"TotalRec\":2"));
    }

    @Test
    public void refusedStepReachesTheCallerInTheResponse() throws Exception {
        String member = newMember();
        List<String> codes = addedCodes(member);
        assertSuccess(service.lockVoucher(transaction(new VoucherTransactionBean(), member, codes)));
        // A second lock of the same codes is refused, and the refusal comes back as a status in
        // the response rather than as an exception.
        VoucherTransactionResponseBean response = service.lockVoucher(transaction(new VoucherTransactionBean(), member, codes));
        assertNotEquals(CommonConstant.STATUS_CODE_SUCCESS, response.getStatusCode());
        assertTrue(response.getStatusMessage(), response.getStatusMessage().contains("already locked"));
    }

    @Test
    public void failedPostReachesTheCallerAsWrappedException() throws Exception {
        // With the server stopped, the POST cannot connect.
        server.stop(0);
        try {
            service.checkVoucher(checkBean(newMember(), List.of("GC0000000000")));
            fail("no exception");
        } catch (Exception e) {
            // The expected message is the method name, then " : Error :", then the cause.
            assertTrue(e.getMessage(), e.getMessage().startsWith("checkVoucher : Error :java.net.ConnectException"));
        } finally {
            // Restarting in finally keeps a server for the tests after this one and puts it in the
            // field that stopService stops.
            server = VoucherServiceStandIn.start();
        }
    }

    private static String newMember() {
        return "M" + MEMBERS.incrementAndGet();
    }

    /**
     * Asserts success and the count asked for before collecting the codes; the response
     * VoucherBean is fully qualified because the request VoucherBean is imported.
     */
    private List<String> randomCodes(int quantity) throws Exception {
        VoucherRandomByType bean = new VoucherRandomByType();
        bean.setQuantity(quantity);
        bean.setVoucherType("GC");
        VoucherRandomResponseBean response = service.getRandomByType(bean);
        assertSuccess(response);
        assertEquals(quantity, response.getTotalRecords());
        List<String> codes = new ArrayList<>();
        for (com.belravel.voucher.bean.response.VoucherBean voucher : response.getVoucherList()) {
            codes.add(voucher.getVoucherCode());
        }
        return codes;
    }

    /**
     * Draws two new codes and adds both to the member, so each caller starts from vouchers that
     * only it uses.
     */
    private List<String> addedCodes(String member) throws Exception {
        List<String> codes = randomCodes(2);
        assertSuccess(service.addVoucher(transaction(new VoucherAddBean(), member, codes)));
        return codes;
    }

    /**
     * Fails unless the answer holds exactly one record per code asked for, then returns the
     * details in the answer's order.
     */
    private List<VoucherDetailBean> check(String member, List<String> codes) throws Exception {
        VoucherCheckResponseBean response = service.checkVoucher(checkBean(member, codes));
        assertSuccess(response);
        assertEquals(codes.size(), response.getTotalRecords());
        return response.getVoucherList();
    }

    private static VoucherCheckBean checkBean(String member, List<String> codes) {
        VoucherCheckBean bean = new VoucherCheckBean();
        bean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        bean.setMemberId(member);
        bean.setVoucherList(vouchers(codes));
        return bean;
    }

    /**
     * Generic so a VoucherAddBean comes back as its own type for addVoucher; no transaction id or
     * country is set.
     */
    private static <T extends VoucherTransactionBean> T transaction(T bean, String member, List<String> codes) {
        bean.setCenterId(CommonConstant.CENTER_ID_ONLINE);
        bean.setMemberId(member);
        bean.setVoucherList(vouchers(codes));
        return bean;
    }

    /**
     * Each entry carries only the code; no token is set here.
     */
    private static List<VoucherBean> vouchers(List<String> codes) {
        List<VoucherBean> list = new ArrayList<>();
        for (String code : codes) {
            VoucherBean voucher = new VoucherBean();
            voucher.setVoucherCode(code);
            list.add(voucher);
        }
        return list;
    }

    private static void assertSuccess(com.belravel.voucher.bean.response.CommonResponseBean response) {
        // The status message is passed as the failure message, so a failed assertion shows the
        // service's reason.
        assertEquals(response.getStatusMessage(), CommonConstant.STATUS_CODE_SUCCESS, response.getStatusCode());
    }

}
