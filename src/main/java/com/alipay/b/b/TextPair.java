package com.alipay.b.b;

import com.alipay.b.f.StringUtils;

public final class TextPair {
    private String first;
    private String second;

    public final void setFirst(String s) {
        this.first = s;
    }

    public final boolean isValid() {
        return !StringUtils.isEmpty(this.first) && !StringUtils.isEmpty(this.second);
    }

    public final String getFirst() {
        return this.first;
    }

    public final void setSecond(String s) {
        this.second = s;
    }

    public final String getSecond() {
        return this.second;
    }
}
