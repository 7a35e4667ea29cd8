/*
 * Stand-in for the city picker library's com.lljjcoder.bean.ProvinceBean (com.lljjcoder is not
 * served): one province of the picker's region list.
 */
package com.lljjcoder.bean;

public class ProvinceBean {
    private String id;
    private String name;

    public ProvinceBean(String id, String name) {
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
