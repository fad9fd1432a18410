/*
 * Builds the visitor that JaCoCo drives to write a CSV coverage report to a stream. Language names
 * and encoding are read when createVisitor runs, so the setters must be called before it. The
 * returned visitor routes groups and bundles through CsvGroupVisitor and closes the output when
 * the report ends.
 */
package report.csv;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.List;

import org.jacoco.core.data.ExecutionData;
import org.jacoco.core.data.SessionInfo;
import org.jacoco.report.ILanguageNames;
import org.jacoco.report.IReportVisitor;

public class CsvReportVisitorFactory {

    public ILanguageNames languageNames;

    public String encoding;

    public CsvReportVisitorFactory() {
        languageNames = new org.jacoco.report.JavaNames();
        encoding = "UTF-8";
    }

    public ILanguageNames getLanguageNames() {
        return languageNames;
    }

    public void setLanguageNames(ILanguageNames languageNames) {
        this.languageNames = languageNames;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Creates a new visitor to create an CSV report.
     *
     * @param output                   stream to write the CSV file to
     * @return the generates visitor instance
     */
    public IReportVisitor createVisitor(final OutputStream output)
            throws IOException {
        // An unsupported encoding name makes OutputStreamWriter throw
        // UnsupportedEncodingException, an IOException, before anything is written.
        final CsvWriter csvWriter = new CsvWriter(new OutputStreamWriter(
                output, encoding));


        final CsvClassVisitor csvVisitor = new CsvClassVisitor(
                csvWriter, languageNames);

        class CsvReportVisitor extends CsvGroupVisitor implements IReportVisitor {

            public CsvReportVisitor(final CsvClassVisitor csvVisitor) {
                super(csvVisitor);
            }

            /**
             * Session and execution data are not written to the CSV.
             */
            @Override
            public void visitInfo(List<SessionInfo> sessionsInfos, Collection<ExecutionData> executionData) throws IOException {

            }

            @Override
            public void visitEnd() throws IOException {
                // Closing the CsvWriter closes the OutputStreamWriter and with it the caller's
                // stream, so nothing can be written after visitEnd.
                csvWriter.close();
            }

        }

        return new CsvReportVisitor(csvVisitor);
    }

}
