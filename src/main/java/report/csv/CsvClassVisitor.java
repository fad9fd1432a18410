/*
 * Turns JaCoCo class coverage into CSV lines through a CsvWriter. The constructor writes the
 * header at once, so build one visitor per output, before any writeRow call. The header and each
 * row walk COUNTERS in the same order, which keeps every missed/covered pair under its own column.
 */
package report.csv;

import java.io.IOException;

import org.jacoco.core.analysis.IClassCoverage;
import org.jacoco.core.analysis.ICounter;
import org.jacoco.core.analysis.ICoverageNode.CounterEntity;
import org.jacoco.report.ILanguageNames;

/**
 * Writes the header once, then one row a class: group, package, class name, and missed/covered of
 * each counter in COUNTERS.
 */
public class CsvClassVisitor {

    /**
     * Five counters give two columns each, so with the three name columns a line holds 13 values,
     * starting INSTRUCTION_MISSED, INSTRUCTION_COVERED, BRANCH_MISSED.
     */
    public static final CounterEntity[] COUNTERS = {CounterEntity.INSTRUCTION,
            CounterEntity.BRANCH, CounterEntity.LINE, CounterEntity.COMPLEXITY,
            CounterEntity.METHOD};

    public final CsvWriter writer;

    public final ILanguageNames languageNames;

    public CsvClassVisitor(final CsvWriter writer, final ILanguageNames languageNames)
            throws IOException {
        this.writer = writer;
        this.languageNames = languageNames;
        writeHeader();
    }

    private void writeHeader() throws IOException {
        writer.writeValues("GROUP", "PACKAGE", "CLASS");
        for (final CounterEntity entity : COUNTERS) {
            writer.writeValue(entity.name() + "_MISSED");
            writer.writeValue(entity.name() + "_COVERED");
        }
        writer.newLine();
    }

    public void writeRow(final String groupName, final String packageName,
                         final IClassCoverage node) throws IOException {
        writer.writeValue(groupName);
        writer.writeValue(languageNames.getPackageName(packageName));
        // languageNames builds the display name from the VM class name, its signature, its
        // superclass and its interfaces.
        final String className = languageNames.getClassName(node.getName(),
                node.getSignature(), node.getSuperName(), node.getInterfaceNames());
        writer.writeValue(className);
        for (final CounterEntity entity : COUNTERS) {
            final ICounter counter = node.getCounter(entity);
            writer.writeInt(counter.getMissedCount());
            writer.writeInt(counter.getCoveredCount());
        }
        writer.newLine();
    }
}
