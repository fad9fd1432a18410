/*
 * Describes a generic type such as List<User> at run time from a raw class and its type arguments,
 * so the type can be given to Gson, which reads it through the ParameterizedType methods.
 */
package netclient;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** 手动实现ParameterizedType, 用于对接 Gson API */
public class ParameterizedTypeImpl implements ParameterizedType {
    public Type[] typeArguments;
    public Class rawType;

    public ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    /**
     * A null owner marks the raw type as top-level, not nested inside another type.
     */
    @Override
    public Type getOwnerType() {
        return null;
    }

    // 输出形如 Raw<Arg1, Arg2> 的类型描述
    @Override
    public String toString() {
        Type[] actualTypeArguments = getActualTypeArguments();
        Type rawType = getRawType();
        if (actualTypeArguments.length == 0) {
            return $Gson$Types.typeToString(rawType);
        }

        // Capacity assumes about 30 characters per name; for two arguments that is 90, and the
        // builder grows if the names are longer.
        StringBuilder stringBuilder = new StringBuilder((actualTypeArguments.length + 1) * 30);
        stringBuilder.append($Gson$Types.typeToString(rawType)).append("<").append($Gson$Types.typeToString(actualTypeArguments[0]));
        for (int i = 1; i < actualTypeArguments.length; i++) {
            stringBuilder.append(", ").append($Gson$Types.typeToString(actualTypeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
