/*
 * One page of a sales account's moments; each row's type is a string, and its content JSON matches
 * one of the SalesMomentEntity shapes.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * One page of a sales account's moments; type "text"/"images"/"link" ("null" = end row).
 */
public class SalesMomentsEntity {
    private int current_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String content;
        private String published_at;

        public String getType() {
            return type;
        }

        /**
         * Lets a row be marked as the end row after loading, using the text "null" from the class
         * comment rather than a Java null.
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Raw JSON text, parsed into the SalesMomentEntity class that matches type.
         */
        public String getContent() {
            return content;
        }

        public String getPublished_at() {
            return published_at;
        }
    }
}
