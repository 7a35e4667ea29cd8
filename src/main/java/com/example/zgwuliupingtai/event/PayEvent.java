/*
 * Carries one integer id, set through the constructor, with no other state.
 */
package com.example.zgwuliupingtai.event;

/**
 *  封装事件类
 */

public class PayEvent {

    public int id;

    public PayEvent(int id) {
        this.id = id;
    }
}
