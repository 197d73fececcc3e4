/* Stands in for the host platform: creates objects and loads them from the in-memory store. */
package kd.bos.servicehelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {
    /** The saved objects: entity name to id to object. */
    public static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject saved = STORE.getOrDefault(entityName, Collections.emptyMap()).get(pk);
        return saved == null ? null : saved.copy();
    }
}
