/* Stands in for the host platform: one row of a query, read by alias. */
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

public class Row {
    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String alias) {
        Object value = values.get(alias);
        return value == null ? null : value.toString();
    }

    public Long getLong(String alias) {
        Object value = values.get(alias);
        return value == null ? null : ((Number) value).longValue();
    }

    public BigDecimal getBigDecimal(String alias) {
        Object value = values.get(alias);
        return value == null ? null : new BigDecimal(value.toString());
    }
}
