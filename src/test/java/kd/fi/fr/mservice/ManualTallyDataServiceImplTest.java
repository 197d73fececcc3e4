/*
 * Saves the lookup data once, since the tests only read it. Entry 11 has one row of each value
 * type, a main row and cash-flow fields. Entry 12 has only type-1 rows that point at a customer
 * whose masterid is 0, a supplier without a masterid, and a customer that was never saved. Entry
 * 13 has no rows.
 */
package kd.fi.fr.mservice;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static kd.fi.fr.example.HostExample.addDimension;
import static kd.fi.fr.example.HostExample.save;

class ManualTallyDataServiceImplTest {
    private final ManualTallyDataServiceImpl service = new ManualTallyDataServiceImpl();

    @BeforeAll
    static void saveData() {
        save("bd_customer", 501L, "masterid", 500L);
        // A masterid of 0 is expected to keep the record's own id, 502.
        save("bd_customer", 502L, "masterid", 0L);
        // The supplier has no masterid property, so its own id, 503, is expected.
        save("bd_supplier", 503L, "number", "S503");
        save("bos_assistantdata_detail", 601L, "masterid", 600L);
        DynamicObject bill = save("fr_manualtallybill", 41L, "period_id", 1L);
        DynamicObject entry = bill.getDynamicObjectCollection("tallyentryentity").addNew();
        entry.set("id", 11L);
        entry.set("maincfamount", BigDecimal.ONE);
        entry.set("cashflowcurrency_id", 1L);
        entry.set("maincforiamount", BigDecimal.TEN);
        addDimension(entry, "", "1", "f1", "bd_customer", 501L, null);
        addDimension(entry, "", "2", "f2", null, 601L, null);
        addDimension(entry, "", "3", "f3", null, null, "note");
        addDimension(entry, "main", "1", "m1", "bd_customer", 501L, null);
        entry = bill.getDynamicObjectCollection("tallyentryentity").addNew();
        entry.set("id", 12L);
        addDimension(entry, "", "1", "f1", "bd_customer", 502L, null);
        addDimension(entry, "", "1", "f2", "bd_supplier", 503L, null);
        // Customer 504 is never saved, so f3 is expected to be dropped from entry 12.
        addDimension(entry, "", "1", "f3", "bd_customer", 504L, null);
        bill.getDynamicObjectCollection("tallyentryentity").addNew().set("id", 13L);
        SaveServiceHelper.save(new DynamicObject[]{bill});
    }

    @Test
    void getEntryAsstactGivesMasterIdsAndTexts() {
        // Entry 13 has no dimension rows, so only entry 11 appears.
        assertEquals(Map.of(11L, Map.of("f1", 500L, "f2", 600L, "f3", "note")), service.getEntryAsstact(Set.of(11L, 13L)));
    }

    @Test
    void getEntryMainAsstactAddsCashFlowFields() {
        // The main lookup keys its row by the main flexfield, m1. It also adds the three cash-flow
        // fields, with the currency key written without its underscore.
        assertEquals(Map.of(11L, Map.of("m1", 500L, "maincfamount", BigDecimal.ONE,
                "cashflowcurrencyid", 1L, "maincforiamount", BigDecimal.TEN)), service.getEntryMainAsstact(Set.of(11L, 13L)));
    }

    @Test
    void idWithoutMasterIsKeptAndMissingRecordIsDropped() {
        assertEquals(Map.of(12L, Map.of("f1", 502L, "f2", 503L)), service.getEntryAsstact(Set.of(12L)));
    }

    @Test
    void entriesWithoutDimensionsGiveAnEmptyMap() {
        // An unknown id such as 99 is simply absent and throws nothing.
        assertEquals(Map.of(), service.getEntryAsstact(Set.of(13L, 99L)));
        assertEquals(Map.of(), service.getEntryMainAsstact(Set.of(13L)));
    }
}
