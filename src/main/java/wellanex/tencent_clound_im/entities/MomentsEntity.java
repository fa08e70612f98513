/*
 * One page of a customer's moments; each row's content is JSON text whose shape depends on type.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * One page of a customer's moments; content is JSON text (see MomentEntity), type 1/3/15, 0 = end row.
 */
public class MomentsEntity {
    private int current_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String content;
        private String published_at;

        public int getType() {
            return type;
        }

        /**
         * Lets code set type after loading, for example to 0, which the class comment names as the
         * end-row marker.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Raw JSON text, parsed into a MomentEntity class chosen by type.
         */
        public String getContent() {
            return content;
        }

        public String getPublished_at() {
            return published_at;
        }
    }
}
