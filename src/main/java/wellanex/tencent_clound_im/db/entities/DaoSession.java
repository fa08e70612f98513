/*
 * Holds the single ContactsDao for one session, built from the config that DaoMaster registered,
 * with an identity scope of the type the master chose.
 */
package wellanex.tencent_clound_im.db.entities;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of the contact table, in greenDAO's generated form.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactsDaoConfig;
    private final ContactsDao contactsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope belongs to it alone and does not share
        // cached objects with other sessions or the master's config.
        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        registerDao(Contacts.class, contactsDao);
    }

    public void clear() {
        // Empties the cache of loaded Contacts objects, so later loads build new objects from the
        // rows.
        contactsDaoConfig.clearIdentityScope();
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }
}
