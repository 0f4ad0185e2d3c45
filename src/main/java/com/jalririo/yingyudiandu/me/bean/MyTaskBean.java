/*
 * Gson target of the task list rendered by MyTaskAdapter.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The task list. Each task is claimed through TaskActivity.GetIntegral(score, type); status "1"
 * means today's reward was already taken. type 83 is the reward-video task.
 */
public class MyTaskBean extends GsonResultok {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compared with MyTaskAdapter.TYPE_CHECKIN (1) and TYPE_VIDEO (83); other types get no
         * button action.
         */
        private int type;
        private String title;
        /**
         * Kept as text: shown after "+" and passed unchanged to GetIntegral.
         */
        private String score;
        private String status;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }
    }
}
