/*
 * Stand-in for the city picker library's com.lljjcoder.bean.DistrictBean (com.lljjcoder is not
 * served): one district of the picker's region list.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
