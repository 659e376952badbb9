/*
 * Stand-in for the ad library's size value, which no registry here serves: a width and a height.
 */
package unnamed;

public final class AdDimensions {
	private final int width;
	private final int height;

	public AdDimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AdDimensions
			&& ((AdDimensions) other).width == width && ((AdDimensions) other).height == height;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
