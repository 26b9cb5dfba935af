// The stand-in's accounts and profiles: every area reads its users from here.
package lvban.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Users
{
	public static class User
	{
		public final long uid;
		/** The member number users search by: nine digits (SearchActivity refuses eight or fewer). */
		public final long memeId;
		public String account;
		public String phone = "";
		public String email = "";
		public String password;
		/** 0 ok; 2 or 3 banned, as the login answers. */
		public int state;
		public String sid;
		/** Profile fields under the names the app's JSON uses (NName, Gender, ...). */
		public final JSONObject profile = new JSONObject();

		User(long uid)
		{
			this.uid = uid;
			this.memeId = 100000000 + uid;
		}

		public String str(String key)
		{
			return profile.optString(key, "");
		}

		public int num(String key)
		{
			return profile.optInt(key, 0);
		}

		public User set(String key, Object value)
		{
			try
			{
				profile.put(key, value);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			return this;
		}
	}

	private final Map<Long, User> byUid = new ConcurrentHashMap<Long, User>();
	private final Map<String, User> bySid = new ConcurrentHashMap<String, User>();
	private final AtomicLong next = new AtomicLong(1000);

	/** A new account; account is the phone number or e-mail it signs in with. */
	public User create(String account, String password)
	{
		User u = new User(next.incrementAndGet());
		u.account = account;
		u.password = password;
		if (account != null && account.contains("@"))
			u.email = account;
		else if (account != null)
			u.phone = account;
		byUid.put(u.uid, u);
		return u;
	}

	/** A system account (8 the gift manager, 10 guard notices, ...) under its fixed uid, with a profile to show. */
	public User system(long uid, String nickName)
	{
		User u = new User(uid).set("nickName", nickName);
		byUid.put(uid, u);
		return u;
	}

	public User get(long uid)
	{
		return byUid.get(uid);
	}

	public User byAccount(String account)
	{
		if (account == null)
			return null;
		for (User u : byUid.values())
			if (account.equals(u.account) || account.equals(u.phone) || account.equals(u.email))
				return u;
		return null;
	}

	public User byMemeId(long memeId)
	{
		for (User u : byUid.values())
			if (u.memeId == memeId)
				return u;
		return null;
	}

	public User bySid(String sid)
	{
		return sid == null ? null : bySid.get(sid);
	}

	/** Opens a session for the user and answers its id. */
	public String signIn(User u)
	{
		if (u.sid != null)
			bySid.remove(u.sid);
		u.sid = UUID.randomUUID().toString().replace("-", "");
		bySid.put(u.sid, u);
		return u.sid;
	}

	public void signOut(User u)
	{
		if (u.sid != null)
			bySid.remove(u.sid);
		u.sid = null;
	}

	public List<User> all()
	{
		List<User> list = new ArrayList<User>(byUid.values());
		java.util.Collections.sort(list, (a, b) -> Long.compare(a.uid, b.uid));
		return list;
	}

	void reset()
	{
		byUid.clear();
		bySid.clear();
		next.set(1000);
	}
}
