package com.zenmeza.dzdy.bean;

import com.alvonix.bean.DataBean;

/**
 * An attitude (态度) of the older vote list; shown by the list rows of the current one (DataBean).
 */
public class AttitudeBeanData extends DataBean {
    private String infoid;
    private String category_id;
    private String ztid;
    private String attitudecount;
    private String comments_count;

    public String getInfoid() {
        return infoid;
    }


    public String getCategory_id() {
        return category_id;
    }

    public String getZtid() {
        return ztid;
    }

    public String getAttitudecount() {
        return attitudecount;
    }

    public void setAttitudecount(String attitudecount) {
        this.attitudecount = attitudecount;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }
}
