/*
 * Stand-in for the Baidu AR SDK's map.baidu.ar.model.ArInfo (not served): one point shown on the
 * AR page, with its name and its planar (Mercator, metres) position.
 */
package map.baidu.ar.model;

public class ArInfo {
	private final String name;
	private final double x;
	private final double y;

	public ArInfo(String name, double x, double y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	/** Distance in metres from the point (x, y). */
	public double getDistance(double fromX, double fromY) {
		return Math.hypot(x - fromX, y - fromY);
	}
}
