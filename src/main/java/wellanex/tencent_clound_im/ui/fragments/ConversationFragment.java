package wellanex.tencent_clound_im.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.entities.Contact;

/**
 * Placeholder holding the recent-conversation list the forward picker reads; its issue brings the
 * fragment itself.
 */
public class ConversationFragment {

    private static List<Contact> mContacts = new ArrayList<>();

    public static List<Contact> getmContacts() {
        return mContacts;
    }
}
