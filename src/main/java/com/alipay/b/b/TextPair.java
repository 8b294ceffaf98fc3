/*
 * Holds two strings, named first and second.
 */
package com.alipay.b.b;

import com.alipay.b.f.StringUtils;

public final class TextPair {
    private String first;
    private String second;

    public final void setFirst(String value) {
        this.first = value;
    }

    /**
     * Valid only when both strings are non-empty by StringUtils.isEmpty, so a pair with one side
     * missing is invalid.
     */
    public final boolean isValid() {
        return !StringUtils.isEmpty(this.first) && !StringUtils.isEmpty(this.second);
    }

    public final String getFirst() {
        return this.first;
    }

    public final void setSecond(String value) {
        this.second = value;
    }

    public final String getSecond() {
        return this.second;
    }
}
