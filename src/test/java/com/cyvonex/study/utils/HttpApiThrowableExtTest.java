/*
 * Sets a failure cause and an index on two separate throwables through the Kotlin extension
 * accessors. It then reads both back from the first throwable, which shows that the values set on
 * the second do not overwrite it.
 */
package com.cyvonex.study.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpApiThrowableExtTest {

    /** Each throwable keeps its own failure cause and index. */
    @Test
    public void eachThrowableKeepsItsOwnCauseAndIndex() {
        Throwable first = new RuntimeException();
        Throwable second = new RuntimeException();
        HttpApiThrowableExtKt.setHttpApiFailureCause(first, HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_NO_NET());
        HttpApiThrowableExtKt.setIndex(first, 1);
        HttpApiThrowableExtKt.setHttpApiFailureCause(second, HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_OHTHER());
        HttpApiThrowableExtKt.setIndex(second, 2);
        // The NO_NET constant is expected to read back as the string noNet.
        assertEquals("noNet", HttpApiThrowableExtKt.getHttpApiFailureCause(first));
        assertEquals(1, HttpApiThrowableExtKt.getIndex(first));
    }
}
