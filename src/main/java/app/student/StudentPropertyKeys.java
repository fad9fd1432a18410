/*
 * Shared constants for student and parent property keys and for the values of the pay-status
 * property, which is stored under the key str1.
 */
package app.student;

public class StudentPropertyKeys {

	public static final String PROPERTY_STUDENT_ID = "student_id";
	public static final String PROPERTY_STUDENT_PAY_STATUS = "str1";
	public static final String VALUE_PAY_STATUS_UNPAID = "0";
	public static final String VALUE_PAY_STATUS_PAID = "1";
	public static final String VALUE_PAY_STATUS_VISITOR = "";

	public static final String PROPERTY_PARENT_ID = "parent_id";

}
