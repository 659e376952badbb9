/*
 * Holds what was found for one package: its activities, permission entries and SpyItem records. It
 * converts them to and from JSON using the same keys in both directions. fromJson reads the
 * package name and flag, then each array in turn through the parse methods, which fill the sets
 * through the add methods. The filled sets drive the checks: isSpyware and isSevere look at the
 * number of items, isHighRisk at permission counts, and isApplicable at whether the package is
 * still installed.
 */
package unnamed;

import android.content.Context;

import com.cresan.antispyapp.IProblem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppProblem extends PackageKey implements IProblem {
	/**
	 * Sets drop duplicates; for activities that means one entry per package name, because
	 * ActivityName compares by name.
	 */
	private Set<ActivityName> activities = new HashSet<ActivityName>();
	private Set<NameCount> permissions = new HashSet<NameCount>();
	private Set<SpyItem> items = new HashSet<SpyItem>();
	private boolean gplayInstalled = false;
	
	public AppProblem(){}
	
	public AppProblem(String packageName) {
		super(packageName);
	}
	
	@Override
	public ProblemType getProblemType() {
		return ProblemType.AppProblem;
	}

	public void addActivity(ActivityName a) {
		activities.add(a);
	}
	
	public void addItem(SpyItem i) {
		items.add(i);
	}
	
	public void addPermission(NameCount p) {
		permissions.add(p);
	}
	
	@Override
	public void fromJson(JSONObject json) {
		try {
			// A missing packageName or gplayinstalled key throws into the outer catch and skips
			// all three parse calls. Each parse call catches its own JSONException, so a missing
			// array only stops that array.
			setPackageName(json.getString("packageName"));
			setGplayInstalled(json.getBoolean("gplayinstalled"));
			
			parseActivities(json);
			parsePermissions(json);
			parseItems(json);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void setGplayInstalled(boolean v) {
		gplayInstalled = v;
	}
	
	@Override
	public boolean isApplicable(Context context) {
		// filterVisible in IgnoredListFragment makes the same installed check for app problems, so
		// the two stay consistent.
		return AppUtils.isPackageInstalled(context, getPackageName());
	}

	private void parseActivities(JSONObject json) {
		try {
			JSONArray activities = json.getJSONArray("activities");
			for (int i=0; i<activities.length(); i++) {
				JSONObject activity = activities.getJSONObject(i);
				String packageName = activity.getString("packageName");
				addActivity(new ActivityName(packageName));
			}
		} catch (JSONException e) { e.printStackTrace(); }
	}
	
	private void parseItems(JSONObject json) {
		try {
			JSONArray items = json.getJSONArray("itemsspy");
			int id;
			String name;
			String appKey;
			String receiver;
			String service;
			String fileDir;
			String url;
			for (int i=0; i<items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				id = item.getInt("_id");
				name = item.getString("app_name");
				appKey = item.getString("app_id");
				receiver = item.getString("app_receiver");
				service = item.getString("app_service");
				// Parsed items always get an empty fileDir; toJson writes no key for it, so it is
				// not kept across a round trip.
				fileDir = "";
				url = item.getString("app_url");
				addItem(new SpyItem(id, name, appKey, receiver, service, fileDir, url));
			}
		} catch (JSONException e) { e.printStackTrace(); }
	}
	
	private void parsePermissions(JSONObject json) {
		try {
			JSONArray permissions = json.getJSONArray("permissions");
			for (int i=0; i<permissions.length(); i++) {
				JSONObject permission = permissions.getJSONObject(i);
				String pName = permission.getString("permissionName");
				int dangerous = permission.getInt("dangerous");
				addPermission(new NameCount(pName, dangerous));
			}
		} catch (JSONException e) { e.printStackTrace(); }
	}

	public Set<ActivityName> getActivities() {
		return activities;
	}

	public Set<NameCount> getPermissions() {
		return permissions;
	}
	
	public Set<SpyItem> getItems() {
		return items;
	}

	public boolean isGplayInstalled() {
		return gplayInstalled;
	}

	public boolean isSevere() {
		// For example, 11 permissions and no items give true; 10 permissions give true only if at
		// least one item exists.
		return getPermissions().size() > 10
			   || getItems().size() > 0;
	}
	
	public String getFirstUrl() {
		// HashSet iteration follows no insertion order, so "first" is whichever item the set
		// yields. An empty set returns "" here but null from getFirstName.
		Iterator<SpyItem> it = items.iterator();
		return it.hasNext() ? it.next().getUrl() : "";
	}
	
	public String getFirstName() {
		Iterator<SpyItem> it = items.iterator();
		return it.hasNext() ? it.next().getName() : null;
	}

	@Override
	public boolean isSpyware() {
		return items.size() > 0;
	}
	
	@Override
	public boolean isHighRisk() {
		// High risk as soon as any permission has a count of exactly 1.
		for (NameCount permission : permissions) {
			// The count holds the JSON "dangerous" field, so an entry with dangerous 1 triggers
			// this; 0 or 2 does not.
			if (permission.getCount() == 1) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// fromJson does not read "type"; the remaining keys match the ones the parse methods
		// expect.
		json.put("type", "app");
		json.put("packageName", getPackageName());
		json.put("gplayinstalled", isGplayInstalled());
		
		JSONArray activities = new JSONArray();
		for (ActivityName activity : this.activities) {
			JSONObject a = new JSONObject();
			a.put("packageName", activity.getPackageName());
			activities.put(a);
		}
		json.put("activities", activities);
		
		JSONArray permissions = new JSONArray();
		for (NameCount permission : this.permissions) {
			JSONObject p = new JSONObject();
			p.put("permissionName", permission.getName());
			p.put("dangerous", permission.getCount());
			permissions.put(p);
		}
		json.put("permissions", permissions);
		
		JSONArray items = new JSONArray();
		for (SpyItem item : this.items) {
			JSONObject i = new JSONObject();
			i.put("_id", item.getId());
			i.put("app_name", item.getName());
			i.put("app_id", item.getAppId());
			i.put("app_receiver", item.getReceiver());
			i.put("app_service", item.getService());
			i.put("app_url", item.getUrl());
			items.put(i);
		}
		json.put("itemsspy", items);
		
		return json;
	}
}
