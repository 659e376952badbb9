/*
 * Wraps a package name as a value whose equality and hash depend on that name alone, so a HashSet
 * of ActivityName keeps one entry per name.
 */
package unnamed;

public class ActivityName {
	private String packageName;
	
	public ActivityName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if(o instanceof ActivityName) {
			ActivityName other = (ActivityName)o;
			b = this.packageName.equals(other.packageName);
		}
		
		return b;
	}

	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
	
}
