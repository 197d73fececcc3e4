/* Stands in for the host platform: saves objects into the in-memory store under their entity name and id. */
package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    public static void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            BusinessDataServiceHelper.STORE.computeIfAbsent(object.getEntityName(), k -> new LinkedHashMap<>())
                    .put(object.get("id"), object.copy());
        }
    }
}
