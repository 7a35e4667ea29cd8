/*
 * Stand-in for the city picker library's com.lljjcoder.style.cityjd.JDCityConfig (com.lljjcoder
 * is not served): how many levels the picker asks for.
 */
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType {
        /** Province and city. */
        PRO_CITY,
        /** Province, city and district. */
        PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    private JDCityConfig() {
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
