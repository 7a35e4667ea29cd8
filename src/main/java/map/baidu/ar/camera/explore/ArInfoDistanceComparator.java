/*
 * Sorts ArInfo items by ascending distance from the renderer's current position. The position is
 * read on every comparison, so the order follows wherever the renderer is.
 */
package map.baidu.ar.camera.explore;

import java.util.Comparator;

import map.baidu.ar.model.ArInfo;

/**
 * 按与当前位置的距离排序
 */
class ArInfoDistanceComparator implements Comparator<ArInfo> {
	final  BaseArCamGLRender renderer;

	ArInfoDistanceComparator( BaseArCamGLRender render) {
		this.renderer = render;
	}

	@Override public int compare( ArInfo a1, ArInfo a2) {
		try {
			if (a1.getDistance(renderer.mX, renderer.mY) > a2.getDistance(
					renderer.mX, renderer.mY)) {
				return 1;
			}
			if (a1.getDistance(renderer.mX, renderer.mY) < a2.getDistance(
					renderer.mX, renderer.mY)) {
				return -1;
			}
			return 0;
		} catch (Exception e) {
			// Any failure while measuring ranks the first item as farther.
			return 1;
		}
	}
}
