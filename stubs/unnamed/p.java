/*
 * Stand-in for a loader manager of the fragment host k; Android's is not rebuilt here.
 */
package unnamed;

public class p {
}
