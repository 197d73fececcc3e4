/* Stands in for the host platform: a query's rows, which are read once; copy() first to read them twice. */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public DataSet copy() {
        return new DataSet(new ArrayList<>(rows));
    }

    @Override
    public Iterator<Row> iterator() {
        List<Row> unread = new ArrayList<>(rows);
        rows.clear();
        return unread.iterator();
    }

    @Override
    public void close() {
        rows.clear();
    }
}
