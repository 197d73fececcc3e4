/* Stands in for the host platform: queries over the in-memory store.
 * A select is a comma-separated list of "path as alias"; a path follows properties by dots,
 * walking into references and entries. Each saved object gives one row for each combination of
 * the entry rows that its paths reach, and an entry without rows gives one row of nulls. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return new DataSet(query(entityName, selectFields, filters).stream().map(Row::new).collect(Collectors.toList()));
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        List<Map<String, Object>> rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : new DynamicObject(entityName, rows.get(0));
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !query(entityName, "id", filters).isEmpty();
    }

    /** The rows that pass every filter, each a map from alias to value. */
    private static List<Map<String, Object>> query(String entityName, String selectFields, QFilter[] filters) {
        Map<String, String> pathByAlias = new LinkedHashMap<>();
        for (String field : selectFields.split(",")) {
            String[] pathAndAlias = field.trim().split("\\s+as\\s+");
            pathByAlias.put(pathAndAlias[pathAndAlias.length - 1], pathAndAlias[0]);
        }
        Set<String> paths = new LinkedHashSet<>(pathByAlias.values());
        for (QFilter filter : filters) {
            paths.add(filter.getProperty());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (DynamicObject object : BusinessDataServiceHelper.STORE.getOrDefault(entityName, Collections.emptyMap()).values()) {
            for (Map<String, Object> row : expand(object, paths)) {
                if (Arrays.stream(filters).allMatch(filter -> filter.test(row.get(filter.getProperty())))) {
                    Map<String, Object> selected = new LinkedHashMap<>();
                    pathByAlias.forEach((alias, path) -> selected.put(alias, row.get(path)));
                    result.add(selected);
                }
            }
        }
        return result;
    }

    /** The rows, each a map from path to value, that the paths give below a value. */
    private static List<Map<String, Object>> expand(Object value, Collection<String> paths) {
        if (value instanceof DynamicObjectCollection entries && !entries.isEmpty()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (DynamicObject entry : entries) {
                rows.addAll(expand(entry, paths));
            }
            return rows;
        }
        Map<String, List<String>> restsByHead = new LinkedHashMap<>();
        for (String path : paths) {
            String[] headAndRest = path.split("\\.", 2);
            List<String> rests = restsByHead.computeIfAbsent(headAndRest[0], k -> new ArrayList<>());
            if (headAndRest.length > 1) {
                rests.add(headAndRest[1]);
            }
        }
        List<Map<String, Object>> rows = List.of(Map.of());
        for (Map.Entry<String, List<String>> head : restsByHead.entrySet()) {
            Object child = value instanceof DynamicObject object ? object.get(head.getKey()) : null;
            List<Map<String, Object>> childRows = expand(child, head.getValue());
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                for (Map<String, Object> childRow : childRows) {
                    Map<String, Object> combined = new HashMap<>(row);
                    combined.put(head.getKey(), child);
                    childRow.forEach((rest, v) -> combined.put(head.getKey() + "." + rest, v));
                    joined.add(combined);
                }
            }
            rows = joined;
        }
        return rows;
    }
}
