/*
 * Declares an empty generic class with no members or behaviour.
 */
package com.cyvonex.study.network.online_teacher;

public class HttpTools<T> {
}
