/*
 * Subclass of TautologyFactory that adds nothing and keeps its retry behaviour.
 */
package com.cyvonex.study.network.RetryConfig;

public class Retry extends TautologyFactory {
}
