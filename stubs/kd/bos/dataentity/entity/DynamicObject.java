/* Stands in for the host platform: an entity object, its properties kept by name. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values;

    public DynamicObject(String entityName) {
        this(entityName, new HashMap<>());
    }

    public DynamicObject(String entityName, Map<String, Object> values) {
        this.entityName = entityName;
        this.values = new HashMap<>(values);
    }

    public String getEntityName() {
        return entityName;
    }

    /** A shallow copy, so that a loaded object changes the store only when it is saved. */
    public DynamicObject copy() {
        return new DynamicObject(entityName, values);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = values.get(name);
        return value == null ? null : new BigDecimal(value.toString());
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, k -> new DynamicObjectCollection());
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name);
    }
}
