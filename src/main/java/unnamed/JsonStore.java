/*
 * Keeps a set of JSON-convertible items in memory, backed by a file in the app's data directory
 * that holds an object with a data array. The constructor either creates that file with an empty
 * array or loads it, turning each stored object into a fresh instance through the resolver by its
 * type string. add, addAll and remove change only memory and call the change listener when the set
 * changed; save must be called to write the set back.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonStore<T extends JsonConvertible> implements SetSource<T> {
    String path = null;
    Context context = null;
    /**
     * Maps the type string stored with each entry to a new, empty instance that then reads its own
     * fields.
     */
    Resolver<T> factory = null;
    /**
     * Stays null unless set from outside, since this class never assigns it; with null, changes
     * are not reported.
     */
    ChangeListener changeListener = null;

    /**
     * A HashSet, so items equal by equals and hashCode are kept once; loading a file with
     * duplicates collapses them.
     */
    private Set<T> items;

    public JsonStore(Context context, String filename, Resolver<T> factory) {
        super();
        this.context = context;
        this.factory = factory;
        this.items = new HashSet<T>();
        this.path = AppUtils.getDataDirectory(this.context) + File.separatorChar + filename;
        // Create an empty data file on first use, otherwise load the stored items
        if (!AppUtils.fileExists(this.path)) {
            try {
                AppUtils.writeFile(this.path, "{\n  \"data\": [  ]\n}\n");
            } catch (IOException e) {
                // If the write fails the store still starts empty, and the next save tries to
                // create the file again.
                e.printStackTrace();
            }
        } else {
            this.load();
        }
    }

    @Override
    public Set<T> getSet() {
        return items;
    }

    public boolean add(T item) {
        boolean added = items.add(item);
        if (added && changeListener != null) {
            changeListener.onChanged();
        }
        return added;
    }

    public boolean addAll(Collection<? extends T> items) {
        boolean added = this.items.addAll(items);
        if (added && changeListener != null) {
            changeListener.onChanged();
        }
        return added;
    }

    public int size() {
        return items.size();
    }

    public boolean remove(T item) {
        boolean removed = items.remove(item);
        if (removed && changeListener != null) {
            changeListener.onChanged();
        }
        return removed;
    }

    public void load() {
        JSONArray items = null;
        JSONObject jsonData = null;
        try {
            String fileData = AppUtils.readFile(this.context, this.path);
            jsonData = new JSONObject(fileData);
            items = jsonData.getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                JSONObject jitem = items.getJSONObject(i);
                // An entry without a type key throws JSONException, which ends the loop; entries
                // read before it stay in the set.
                JsonConvertible model = this.factory.resolve(jitem.getString("type"));
                model.fromJson(jitem);
                this.items.add((T) model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file from the set, in HashSet iteration order, so entry order in the file
     * is not stable between saves.
     */
    public synchronized void save() {
        try {
            JSONArray items = new JSONArray();
            for (T item : this.items) {
                items.put(item.toJson());
            }
            JSONObject jsonData = new JSONObject();
            jsonData.put("data", items);

            AppUtils.writeFile(this.path, jsonData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
