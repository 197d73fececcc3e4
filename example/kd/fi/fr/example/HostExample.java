/*
 * Fills the in-memory store with a customer, an assistant-data detail, two GL receipt bills at
 * zero and a manual tally bill, then prints the answers of the write-back, dimension and cash-flow
 * services. The tally bill has one entry, 11, which carries a customer row, an assistant-data row,
 * a text row and one main row. Its second entry, 12, has no dimension rows. The bill is saved
 * twice: once by save and once more after its period, currency flag and entries are set. The
 * services then read the store that this setup leaves behind.
 */
package kd.fi.fr.example;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.fr.mservice.GLRecBillWriteBackServiceImpl;
import kd.fi.fr.mservice.ManualTallyDataServiceImpl;
import kd.fi.fr.mservice.ManualTallyServiceImpl;

/**
 * Plays the host's part: saves a few records into the stand-in store, then calls the five jobs
 * through the service classes and prints what each returns.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        // The dimension lookups resolve these ids to their masterid values. The data test expects
        // a customer row on 501 to give 500 and an assistant-data row on 601 to give 600.
        save("bd_customer", 501L, "masterid", 500L);
        save("bos_assistantdata_detail", 601L, "masterid", 600L);
        // Both bills start at zero, so the printed amounts are just the sums written back.
        save("fr_glrecbill", 21L, "recamount", BigDecimal.ZERO);
        save("fr_glrecbill", 22L, "recamount", BigDecimal.ZERO);
        // save stores the bill with only its company, so the period, the cash-flow flag and the
        // entries set below reach the store only through the second save at 42.
        DynamicObject bill = save("fr_manualtallybill", 1L, "tallycompany_id", 100L);
        bill.set("period_id", 202612L);
        bill.set("cashfloworicurrency", "1");
        DynamicObject entry = bill.getDynamicObjectCollection("tallyentryentity").addNew();
        entry.set("id", 11L);
        entry.set("maincfamount", new BigDecimal("80.00"));
        entry.set("cashflowcurrency_id", 1L);
        entry.set("maincforiamount", new BigDecimal("80.00"));
        // Value type "1" names the entity to look in through the value source number. Type "2"
        // points at an assistant-data detail and type "3" carries text, so entry 11 is expected to
        // give f1=500, f2=600 and f3="note".
        addDimension(entry, "", "1", "f1", "bd_customer", 501L, null);
        addDimension(entry, "", "2", "f2", null, 601L, null);
        addDimension(entry, "", "3", "f3", null, null, "note");
        addDimension(entry, "main", "1", "f1", "bd_customer", 501L, null);
        // Entry 12 has no dimension rows; the data test expects such an entry to be left out of
        // the lookup results.
        bill.getDynamicObjectCollection("tallyentryentity").addNew().set("id", 12L);
        SaveServiceHelper.save(new DynamicObject[]{bill});

        GLRecBillWriteBackServiceImpl writeBack = new GLRecBillWriteBackServiceImpl();
        // The service test expects amounts to add per bill, so from zero this should print 100 and
        // 50.
        System.out.println("writeBackRecAmount success: " + writeBack.writeBackRecAmount(List.of(
                Map.of("billid", 21L, "recamount", 100), Map.of("billid", 22L, "recamount", 50))).isSuccess()
                + ", recamount " + recAmounts());
        CommonParam param = new CommonParam();
        param.put("param", List.of(Map.of("billid", 21L, "recamount", -30)));
        // execute is expected to take its list from the "param" key, so bill 21 would then read
        // 100 - 30 = 70.
        System.out.println("execute: " + writeBack.execute(param, null).getClass().getSimpleName() + ", recamount " + recAmounts());
        try {
            // The service test expects an empty list to throw a KDException with code
            // fi.fr.GLRecBillWriteBack_0.
            writeBack.writeBackRecAmount(List.of());
        } catch (KDException e) {
            System.out.println("writeBackRecAmount(empty list): " + e.getErrorCode().getCode() + " " + e.getMessage());
        }
        ManualTallyDataServiceImpl data = new ManualTallyDataServiceImpl();
        System.out.println("getEntryAsstact: " + data.getEntryAsstact(Set.of(11L, 12L)));
        System.out.println("getEntryMainAsstact: " + data.getEntryMainAsstact(Set.of(11L, 12L)));
        ManualTallyServiceImpl tally = new ManualTallyServiceImpl();
        System.out.println("existsCashFlowData: " + tally.existsCashFlowData("{\"orgId\":100,\"periodId\":202612}"));
        // The validator rejects this text because periodId is missing. The service test expects a
        // JSON answer with success false, not an exception.
        System.out.println("existsCashFlowData(bad text): " + tally.existsCashFlowData("{\"orgId\":100}"));
    }

    /**
     * Returns the object so that callers can add more properties; those changes are stored only if
     * the object is saved again.
     */
    public static DynamicObject save(String entityName, Long id, String property, Object value) {
        DynamicObject object = BusinessDataServiceHelper.newDynamicObject(entityName);
        object.set("id", id);
        object.set(property, value);
        SaveServiceHelper.save(new DynamicObject[]{object});
        return object;
    }

    /**
     * loadSingle returns a copy of the saved object, so this shows only what was saved. A missing
     * bill gives null here and a NullPointerException.
     */
    private static String recAmounts() {
        return BusinessDataServiceHelper.loadSingle(21L, "fr_glrecbill").get("recamount") + " and "
                + BusinessDataServiceHelper.loadSingle(22L, "fr_glrecbill").get("recamount");
    }

    /** Adds a dimension row to an entry; prefix is "main" for the main dimension rows. */
    public static void addDimension(DynamicObject entry, String prefix, String valueType, String flexField,
                                    String sourceNumber, Long valueId, String text) {
        DynamicObject row = entry.getDynamicObjectCollection(prefix + "asstactentry").addNew();
        // The id is the row count after addNew, so ids run 1, 2, 3 within one collection and
        // restart at 1 for the "main" rows.
        row.set("id", (long) entry.getDynamicObjectCollection(prefix + "asstactentry").size());
        row.set(prefix + "value_id", valueId);
        row.set(prefix + "txtval", text);
        // The type has no entity name. Its flexfield becomes the key in the lookup result, and its
        // value source number names the entity that value type "1" reads.
        DynamicObject type = new DynamicObject(null);
        type.set("valuetype", valueType);
        type.set("flexfield", flexField);
        DynamicObject valueSource = new DynamicObject(null);
        valueSource.set("number", sourceNumber);
        type.set("valuesource", valueSource);
        row.set(prefix + "fieldname", type);
    }
}
