/*
 * Holds one place record: a primary and an alternate latitude/longitude pair kept as strings,
 * province, city and district names, a title, tags, and a list of PayItem entries. The double
 * setters drop values outside the open ranges (-180, 180) and (-90, 90), and round accepted values
 * to five decimals before storing their string form. The int setters divide by 14400 and pass the
 * result to the double setters, while the String setters store values with no check.
 */
package com.alipay.b.b;

import com.alipay.b.f.StringUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class GeoRegion {
    private String latitude;
    private String longitude;
    private String altLatitude;
    private String altLongitude;
    private String province;
    private String city;
    private String district;
    private String title;
    private List<String> tags;
    private List<PayItem> items;
    /**
     * Fixed scale and bounds shared by the coordinate setters.
     */
    private final int coordinateScale;
    private final double maxLongitude;
    private final double minLongitude;
    private final double maxLatitude;
    private final double minLatitude;

    public GeoRegion() {
        this.coordinateScale = 14400;
        this.maxLongitude = 180.0D;
        this.minLongitude = -180.0D;
        this.maxLatitude = 90.0D;
        this.minLatitude = -90.0D;
    }

    private void setTags(List<String> tags) {
        this.tags = tags;
    }

    public final void setLongitude(double value) {
        // The bounds are exclusive, so exactly 180 or -180 is ignored and the previous longitude
        // stays, or stays null if it was never set.
        if(value < this.maxLongitude && value > this.minLongitude) {
            BigDecimal decimal = new BigDecimal(value);
            // For example, 120.123456 rounds half-up to 120.12346 and is stored as "120.12346".
            this.longitude = String.valueOf(decimal.setScale(5, RoundingMode.HALF_UP).doubleValue());
        }

    }

    // raw integer coordinates are in units of 1/14400 degree
    public final void setLongitude(int rawValue) {
        // For example, a raw value of 1729728 becomes 1729728 / 14400 = 120.12, stored as
        // "120.12".
        this.setLongitude(rawValue / (double)this.coordinateScale);
    }

    public final void setAltLatitude(String value) {
        this.altLatitude = value;
    }

    public final void setCity(String value) {
        this.city = value;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setProvince(String value) {
        this.province = value;
    }

    public final void setLatitude(double value) {
        // Exactly 90 or -90 is rejected, which leaves the latitude unchanged.
        if(value < this.maxLatitude && value > this.minLatitude) {
            BigDecimal decimal = new BigDecimal(value);
            this.latitude = String.valueOf(decimal.setScale(5, RoundingMode.HALF_UP).doubleValue());
        }

    }

    public final void setLatitude(int rawValue) {
        // A raw value of 1296000 gives exactly 90.0, which the double setter rejects.
        this.setLatitude(rawValue / (double)this.coordinateScale);
    }

    private List<String> getTags() {
        return this.tags;
    }

    public final void setAltLongitude(String value) {
        this.altLongitude = value;
    }

    public final String getProvince() {
        return this.province;
    }

    public final void setDistrict(String value) {
        this.district = value;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setItems(List<PayItem> items) {
        this.items = items;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<PayItem> getItems() {
        return this.items;
    }

    public final void setLongitude(String value) {
        // Unlike the numeric overloads, this skips the range check and rounding.
        this.longitude = value;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final void setLatitude(String value) {
        this.latitude = value;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    private boolean hasCoordinates() {
        boolean result;
        // True when either pair is complete: both primary values are non-empty, or both alternate
        // values are. A lone latitude without its longitude does not count.
        if((StringUtils.isEmpty(this.latitude) || StringUtils.isEmpty(this.longitude)) && (StringUtils.isEmpty(this.altLatitude) || StringUtils.isEmpty(this.altLongitude))) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public final String getAltLatitude() {
        return this.altLatitude;
    }

    public final String getAltLongitude() {
        return this.altLongitude;
    }
}
