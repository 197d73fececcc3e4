/*
 * Tests the write-back service against the shared static store. Bills 21 and 22 are reset to 10
 * before each test, and each test checks stored amounts after direct and execute calls. It also
 * checks that a missing bill, empty input or an argument that is not a CommonParam leaves the
 * amounts unchanged.
 */
package kd.fi.fr.mservice;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.common.invoke.CommonDtxResponse;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fr.business.helper.OperationResultHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static kd.fi.fr.example.HostExample.save;

class GLRecBillWriteBackServiceImplTest {
    private final GLRecBillWriteBackServiceImpl service = new GLRecBillWriteBackServiceImpl();

    /**
     * The store is static and shared, so this reset keeps one test's write-backs from leaking into
     * the next.
     */
    @BeforeEach
    void saveBills() {
        save("fr_glrecbill", 21L, "recamount", BigDecimal.TEN);
        save("fr_glrecbill", 22L, "recamount", BigDecimal.TEN);
    }

    private static BigDecimal recAmount(long id) {
        return BusinessDataServiceHelper.loadSingle(id, "fr_glrecbill").getBigDecimal("recamount");
    }

    @Test
    void writeBackRecAmountAddsUpEachBillsAmounts() {
        // Bill 21 gets 10 + 5 - 2 = 13 and bill 22 gets 10 + 1.5 = 11.5. BigDecimal equality
        // checks scale, so the expected values match the scales of these sums.
        OperationResult result = service.writeBackRecAmount(List.of(Map.of("billid", 21L, "recamount", 5),
                Map.of("billid", 21L, "recamount", -2), Map.of("billid", 22L, "recamount", "1.5")));
        assertTrue(result.isSuccess());
        assertEquals(List.of(21L, 22L), result.getSuccessPkIds());
        assertEquals(new BigDecimal("13"), recAmount(21L));
        assertEquals(new BigDecimal("11.5"), recAmount(22L));
    }

    @Test
    void executeWritesBackTheParamList() throws Exception {
        CommonParam param = new CommonParam();
        param.put("param", List.of(Map.of("billid", 22L, "recamount", 4)));
        assertInstanceOf(CommonDtxResponse.class, service.execute(param, null));
        assertEquals(new BigDecimal("14"), recAmount(22L));
    }

    @Test
    void failuresChangeNoBill() throws Exception {
        // Bill 21 exists and 99 does not, so the whole call must fail and leave bill 21 at 10, as
        // the check at 334 confirms.
        List<Map<String, Object>> params = List.of(Map.of("billid", 21L, "recamount", 5), Map.of("billid", 99L, "recamount", 5));
        OperationResult result = service.writeBackRecAmount(params);
        assertFalse(result.isSuccess());
        assertTrue(OperationResultHelper.getFailResultMsg(result).contains("99"));
        CommonParam param = new CommonParam();
        param.put("param", params);
        // execute turns the failed result into a KDBizException whose message names the missing
        // bill.
        assertTrue(assertThrows(KDBizException.class, () -> service.execute(param, null)).getMessage().contains("99"));
        assertEquals("fi.fr.GLRecBillWriteBack_0",
                assertThrows(KDException.class, () -> service.writeBackRecAmount(List.of())).getErrorCode().getCode());
        // A CommonParam without a "param" key is treated like an empty list.
        assertEquals("fi.fr.GLRecBillWriteBack_0",
                assertThrows(KDException.class, () -> service.execute(new CommonParam(), null)).getErrorCode().getCode());
        // A plain list passed instead of a CommonParam still gets a response but writes nothing
        // back.
        assertInstanceOf(CommonDtxResponse.class, service.execute(List.of(Map.of("billid", 21L, "recamount", 5)), null));
        assertEquals(BigDecimal.TEN, recAmount(21L));
    }
}
