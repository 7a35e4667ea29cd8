/*
 * Stand-in for the city picker library's com.lljjcoder.Interface.OnCityItemClickListener
 * (com.lljjcoder is not served): told the chosen province, city and district, or of a cancel.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    /** district is null when the picker shows only province and city. */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
