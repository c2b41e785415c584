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

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<HotCar> getPopular() {
        return popular;
    }

    public void setPopular(List<HotCar> popular) {
        this.popular = popular;
    }

    public static class ConditionBean {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class RecommendBean extends SearchCarBean.Info {
    }

    public static class HotCar extends SearchCarBean.Info {
    }
}
