package com.example.zgwuliupingtai.bean;

import java.util.List;

/**
 * Driving route reply of directionlite/v1/driving: the distance of each route in metres.
 */
public class BDDistanceBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RoutesBean> routes;

        public List<RoutesBean> getRoutes() {
            return routes;
        }

        public static class RoutesBean {
            private String distance;

            public String getDistance() {
                return distance;
            }
        }
    }
}
