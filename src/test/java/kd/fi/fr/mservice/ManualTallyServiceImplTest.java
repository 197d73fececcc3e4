/*
 * Saves two bills of company 300: period 7 with cash-flow flag "1" and period 8 with flag "0". The
 * tests expect "data" to be true only when company, period and flag "1" all match. Rejected inputs
 * should answer with "success" false and a message.
 */
package kd.fi.fr.mservice;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ManualTallyServiceImplTest {
    private final ManualTallyServiceImpl service = new ManualTallyServiceImpl();

    @BeforeAll
    static void saveBills() {
        saveBill(31L, 7L, "1");
        saveBill(32L, 8L, "0");
    }

    private static void saveBill(long id, long periodId, String cashFlowOriCurrency) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("fr_manualtallybill");
        bill.set("id", id);
        bill.set("tallycompany_id", 300L);
        bill.set("period_id", periodId);
        bill.set("cashfloworicurrency", cashFlowOriCurrency);
        SaveServiceHelper.save(new DynamicObject[]{bill});
    }

    /**
     * The service answers with a JSON string, which is parsed here so the tests can read success,
     * data and message.
     */
    private JSONObject check(String jsonParams) {
        return JSON.parseObject(service.existsCashFlowData(jsonParams));
    }

    @Test
    void existsCashFlowDataFindsTheCompanysPeriod() {
        JSONObject result = check("{\"orgId\":300,\"periodId\":7}");
        assertTrue(result.getBoolean("success"));
        assertTrue(result.getBoolean("data"));
    }

    @Test
    void otherPeriodOrNoCashFlowGivesFalse() {
        assertFalse(check("{\"orgId\":300,\"periodId\":9}").getBoolean("data"));
        // Period 8 has a bill for the company but its flag is "0".
        assertFalse(check("{\"orgId\":300,\"periodId\":8}").getBoolean("data"));
        assertFalse(check("{\"orgId\":301,\"periodId\":7}").getBoolean("data"));
    }

    @Test
    void rejectedInputsGiveAMessage() {
        // Each text hits a different rejection: missing periodId, missing orgId, blank, and
        // unparsable. Each must give a non-blank message rather than an exception.
        for (String jsonParams : new String[]{"{\"orgId\":300}", "{\"periodId\":7}", "", "not json"}) {
            JSONObject result = check(jsonParams);
            assertFalse(result.getBoolean("success"), jsonParams);
            assertFalse(result.getString("message").isBlank(), jsonParams);
        }
    }
}
