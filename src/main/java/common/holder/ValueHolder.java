/*
 * Mutable holder for one untyped value, set via the constructor or setValue; getItemAt ignores its
 * index and always returns null.
 */
package common.holder;

public class ValueHolder {
    public Object value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getItemAt(int index) {
        return null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
