package wellanex.tencent_clound_im.utils;

import java.util.Comparator;

import wellanex.tencent_clound_im.db.entities.Contacts;

/**
 * Orders contacts by last message time, newest first.
 */
public class ContactsSortUtils implements Comparator<Contacts> {

    @Override
    public int compare(Contacts lhs, Contacts rhs) {
        return Long.compare(rhs.getLastMsgTimestamp(), lhs.getLastMsgTimestamp());
    }
}
