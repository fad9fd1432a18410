package com.melderio.cyvonex.engine.network.response;

import java.util.List;

/**
 * Envelope whose data is a list of items.
 */
public class CommonListResponse<T> extends BaseResponse<List<T>> {
}
