/*
 * The eight operators a targeting rule can use. Each takes the client's value first and the rule's
 * value second, and answers whether the client value satisfies the operator.
 */
package cn.com.cyvonex.libs.rookieconfig.condidate;

/** Compares the client's value of a candidate with the value a config rule names. */
public interface IVKCandidateCompare {
    boolean equals(String clientVal, String serverVal);

    boolean equalsNot(String clientVal, String serverVal);

    boolean greater(String clientVal, String serverVal);

    boolean greaterEquals(String clientVal, String serverVal);

    boolean less(String clientVal, String serverVal);

    boolean lessEquals(String clientVal, String serverVal);

    boolean fuzzy(String clientVal, String serverVal);

    boolean fuzzyNot(String clientVal, String serverVal);
}
