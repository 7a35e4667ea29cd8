/*
 * Stand-in for the Baidu AR SDK's map.baidu.ar.ArPageListener (not served): told which point the
 * user picked on the AR page.
 */
package map.baidu.ar;

import map.baidu.ar.model.ArInfo;

public interface ArPageListener {
	void selectItem(ArInfo info);
}
