/*
 * Wraps greenDAO queries and writes on the Contacts table, reaching the DAO through the
 * application's DaoSession on each call. The Activity passed to the first getInstance is kept in a
 * static field and used only to reach the application. Later calls return the same instance and
 * ignore their argument. The friend queries keep only rows that belong to the logged-in user and
 * are flagged as true friends (IsTrueFri = 1).
 */
package wellanex.tencent_clound_im.managers;

import android.app.Activity;

import com.tencent.TIMManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import wellanex.tencent_clound_im.MyApplication;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.db.entities.ContactsDao;

public class GreenDaoManager  {

    /**
     * Static and set only when the singleton is first built. Every query goes through getApp,
     * which reads it.
     */
    private static Activity mActivity;

    private static GreenDaoManager instance;

    public static GreenDaoManager getInstance(Activity activity) {
        if (instance ==null){
            instance = new GreenDaoManager(activity);
        }
        return instance;
    }
    private GreenDaoManager(Activity activity){mActivity = activity;}

    private static MyApplication getApp(){
        return (MyApplication) mActivity.getApplication();
    }

    private static ContactsDao getContactsDao(){
        return getApp().getDaoSession().getContactsDao();
    }

    public List<Contacts> queryAllContacts(){
        return getContactsDao().queryBuilder().list();
    }

    public List<Contacts> queryTrueFriends(){
        // The login user comes from TIMManager here, while the search methods below use the
        // identifier of Global's stored user. The conditions are ANDed, and rows are sorted by
        // NickNamePinyin ascending.
        return getContactsDao().queryBuilder()
                .where(
                        ContactsDao.Properties.LoginUser.eq(TIMManager.getInstance().getLoginUser()),
                        ContactsDao.Properties.IsTrueFri.eq(1))
                .orderAsc(ContactsDao.Properties.NickNamePinyin).list();
    }
    /**
     * Same filter and order as queryTrueFriends, plus an exact match on Tention.
     */
    public List<Contacts> queryTrueFriendsWhereTention(String tention){
        return getContactsDao().queryBuilder()
                .where(
                        ContactsDao.Properties.LoginUser.eq(TIMManager.getInstance().getLoginUser()),
                        ContactsDao.Properties.IsTrueFri.eq(1),
                        ContactsDao.Properties.Tention.eq(tention))
                .orderAsc(ContactsDao.Properties.NickNamePinyin).list();
    }
    /**
     * Returns the first row of the unfiltered list. With no contacts stored, get(0) throws
     * IndexOutOfBoundsException.
     */
    public Contacts queryOneContacts() {
        List<Contacts> list = queryAllContacts();
        return list.get(0);
    }

    /**
     * where is raw SQL appended to the DAO's SELECT, and each ? is bound in order to selectionArg.
     */
    public List<Contacts> queryRaw(String where, String... selectionArg) {
        return getContactsDao().queryRaw(where, selectionArg);
    }

    /**
     * Returns the first match, or null when there is none.
     */
    public Contacts queryRawOne(String where, String... selectionArg) {
        List<Contacts> list = queryRaw(where, selectionArg);
        if (list != null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * Reloads the entity's fields from its stored row.
     */
    public void refreshContacts(Contacts contacts) {
        getContactsDao().refresh(contacts);
    }

    public void insertOrReplaceContacts(Contacts contacts) {
        // Replaces an existing row with the same primary key instead of failing.
        getContactsDao().insertOrReplace(contacts);
    }

    public void insertAllContacts(List<Contacts> list) {
        // The whole list is written in one transaction.
        getContactsDao().insertOrReplaceInTx(list);
    }

    /**
     * Substring search: the text is wrapped in %, so it matches anywhere in Peer, NickName or
     * Remark, and a match on any one is enough. For example, "ann" matches nickname "Joanna". A %
     * or _ in the input acts as a LIKE wildcard.
     */
    public List<Contacts> searchWherePNR(String peerOrNickName) {

        QueryBuilder<Contacts> queryBuilder = getContactsDao().queryBuilder();
        return queryBuilder.where(
                queryBuilder.and(
                        ContactsDao.Properties.LoginUser.eq(Global.getGlobal().getUser().getIdentifier()),
                        ContactsDao.Properties.IsTrueFri.eq(1),
                        queryBuilder.or(
                                ContactsDao.Properties.Peer.like("%" + peerOrNickName + "%"),
                                ContactsDao.Properties.NickName.like("%" + peerOrNickName + "%"),
                                ContactsDao.Properties.Remark.like("%" + peerOrNickName + "%")
                        )
                )
        ).list();

    }
    public List<Contacts> searchOneForPeer(String peer){
        QueryBuilder<Contacts> queryBuilder = getContactsDao().queryBuilder();
        // At most one row is returned, as a list that is empty when no true friend has exactly
        // this peer.
        return queryBuilder.where(
                queryBuilder.and(
                        ContactsDao.Properties.LoginUser.eq(Global.getGlobal().getUser().getIdentifier()),
                        ContactsDao.Properties.IsTrueFri.eq(1),
                        ContactsDao.Properties.Peer.eq(peer)
                )
        ).limit(1).list();
    }

}
