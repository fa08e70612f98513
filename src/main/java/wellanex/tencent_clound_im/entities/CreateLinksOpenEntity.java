/*
 * Serializable holder for three string fields: comboSelect, comboTag and groupSelection. Each is
 * read and written only through plain accessors, with no parsing or validation in this class.
 */
package wellanex.tencent_clound_im.entities;

import java.io.Serializable;

public class CreateLinksOpenEntity implements Serializable{

    /**
     * Fixed so that stored or passed instances stay compatible while the three fields stay the
     * same.
     */
    private static final long serialVersionUID = -4325782181820034660L;
    private String comboSelect;
    private String comboTag;
    private String groupSelection;

    public String getComboSelect() {
        return comboSelect;
    }

    public void setComboSelect(String comboSelect) {
        this.comboSelect = comboSelect;
    }

    public String getComboTag() {
        return comboTag;
    }

    public void setComboTag(String comboTag) {
        this.comboTag = comboTag;
    }

    public String getGroupSelection() {
        return groupSelection;
    }

    public void setGroupSelection(String groupSelection) {
        this.groupSelection = groupSelection;
    }
}
