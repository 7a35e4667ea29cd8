package com.chuanglan.cllc;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755037;
        private string() {
        }
    }

}
