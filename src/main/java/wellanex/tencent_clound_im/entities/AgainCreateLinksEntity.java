/*
 * Serializable holder for a single int field, `again`, which is exposed through a plain getter and
 * setter.
 */
package wellanex.tencent_clound_im.entities;

import java.io.Serializable;

public class AgainCreateLinksEntity implements Serializable{
    private static final long serialVersionUID = 424113440525020109L;
    private int again;

    public int getAgain() {
        return again;
    }

    public void setAgain(int again) {
        this.again = again;
    }
}
