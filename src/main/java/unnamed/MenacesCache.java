/*
 * Keeps IProblem objects in a JsonStore under the file name menacescache.json, with ProblemFactory
 * turning type tags into new problem objects.
 */
package unnamed;

import android.content.Context;

import com.cresan.antispyapp.IProblem;

public class MenacesCache
    extends JsonStore<IProblem> {

    public MenacesCache(Context context) {
        super(context, "menacescache.json", new ProblemFactory());
    }

}
