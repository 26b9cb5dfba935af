/*
 * Process-wide singleton that holds the current user's match contact list and match filter, and
 * links them to local tables, preferences and the server. loadMatches first reads the cached match
 * table and only falls back to a filtered server fetch when that yields nothing. loadNextPage
 * fetches more contacts using arrays taken from the pager. MatchRefreshThread later writes the
 * list back to the database and writes the filter and pager state to per-user preferences.
 * getFilter rebuilds the filter lazily from those preferences. Remark names live in an in-memory
 * map that loadRemarks, saveRemark and the server remark list fill, and resolveRemarkName reads.
 */
package com.mivinex.lvban.module.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.db.BlackListDbHelper;
import com.mivinex.lvban.db.MatchDao;
import com.mivinex.lvban.db.RemarkDbHelper;
import com.mivinex.lvban.db.UserInfoAllDbHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.plan.PlanCache;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.location.LocationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MatchManager
{
  /**
   * Single instance; clearInstance drops it so the next getInstance builds a fresh one with the
   * uid, gender and preferences of whoever is then the current user.
   */
  private static MatchManager instance = null;
  /**
   * Current in-memory match list: addContacts appends to it, setMatchList replaces or clears it,
   * and getContact reads it by position.
   */
  private ArrayList<MatchContact> contacts = new ArrayList();
  Context context = null;
  /**
   * Remark names keyed by target uid; loadRemarks replaces the whole map and saveRemark updates
   * one entry.
   */
  public Map<Long, String> remarks = new HashMap();
  boolean refreshing = false;
  /**
   * Its state is restored from the "matcher_list" and "matcher_dislist" preferences by
   * loadMatcherHistory and written back by saveFilter.
   */
  JsonPager pager = new JsonPager();
  long selfUid;
  private MatchDao matchDao;
  private PlanCache planCache = new PlanCache();
  private SharedPreferences prefs;
  private MainModel mainModel;
  /**
   * Null until getFilter builds it or fetchMatchList assigns the filter it was given; while it is
   * null, saveFilter writes nothing and saveFilterPrefs writes only location.
   */
  private MatchFilter filter = null;
  private RegionInfo regionInfo = new RegionInfo();
  private UserInfoAllDbHelper userInfoDb;
  private RemarkDbHelper remarkDb;
  private int gender;
  private BlackListDbHelper blackListDb;

  /**
   * Keeps the application context rather than an activity. Uid and gender are read once here.
   * Preferences come from a private file named after the uid, so each account has its own filter
   * store.
   */
  private MatchManager(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
    this.matchDao = new MatchDao(this.context);
    this.blackListDb = new BlackListDbHelper(this.context);
    this.userInfoDb = new UserInfoAllDbHelper(this.context);
    this.remarkDb = new RemarkDbHelper(this.context);
    this.mainModel = MainModel.getInstance(this.context);
    this.selfUid = UserInfoModel.getInstance(this.context).getCurrentUserInfo().id;
    this.gender = UserInfoModel.getInstance(this.context).getCurrentUserInfo().gender;
    this.prefs = this.context.getSharedPreferences(String.valueOf(this.selfUid), 0);
  }

  public static void clearInstance()
  {
    instance = null;
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized MatchManager getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new MatchManager(paramContext.getApplicationContext());
    return instance;
  }

  /**
   * Content values for every contact are built before the table is touched, and the delete call
   * then runs ahead of insertList.
   */
  void saveMatchListToDb()
  {
    if (this.contacts != null)
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = this.contacts.iterator();
      while (localIterator.hasNext())
        localArrayList.add(this.matchDao.toContentValues((MatchContact)localIterator.next()));
      this.matchDao.delete(String.valueOf(1), null);
      this.matchDao.insertList(localArrayList);
    }
  }

  /**
   * Starts ContactActivity for a result with request code 2, passing the list position. Nothing
   * starts when there is no account or when getContact returns null for an out-of-range position.
   */
  void openContact(Activity paramActivity, int paramInt)
  {
    if (this.contacts != null)
    {
      Account localAccount = this.mainModel.getAccount();
      if (localAccount != null)
      {
        MatchContact localMatchContact = getContact(paramInt);
        if (localMatchContact != null)
          paramActivity.startActivityForResult(ContactActivity.newIntent(paramActivity, localMatchContact.id, localAccount.userId, 1, paramInt, localMatchContact.photo, localMatchContact.gender), 2);
      }
    }
  }

  /**
   * Opens a contact screen without waiting for a result, using position -1 because the contact
   * does not come from the match list; getContact returns null for -1.
   */
  public void startContactActivity(Activity activity, long id, long userId)
  {
    Intent intent = new Intent(activity.getApplicationContext(), ContactActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("userId", userId);
    intent.putExtra("position", -1);
    intent.putExtra("type", 1);
    activity.startActivity(intent);
  }

  /**
   * Writes only when prefs, the pager and a loaded filter all exist. Filter fields and the pager
   * remainders go in one commit; region and location use separate commits, so each is written only
   * when present. Latitude and longitude are stored as strings.
   */
  void saveFilter(JsonPager paramJsonPager)
  {
    if ((this.prefs != null) && (paramJsonPager != null) && (this.filter != null))
    {
      this.prefs.edit().putInt("filter_gender", this.filter.gender).putInt("filter_ordertype", this.filter.orderType).putInt("filter_auth", this.filter.auth).putInt("filter_ages", this.filter.ageStart).putInt("filter_agee", this.filter.ageEnd).putInt("filter_heights", this.filter.heightStart).putInt("filter_heighte", this.filter.heightEnd).putString("matcher_list", paramJsonPager.remainingFirst()).putString("matcher_dislist", paramJsonPager.remainingSecond()).commit();
      if (this.filter.region != null)
        this.prefs.edit().putString("filter_name", this.filter.region.getName()).putString("filter_code", this.filter.region.getCode()).commit();
      if (LocationHelper.getInstance().hasLocation())
        this.prefs.edit().putString("filter_lat", String.valueOf(LocationHelper.getInstance().latitude)).putString("filter_lon", String.valueOf(LocationHelper.getInstance().longitude)).commit();
    }
  }

  /**
   * Appends to the existing list; null input is ignored.
   */
  void addContacts(ArrayList<MatchContact> paramArrayList)
  {
    if (paramArrayList != null)
      this.contacts.addAll(paramArrayList);
  }

  /**
   * Asynchronous request: RemarkLoadListener stores each returned remark through saveRemark, and
   * MatchErrorListener handles failures.
   */
  public void fetchRemarks()
  {
    VolleyApi.getInstance(this.context).getNicknameRemarkList(new RemarkLoadListener(this), new MatchErrorListener(this));
  }

  /**
   * Runs saveMatchListToDb and then saveFilter off the calling thread.
   */
  void startSaveThread()
  {
    new MatchRefreshThread(this).start();
  }

  /**
   * Returns 1 without any request when list is null, the current list is empty or ends in a null
   * entry, or there is no account. Otherwise it returns the code from fetching, into list, the
   * contacts named by pager.takeFirst(20) and takeSecond(20).
   */
  int loadNextPage(int page, int size, ArrayList<MatchContact> list)
  {
    int result;
    if (list == null) {
      result = 1;
    } else if (this.contacts == null || this.contacts.size() <= 0) {
      result = 1;
    } else {
      Account account = this.mainModel.getAccount();
      if (account == null) {
        result = 1;
      } else if (this.contacts.get(this.contacts.size() - 1) == null) {
        result = 1;
      } else {
        result = this.fetchMatchListFromJson(account.userId, list, this.pager.takeFirst(20), this.pager.takeSecond(20));
      }
    }
    return result;
  }

  /**
   * Offline counterpart of fetchUserInfo: it reads the stored user-info JSON for userId from the
   * local table and parses it with JsonProtocol, passing result and the guard and gift holders
   * through.
   */
  public UserInfo fetchCachedUserInfo(long userId, int type, long targetId, int[] result, List<GuardInfo> guards, List<GiftRecord> gifts, GuardInfo guardInfo) {
    Cursor cursor = this.userInfoDb.queryByColumnWithArg("user_id", userId);
    String s = UserInfoAllDbHelper.getUserInfoJson(cursor);
    return JsonProtocol.parseUserInfo(s, result, guards, gifts, guardInfo,null);
  }

  /**
   * Server request for a profile through HttpManager; result, guards, gifts and guardInfo receive
   * the output beyond the returned object.
   */
  public UserInfo fetchUserInfo(long userId, int type, long targetId, int[] result, List<GuardInfo> guards, List<GiftRecord> gifts, GuardInfo guardInfo) {
    return HttpManager.getInstance().getUserInfo(userId, type, targetId, 0L, null, result, guards, gifts, guardInfo);
  }

  /**
   * For any uid other than the user's own, a non-empty stored remark replaces nick. Example: with
   * remarks {42 → "Ann"}, uid 42 gives "Ann", while any other uid, or 42 with an empty remark,
   * keeps nick.
   */
  public String resolveRemarkName(long dstUid, String nick) {
    if(dstUid!=this.selfUid){
      String s = (String)this.remarks.get(Long.valueOf(dstUid));
      if(!TextUtils.isEmpty(s)){
        nick = s;
      }
    }
    return nick;
  }

  /**
   * Return codes: 1 when there is no list or no account, 0 when the cached table supplied
   * contacts, and otherwise the server fetch's code, which may also fill statusHolder.
   */
  int loadMatches(MatchFilter filter, ArrayList<MatchContact> paramArrayList,int[] statusHolder)
  {
    int result = 1;
    if (paramArrayList == null) {
      result = 1;
    } else {
      Account localAccount = this.mainModel.getAccount();
      if (localAccount == null) {
        result = 1;
      } else {
      // Runs before any fetch, so the pager passed to fetchMatchList already holds the saved
      // state.
      loadMatcherHistory();
      Cursor localCursor = this.matchDao.queryByColumnWithArg("attach_user_id", localAccount.userId);
      if (localCursor != null) {
        // Walks from the first row until past the last; an empty cursor skips the loop and no
        // contact is added.
        localCursor.moveToFirst();
        while (!localCursor.isAfterLast()) {
          MatchContact localMatchContact = this.matchDao.fromCursor(localCursor);
          paramArrayList.add(localMatchContact);
          localCursor.moveToNext();
        }
        if (!localCursor.isClosed()){
          localCursor.close();
        }
      }
      if (paramArrayList == null || paramArrayList.size() <= 0) {
        result = this.fetchMatchList(localAccount.userId, filter, paramArrayList, this.pager, statusHolder);
      } else {
        result = 0;
      }
      }
    }
  return result;
}

  /**
   * Replaces the whole remark map with the rows stored for uid, dropping entries added earlier.
   */
  public void loadRemarks(long uid)
  {
    this.remarks = this.remarkDb.getRemarks(uid);
  }

  /**
   * When nothing was saved, the pager is loaded with empty strings.
   */
  private void loadMatcherHistory()
  {
    if (this.pager != null)
    {
      String str1 = this.prefs.getString("matcher_list", "");
      String str2 = this.prefs.getString("matcher_dislist", "");
      this.pager.loadFirst(str1);
      this.pager.loadSecond(str2);
    }
  }

  /**
   * Also makes filter the current one, so later saves write the filter used for this fetch; filter
   * must be non-null because its fields are read here.
   */
  private int fetchMatchList(long userId, MatchFilter filter,
                             ArrayList<MatchContact> paramArrayList, JsonPager pager, int[] ec) {

    this.filter = filter;
    return HttpManager.getInstance().getContacts(userId, this.filter.gender, this.filter.orderType , this.filter.region,
                paramArrayList, this.filter.auth, this.filter.ageStart, this.filter.ageEnd,
                this.filter.heightStart, this.filter.heightEnd, pager, ec, this.filter.advanced);
  }

  private int fetchMatchListFromJson(long userId, ArrayList<MatchContact> paramArrayList, JSONArray likes, JSONArray dislikes) {
    return HttpManager.getInstance().getContactInfoByIds(userId, likes, paramArrayList, dislikes);
  }

  /**
   * Built once from the per-user preferences and cached, so edits to the returned object are what
   * saveFilterPrefs writes later. With nothing stored, the gender is 2 when the user's own gender
   * is 1 and 1 otherwise, the age and height bounds are -1, and the region is "全国" with code "0".
   */
  public MatchFilter getFilter()
  {
    if (this.filter == null)
    {
      this.filter = new MatchFilter();
      if (this.gender == 1){
        this.filter.gender = this.prefs.getInt("filter_gender", 2);
      }
      else{
        this.filter.gender = this.prefs.getInt("filter_gender", 1);
      }
      this.filter.orderType = this.prefs.getInt("filter_ordertype", 0);
      this.filter.auth = this.prefs.getInt("filter_auth", 0);
      this.filter.ageStart = this.prefs.getInt("filter_ages", -1);
      this.filter.ageEnd = this.prefs.getInt("filter_agee", -1);
      this.filter.heightStart = this.prefs.getInt("filter_heights", -1);
      this.filter.heightEnd = this.prefs.getInt("filter_heighte", -1);
      String str1 = this.prefs.getString("filter_name", "全国");
      String str2 = this.prefs.getString("filter_code", "0");
      if (this.filter.region == null)
        this.filter.region = new RegionInfo();
      this.filter.region.setName(str1);
      this.filter.region.setCode(str2);
    }
    return this.filter;
  }

  /**
   * Returns null for a null or empty list or an index outside 0 to size-1, so a position of -1
   * yields null.
   */
  public MatchContact getContact(int i){

  MatchContact matchContact;
  if ((this.contacts == null)
          || (this.contacts.isEmpty())
          || (i < 0)
          || (i >= this.contacts.size())) {
    matchContact = null;
  } else {
    matchContact = this.contacts.get(i);
  }

  return matchContact;
}

  /**
   * Returns the held list itself, so changes a caller makes to it change the manager's list.
   */
  ArrayList<MatchContact> getMatchList()
  {
    return this.contacts;
  }

  public UserInfo getCurrentUserInfo()
  {
    return this.mainModel.getUserInfo();
  }

  /**
   * Unlike saveFilter, this writes no pager state, and it still writes location when the filter is
   * null.
   */
  public void saveFilterPrefs()
  {
    if (this.filter != null)
    {
      this.prefs.edit().putInt("filter_gender", this.filter.gender).putInt("filter_ordertype", this.filter.orderType).putInt("filter_auth", this.filter.auth).putInt("filter_ages", this.filter.ageStart).putInt("filter_agee", this.filter.ageEnd).putInt("filter_heights", this.filter.heightStart).putInt("filter_heighte", this.filter.heightEnd).commit();
      if (this.filter.region != null)
        this.prefs.edit().putString("filter_name", this.filter.region.getName()).putString("filter_code", this.filter.region.getCode()).commit();
    }
    if (LocationHelper.getInstance().hasLocation())
      this.prefs.edit().putString("filter_lat", String.valueOf(LocationHelper.getInstance().latitude)).putString("filter_lon", String.valueOf(LocationHelper.getInstance().longitude)).commit();
  }

  /**
   * Saves the region as the current one only when both name and code are non-empty and the name is
   * not "全国"; any other region is ignored.
   */
  public void saveRegion(RegionInfo paramRegionInfo)
  {
    if (paramRegionInfo != null)
    {
      String str1 = paramRegionInfo.getName();
      String str2 = paramRegionInfo.getCode();
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)) && (!str1.equals("全国")))
        this.prefs.edit().putString("filter_cur_name", str1).putString("filter_cur_code", str2).commit();
    }
  }

  /**
   * Inserts when no remark name, or only an empty one, is stored for this owner and target;
   * otherwise it updates the row matching user_id and uid. Either way the map entry changes at
   * once, so resolveRemarkName sees the new name.
   */
  public void saveRemark(long destUid, long userId, String remarkName)
  {
    RemarkRecord remarkRecord = new RemarkRecord();
    remarkRecord.ownerId = userId;
    remarkRecord.targetUid = destUid;
    remarkRecord.remarkName = remarkName;

    if (TextUtils.isEmpty(this.remarkDb.getRemarkName(destUid, userId)))
      this.remarkDb.insert(this.remarkDb.toContentValues(remarkRecord));
    else{
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("user_id").append("=").append(userId).append(" AND ").append("uid").append("=").append(destUid);
      this.remarkDb.update(this.remarkDb.toContentValues(remarkRecord), localStringBuilder.toString(), null);
    }

    this.remarks.put(destUid, remarkName);

  }

  /**
   * Inserts when the query returns null and otherwise updates the row whose user_id matches; null
   * input is ignored.
   */
  public void saveUserInfo(UserInfo paramUserInfo)
  {
    if (paramUserInfo != null)
      if (this.userInfoDb.queryByColumnWithArg("user_id", paramUserInfo.id) == null)
      {
        this.userInfoDb.insert(this.userInfoDb.toContentValues(paramUserInfo));
      }
      else{
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("user_id").append("=").append(paramUserInfo.id);
        this.userInfoDb.update(this.userInfoDb.toContentValues(paramUserInfo), localStringBuilder.toString(), null);
      }
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  /**
   * A non-null list becomes the current list as is; null clears the current list in place and
   * keeps the same object.
   */
  void setMatchList(ArrayList<MatchContact> paramArrayList)
  {
    if (paramArrayList != null)
    {
      this.contacts = paramArrayList;
      return;
    }
    this.contacts.clear();
  }

  /**
   * Always goes to the server and skips the cached table; returns 1 when list is null or there is
   * no account.
   */
  int loadMatchesWithFilter(MatchFilter filter, ArrayList<MatchContact> paramArrayList,int[] statusHolder)
  {
    int result = 1;
    if (paramArrayList != null)
    {
      Account localAccount = this.mainModel.getAccount();
      if (localAccount != null)
        result = fetchMatchList(localAccount.userId, filter, paramArrayList, this.pager, statusHolder);
    }
    return result;
  }

  /** 按新的筛选条件取匹配列表, 成功后作为当前列表 */
  int submitSelection(MatchFilter selection, ArrayList<MatchContact> list, int mode) throws IOException, IllegalAccessException
  {
    // On 0 the list is copied before it becomes current, so later changes the caller makes to list
    // do not reach the manager.
    int result = loadMatchesWithFilter(selection, list, new int[1]);
    if (result == 0)
      setMatchList(new ArrayList<MatchContact>(list));
    return result;
  }

  /** 保存筛选条件和新的列表 */
  void saveSelection()
  {
    // Preferences are committed on the calling thread before the background thread saves the list
    // and pager state.
    saveFilterPrefs();
    startSaveThread();
  }

  /** 看过的用户不再留在缓存的列表里 */
  void markViewed(long uid)
  {
    // Only the database row changes; the in-memory list keeps the entry until it is replaced.
    this.matchDao.delete("user_id=" + uid, null);
  }

}
