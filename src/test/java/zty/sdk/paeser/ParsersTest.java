/*
 * Checks the response parsers. InitResultParser maps each init JSON key to an InitializeResult
 * field, reads absent keys as empty strings or zero, and returns null for a body that is not JSON.
 * FindPswPaser reads ret and msg and yields ret false for bad input, and the two order parsers
 * keep the raw body.
 */
package zty.sdk.paeser;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zty.sdk.model.FindPsdMessage;
import zty.sdk.model.InitializeResult;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void initResultReadsEveryField() {
        // Each string value is distinct, so joining the getters below would expose any key read
        // into the wrong field.
        InitializeResult r = new InitResultParser().getResponse("{\"device_id\":\"d1\",\"serverurl\":\"s\",\"changepassword_url\":\"c\","
                + "\"register_url\":\"r\",\"login_url\":\"l\",\"afdf\":\"a\",\"pay_server_url\":\"p\",\"currency_unit\":\"TWD\","
                + "\"noturl\":\"n\",\"exiturl\":\"e\",\"report_url\":\"rep\",\"report_log\":1,\"outputlog\":2,\"configValid\":3,\"loginCache\":4}");
        assertEquals("d1 s c r l a p TWD n e rep", String.join(" ", r.getDeviceId(), r.getServerUrl(), r.getChangePasswordUrl(),
                r.getRegisterUrl(), r.getLoginUrl(), r.getAfdf(), r.getPayServerUrl(), r.getCurrencyUnit(), r.getNotUrl(),
                r.getExitUrl(), r.getReportUrl()));
        assertArrayEquals(new int[]{1, 2, 3, 4}, new int[]{r.getReportLog(), r.getOutPutLog(), r.getConfigValid(), r.getLoginCache()});
        // missing keys read as empty / 0
        InitializeResult empty = new InitResultParser().getResponse("{}");
        assertEquals("", empty.getLoginUrl());
        assertEquals(0, empty.getOutPutLog());
        // Invalid JSON gives null here, while FindPswPaser below still returns an object, with ret
        // false.
        assertNull(new InitResultParser().getResponse("not json"));
    }

    @Test
    public void findPswReadsRetAndMsg() {
        FindPsdMessage m = new FindPswPaser().getResponse("{\"ret\":true,\"msg\":\"sent\"}");
        assertTrue(m.isRet());
        assertEquals("sent", m.getMsg());
        FindPsdMessage bad = new FindPswPaser().getResponse("oops");
        assertFalse(bad.isRet());
        assertTrue(bad.getMsg() == null || bad.getMsg().isEmpty());
    }

    @Test
    public void orderParsersKeepTheBody() {
        // Both parsers return the body unchanged, one as the order info text and the other as a
        // plain string.
        assertEquals("{\"orderid\":\"o1\"}", new GoogleOrderInfoParser().getResponse("{\"orderid\":\"o1\"}").getOrderInfo());
        assertEquals("{\"result\":\"1\"}", new orderverIfyParser().getResponse("{\"result\":\"1\"}"));
    }
}
