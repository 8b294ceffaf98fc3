/*
 * Holds one item with a code, a name, an integer amount, an optional remark, and a selected flag
 * that starts false. GeoRegion keeps a list of these items.
 */
package com.alipay.b.b;

import com.alipay.b.f.StringUtils;

public final class PayItem {
    private String code;
    private String name;
    private int amount;
    private String remark;
    private boolean selected = false;

    private void setRemark(String value) {
        this.remark = value;
    }

    private String getRemark() {
        return this.remark;
    }

    /**
     * An item counts as complete only when both name and code are non-empty. Amount and remark are
     * not checked.
     */
    private boolean isComplete() {
        return !StringUtils.isEmpty(this.name) && !StringUtils.isEmpty(this.code);
    }

    public final void setAmount(int value) {
        this.amount = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getName() {
        return this.name;
    }

    public final void setCode(String value) {
        this.code = value;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getAmount() {
        return this.amount;
    }
}
