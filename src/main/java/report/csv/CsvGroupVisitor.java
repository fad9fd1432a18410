/*
 * Turns JaCoCo coverage bundles into CSV rows, one per class, passed to a shared CsvClassVisitor
 * with the bundle and package names. Nested groups get their own visitor whose prefix extends the
 * parent path, so a bundle's name carries every enclosing group name.
 */
package report.csv;

import java.io.IOException;

import org.jacoco.core.analysis.IBundleCoverage;
import org.jacoco.core.analysis.IClassCoverage;
import org.jacoco.core.analysis.IPackageCoverage;
import org.jacoco.report.IReportGroupVisitor;
import org.jacoco.report.ISourceFileLocator;

public class CsvGroupVisitor implements IReportGroupVisitor {

    public final CsvClassVisitor csvVisitor;

    public CsvGroupVisitor(final CsvClassVisitor csvVisitor) {
        this(csvVisitor, null);
    }

    public final String prefix;

    private CsvGroupVisitor(final CsvClassVisitor csvVisitor, final String prefix) {
        this.csvVisitor = csvVisitor;
        this.prefix = prefix;
    }

    public void visitBundle(final IBundleCoverage bundle,
                            final ISourceFileLocator locator) throws IOException {
        final String bundleName = resolvePath(bundle.getName());
        // Rows go out package by package, in the order the bundle returns them.
        for (final IPackageCoverage p : bundle.getPackages()) {
            final String packageName = p.getName();
            for (final IClassCoverage c : p.getClasses()) {
                csvVisitor.writeRow(bundleName, packageName,
                        c);
            }
        }
    }

    public IReportGroupVisitor visitGroup(final String name) throws IOException {
        return new CsvGroupVisitor(csvVisitor, resolvePath(name));
    }

    public final String resolvePath(final String name) {
        // A null prefix marks the top level; e.g. group "app" then bundle "core" gives "app/core".
        return prefix == null ? name : prefix + "/" + name;
    }

}
