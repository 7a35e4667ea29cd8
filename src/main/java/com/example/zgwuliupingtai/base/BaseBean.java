package com.example.zgwuliupingtai.base;

/**
 * Common part of every platform reply: status 1 is success, 2 means the login is no longer valid
 * (RtRxOkHttp1 then opens SendCodeActivity), any other value is a refusal with a message.
 */
public class BaseBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
