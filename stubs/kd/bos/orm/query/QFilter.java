/* Stands in for the host platform: a filter on one property path, by "=" or "in". */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Objects;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    /** Whether a row whose value under the property is the given one passes. */
    public boolean test(Object actual) {
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(v -> same(v, actual));
        }
        return same(value, actual);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
