/*
 * Deep-copies an object by writing it through Java serialization into memory and reading it back.
 * The object and everything it references must therefore be serializable.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.util3.Logger;

public class DeepCopyUtils {
	public static final String TAG = "DeepCopyUtils";

	/**
	 * 深拷贝
	 *
	 */
	public static <T> T deepCopy(T object) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			Object obj = objectInputStream.readObject();
			return (T) obj;
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
			return object;
		}

	}

}
