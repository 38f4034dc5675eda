/*
 * A Jackson type reference that fixes the conversion target to Map<String, String> for
 * PostStringRequest.getParams. It also holds the request that created it.
 */
package com.jalritec.base.network;

import java.util.Map;

class ParamsTypeToken extends com.fasterxml.jackson.core.type.TypeReference<Map<String, String>> {
    final PostStringRequest request;

    ParamsTypeToken(PostStringRequest request) {
        this.request = request;
    }
}
