/*
 * Wraps the renderer's drawPoi call in a Runnable so it can be posted or queued to run later.
 */
package map.baidu.ar.camera.explore;

/**
 * 绘制Poi点的任务
 */
class DrawPoiRunnable implements Runnable {
	final  BaseArCamGLRender renderer;

	DrawPoiRunnable( BaseArCamGLRender render) {
		this.renderer = render;
	}

	/**
	 * 绘制
	 */
	@Override
	public void run() {
		renderer.drawPoi();
	}

}
