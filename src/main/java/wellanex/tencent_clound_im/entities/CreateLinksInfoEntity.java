/*
 * Answer of the pay-link form request, read through getters only. Which fields are filled depends
 * on code, as the class comment says. The three lists hold the form's choices, each row an id with
 * a label. Each nested choice bean returns its label from toString, so an adapter that renders
 * items with toString shows the label directly.
 */
package wellanex.tencent_clound_im.entities;

import java.util.List;

/**
 * Pay-link form data. code 0: resource + the three choice lists; code 1: a link exists already
 * (msg, url, title, description).
 */
public class CreateLinksInfoEntity {
    private int code;
    private String msg;
    private String url;
    private String title;
    private String description;
    /**
     * Record with id, realname and telphone; per the class comment only present when code is 0, so
     * check for null before use.
     */
    private ResourceBean resource;
    private List<ComboSelectBean> comboSelect;
    private List<ComboTagBean> comboTag;
    private List<GroupSelectionBean> groupSelection;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ResourceBean getResource() {
        return resource;
    }

    public List<ComboSelectBean> getComboSelect() {
        return comboSelect;
    }

    public List<ComboTagBean> getComboTag() {
        return comboTag;
    }

    public List<GroupSelectionBean> getGroupSelection() {
        return groupSelection;
    }

    public static class ResourceBean {
        private int id;
        private String realname;
        private String telphone;

        public int getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getTelphone() {
            return telphone;
        }
    }

    /**
     * One combo choice: id identifies it, name is its label.
     */
    public static class ComboSelectBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Returns the label so a list or spinner adapter that calls toString shows the name
            // rather than the object's default text.
            return name;
        }
    }

    /**
     * One combo tag choice, labelled by title.
     */
    public static class ComboTagBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * One group choice, labelled by title.
     */
    public static class GroupSelectionBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
