/*
 * Declares an empty generic class with one type parameter and no members.
 */
package app.types2;

public class TypedHolder<T> {
}
