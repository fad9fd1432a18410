package kotlin.jvm.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Collects plain and spread arguments into one list, in call order.
 */
public class n0_2 {

    public final ArrayList<Object> a;

    public n0_2(int size) {
        this.a = new ArrayList<>(size);
    }

    public void a(Object element) {
        this.a.add(element);
    }

    /**
     * null adds nothing. Arrays are appended after one capacity grow. Collections, other Iterables
     * and Iterators are drained in order. Anything else throws.
     */
    public void b(Object spreadArgument) {
        if(spreadArgument == null) {
            return;
        }

        if(spreadArgument instanceof Object[]) {
            Object[] array = (Object[]) spreadArgument;
            // An empty array is skipped without touching capacity.
            if(array.length > 0) {
                this.a.ensureCapacity(this.a.size() + array.length);
                Collections.addAll(this.a, array);
            }
        } else if(spreadArgument instanceof Collection) {
            this.a.addAll((Collection) spreadArgument);
        } else if(spreadArgument instanceof Iterable) {
            Iterator element = ((Iterable) spreadArgument).iterator();

            while(element.hasNext()) {
                this.a.add(element.next());
            }
        } else {
            if(!(spreadArgument instanceof Iterator)) {
                throw new UnsupportedOperationException("Don\'t know how to spread " + String.valueOf(spreadArgument.getClass()));
            }

            Iterator iterator = (Iterator) spreadArgument;

            while(iterator.hasNext()) {
                this.a.add(iterator.next());
            }
        }

    }

    public int c() {
        return this.a.size();
    }

    /**
     * Follows List.toArray: a large enough array is filled, otherwise a new array of the same
     * runtime type is returned.
     */
    public Object[] d(Object[] array) {
        return a.toArray(array);
    }
}
