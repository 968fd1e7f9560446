// Stand-in for NoHttp's Headers (com.yolanda.nohttp, not served): the reply headers.
package com.yolanda.nohttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Headers extends HashMap<String, List<String>> {
    public Headers(Map<String, List<String>> headers) {
        super(headers);
    }
}
