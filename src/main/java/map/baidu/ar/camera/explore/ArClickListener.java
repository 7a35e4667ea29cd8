/*
 * Forwards a tap on an AR item's view to the page listener, passing the ArInfo bound at
 * construction. The renderer is stored but onClick does not use it.
 */
package map.baidu.ar.camera.explore;

import android.view.View;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.model.ArInfo;

/**
 * AR 点击监听
 */
class ArClickListener implements View.OnClickListener {
	final  BaseArCamGLRender renderer;
	final  ArPageListener listener;
	final  ArInfo info;

	ArClickListener( BaseArCamGLRender render,  ArPageListener pageListener,
			 ArInfo arInfo) {
		this.renderer = render;
		this.listener = pageListener;
		this.info = arInfo;
	}

	/**
	 * 监听点击.
	 * @param v View.
	 */
	@Override public void onClick(final View v) {
		listener.selectItem(info);
	}
}
