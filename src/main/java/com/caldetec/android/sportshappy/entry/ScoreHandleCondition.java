/*
 * Gson fills data and each Condition's id, name and addpo by field name, so a renamed field stops
 * being read from the reply.
 */
package com.caldetec.android.sportshappy.entry;

import java.util.List;

/**
 * The point conditions that a teacher may award.
 */
public class ScoreHandleCondition extends BaseBean {
    /**
     * Null when the reply has no data key.
     */
    private List<Condition> data;

    public List<Condition> getData() {
        return data;
    }

    public static class Condition {
        private String id;
        private String name;
        private String addpo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddpo() {
            return addpo;
        }
    }
}
