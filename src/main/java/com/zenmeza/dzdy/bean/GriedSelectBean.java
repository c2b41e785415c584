/*
 * Holds the car-selection index answer: a numeric status code, the selection shortcuts, the
 * recommended cars and the popular cars. Both car lists reuse SearchCarBean.Info through empty
 * subclasses, so every car has the same id, name, cover, price range and web address.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Answer of /car/index: the selection shortcuts (conditions), the recommended cars and the popular cars.
 */
public class GriedSelectBean {
    private int statuses_code;
    private List<ConditionBean> condition;
    private List<RecommendBean> recommend;
    private List<HotCar> popular;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public List<HotCar> getPopular() {
        return popular;
    }

    /**
     * A shortcut pairs an id and a name with a type. Nothing here limits which type values can
     * occur.
     */
    public static class ConditionBean {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * These empty subclasses add no fields. They only give each list its own element type.
     */
    public static class RecommendBean extends SearchCarBean.Info {
    }

    public static class HotCar extends SearchCarBean.Info {
    }
}
