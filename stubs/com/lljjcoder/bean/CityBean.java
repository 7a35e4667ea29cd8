/*
 * Stand-in for the city picker library's com.lljjcoder.bean.CityBean (com.lljjcoder is not
 * served): one city of the picker's region list.
 */
package com.lljjcoder.bean;

public class CityBean {
    private String id;
    private String name;

    public CityBean(String id, String name) {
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
