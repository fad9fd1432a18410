/*
 * Collects a raw class and its type arguments and builds a java.lang.reflect.Type from them, for
 * deserializers such as Gson that need the full generic type.
 */
package typebuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a parameterized type for Gson, e.g. TypeBuilder.newInstance(List.class).addTypeParam(Foo.class).build()
 * gives List&lt;Foo&gt;.
 */
public class TypeBuilder {
    private final Class<?> raw;
    /**
     * Arguments are kept in the order they were added; the first fills the raw type's first
     * parameter.
     */
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        this.raw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public static TypeBuilder of(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public TypeBuilder arg(Type type) {
        return addTypeParam(type);
    }

    public Type build() {
        // With no arguments, the raw class itself is returned rather than a parameterized type.
        if (args.isEmpty()) {
            return raw;
        }
        // The arguments are copied into an array here, so arguments added after build do not
        // change a type that is already built.
        final Type[] actual = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Returns a clone, so callers can't alter the stored arguments.
                return actual.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public boolean equals(Object o) {
                // Equal to any ParameterizedType with the same raw type, no owner and equal
                // arguments, whatever class implements it.
                return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                        && ((ParameterizedType) o).getOwnerType() == null
                        && Arrays.equals(actual, ((ParameterizedType) o).getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return raw.hashCode() ^ Arrays.hashCode(actual);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(raw.getName()).append('<');
                for (int i = 0; i < actual.length; i++) {
                    // For Map with String and Integer, this gives java.util.Map<java.lang.String,
                    // java.lang.Integer>.
                    sb.append(i == 0 ? "" : ", ").append(actual[i].getTypeName());
                }
                return sb.append('>').toString();
            }
        };
    }
}
