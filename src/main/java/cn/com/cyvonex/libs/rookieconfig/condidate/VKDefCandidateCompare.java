/*
 * The ordering operators all go through compare, so a subclass changes greater, less and their
 * variants by overriding that one method. Equality and containment don't use compare.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/** String comparison of candidate values ("fuzzy" = contains). */
public class VKDefCandidateCompare implements IVKCandidateCompare {
    @Override
    public boolean equals(String clientVal, String serverVal) {
        // A null client value never equals anything, even a null rule value, so equalsNot(null,
        // null) is true.
        return clientVal != null && clientVal.equals(serverVal);
    }

    @Override
    public boolean equalsNot(String clientVal, String serverVal) {
        return !equals(clientVal, serverVal);
    }

    @Override
    public boolean greater(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) > 0;
    }

    @Override
    public boolean greaterEquals(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) >= 0;
    }

    @Override
    public boolean less(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) < 0;
    }

    @Override
    public boolean lessEquals(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) <= 0;
    }

    @Override
    public boolean fuzzy(String clientVal, String serverVal) {
        // Any null gives false, so fuzzyNot is true whenever either value is null.
        return clientVal != null && serverVal != null && clientVal.contains(serverVal);
    }

    @Override
    public boolean fuzzyNot(String clientVal, String serverVal) {
        return !fuzzy(clientVal, serverVal);
    }

    /**
     * Nulls sort first: (null, "a") gives -1, ("a", null) gives 1, two nulls give 0.
     */
    protected int compare(String clientVal, String serverVal) {
        if (clientVal == null || serverVal == null) {
            return clientVal == null ? (serverVal == null ? 0 : -1) : 1;
        }
        // Lexicographic, so "10" is less than "9"; numeric subclasses override this.
        return clientVal.compareTo(serverVal);
    }
}
