/*
 * Stand-in for the Baidu AR SDK's camera renderer map.baidu.ar.camera.explore.BaseArCamGLRender
 * (not served). No camera or GL here: it keeps the viewer's position (mX, mY, Mercator metres) and
 * the points, and draws the points as labels on a layer, nearest first, each selecting its point
 * on the page listener when clicked. Moving the viewer posts a redraw to the main thread, as the
 * real renderer posts its POI drawing from the GL thread.
 */
package map.baidu.ar.camera.explore;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.model.ArInfo;

public class BaseArCamGLRender {
	public double mX;
	public double mY;
	private final ViewGroup poiLayer;
	private final ArPageListener pageListener;
	private final List<ArInfo> arInfos;

	public BaseArCamGLRender(ViewGroup poiLayer, ArPageListener pageListener, List<ArInfo> arInfos) {
		this.poiLayer = poiLayer;
		this.pageListener = pageListener;
		this.arInfos = arInfos;
	}

	/** The viewer moved to (x, y): redraw the points from there. */
	public void onLocationChanged(double x, double y) {
		mX = x;
		mY = y;
		new Handler(Looper.getMainLooper()).post(new DrawPoiRunnable(this));
	}

	public void drawPoi() {
		List<ArInfo> sorted = new ArrayList<>(arInfos);
		Collections.sort(sorted, new ArInfoDistanceComparator(this));
		poiLayer.removeAllViews();
		for (ArInfo info : sorted) {
			TextView label = new TextView(poiLayer.getContext());
			label.setText(info.getName() + " " + Math.round(info.getDistance(mX, mY)) + "米");
			label.setOnClickListener(new ArClickListener(this, pageListener, info));
			poiLayer.addView(label);
		}
	}
}
