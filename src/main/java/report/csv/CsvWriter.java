/*
 * Writes delimited rows to a Writer, quoting values where needed. fieldCount tracks the position
 * in the current row so a separator goes before every value but the first, and newLine ends the
 * row and resets it.
 */
package report.csv;

import java.io.IOException;
import java.io.Writer;

public class CsvWriter {

    public static final char DEFAULT_SEPARATOR = ',';
    public static final String QUOTE = "\"";
    public static final String DOUBLE_QUOTE = "\"\"";

    /**
     * Rows end with the JVM's own line separator, so output differs between platforms.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public final Writer writer;

    public final char separator;

    public int fieldCount = 0;

    public CsvWriter(final Writer writer) {
        this(writer, DEFAULT_SEPARATOR);
    }

    public CsvWriter(final Writer writer, final char separator) {
        this.writer = writer;
        this.separator = separator;
    }

    public void close() throws IOException {
        writer.close();
    }

    public final String escape(final String v) {
        // Values holding a quote or the separator are wrapped in quotes with inner quotes doubled:
        // a"b becomes "a""b" and x,y becomes "x,y"; a null value throws NullPointerException.
        if (v.indexOf(QUOTE) != -1 || v.indexOf(separator) != -1) {
            return QUOTE + v.replace(QUOTE, DOUBLE_QUOTE) + QUOTE;
        } else {
            return v;
        }
    }

    public void newLine() throws IOException {
        writer.write(LINE_SEPARATOR);
        fieldCount = 0;
    }

    public void writeInt(final int i) throws IOException {
        writeValue(Integer.toString(i));
    }

    public void writeValue(final String v) throws IOException {
        if (fieldCount != 0) {
            writer.write(separator);
        }
        writer.write(escape(v));
        fieldCount++;
    }

    public void writeInts(final int... values) throws IOException {
        for (final int f : values) {
            writeInt(f);
        }
    }

    public void writeValues(final String... values) throws IOException {
        for (final String v : values) {
            writeValue(v);
        }
    }

}
