/*
 * HashMap with Object keys and values, plus a static factory that returns a new empty instance.
 */
package com.example.zgwuliupingtai.base;

import java.util.HashMap;

public class BaseParameter<T,Q> extends HashMap<Object, Object> {
    public static BaseParameter getHashMap() {
        return new BaseParameter();
    }
}
