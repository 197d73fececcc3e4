/*
 * Loads each named bill once and keeps it in a map, so that several maps for one bill add onto the
 * same object. A missing bill adds an error instead. If any error was collected, the method
 * returns a failed result without saving. Otherwise it saves every touched bill in one call and
 * reports their ids in first-seen order.
 */
package kd.fi.fr.business.writeback;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Adds each map's "recamount" to the recamount of the GL receipt bill named by "billid". If any
 * bill is missing, the result fails naming it and nothing is saved.
 */
public class GLRecBillWriteBackTask {
    private final List<Map<String, Object>> paramList;

    public GLRecBillWriteBackTask(List<Map<String, Object>> paramList) {
        this.paramList = paramList;
    }

    public OperationResult writeBackRecAmount() {
        OperationResult opResult = new OperationResult();
        // Insertion order makes the save and getSuccessPkIds follow first appearance; the test
        // expects [21, 22].
        Map<Object, DynamicObject> bills = new LinkedHashMap<>(16);
        for (Map<String, Object> param : paramList) {
            Object billId = param.get("billid");
            // Reusing the cached bill makes 10 + 5 - 2 give 13. A fresh load would return the
            // saved 10 and lose the unsaved +5.
            DynamicObject bill = bills.containsKey(billId) ? bills.get(billId) : BusinessDataServiceHelper.loadSingle(billId, "fr_glrecbill");
            if (bill == null) {
                opResult.getAllErrorInfo().add(new OperateErrorInfo(String.format(ResManager.loadKDString(
                        "总账收款单%s不存在，无法反写收款金额。", "GLRecBillWriteBackTask_0", "fi-fr-business", new Object[0]), billId)));
                // Missing bills are never cached, so every map naming one, even a repeated id,
                // adds its own error.
                continue;
            }
            BigDecimal recAmount = bill.getBigDecimal("recamount");
            // Going through String.valueOf accepts both Integer 5 and String "1.5". A missing or
            // non-numeric value throws NumberFormatException.
            BigDecimal amount = new BigDecimal(String.valueOf(param.get("recamount")));
            // A bill with no amount yet takes the written value as its total.
            bill.set("recamount", recAmount == null ? amount : recAmount.add(amount));
            bills.put(billId, bill);
        }
        // The bills already changed in memory are dropped here, so a failure leaves every stored
        // amount as it was.
        if (!opResult.getAllErrorInfo().isEmpty()) {
            opResult.setSuccess(false);
            return opResult;
        }
        // An empty list reaches this point with nothing to save and still reports success.
        SaveServiceHelper.save(bills.values().toArray(new DynamicObject[0]));
        opResult.getSuccessPkIds().addAll(bills.keySet());
        opResult.setSuccess(true);
        return opResult;
    }
}
