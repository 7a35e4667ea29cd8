package com.app.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;

public class MapUtils {

  public static final String PN_GAODE_MAP = "com.autonavi.minimap";
  public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
  public static final String PN_TENCENT_MAP = "com.tencent.map";

  /** 判断安装高德地图 */
  public static boolean isGdMapInstalled() {
    return isInstallPackage(PN_GAODE_MAP);
  }

  /** 判断安装百度地图 */
  public static boolean isBaiduMapInstalled() {
    return isInstallPackage(PN_BAIDU_MAP);
  }

  /** 判断安装腾讯地图 */
  public static boolean isTencentMapInstalled() {
    return isInstallPackage(PN_TENCENT_MAP);
  }

  /** 判断App是否安装 */
  private static boolean isInstallPackage(String packageName) {
    // Asks PackageManager through the application context that AppUtils holds, so no Context
    // is passed in; other apps' data folders are not visible to this app.
    return AppUtils.isAppInstalled(packageName);
  }

  /**
   * 根据百度坐标系获取高德坐标，结果为 {经度, 纬度}
   */
  public static double[] bdToGaoDe(double bdLat, double bdLon) {
    double gcLat, gcLon;
    // The Baidu offsets are removed before the polar step. For example, bdLon 116.4 gives x
    // 116.3935 and bdLat 39.9 gives y 39.894.
    double x = bdLon - 0.0065, y = bdLat - 0.006;
    // 52.35987755982988 = PI * 3000 / 180
    double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
    gcLon = z * Math.cos(theta);
    gcLat = z * Math.sin(theta);
    // The result is {longitude, latitude}, so callers must read index 0 as longitude.
    double[] gdLonLat = new double[2];
    gdLonLat[0] = gcLon;
    gdLonLat[1] = gcLat;
    return gdLonLat;
  }
  private static double[] gaoDeToBaidu(double gaoDeLat, double gaoDeLon){
    double bdLat,bdLon;
    // Unlike bdToGaoDe, no offset is taken off here. The 0.0065/0.006 offsets are added after
    // rotating back, at the last step.
    double x = gaoDeLon, y = gaoDeLat;
    double z =Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
    bdLon = z * Math.cos(theta) + 0.0065;
    bdLat = z * Math.sin(theta) + 0.006;
    double[] bdLatLng = new double[2];
    bdLatLng[0] = bdLat;
    bdLatLng[1] = bdLon;
    return bdLatLng;
  }
  /**
   * 打开高德地图导航功能
   * @param context 上下文
   * @param sLat    起点纬度
   * @param sLon    起点经度
   * @param sName   起点名字
   * @param dLat    终点纬度
   * @param dLon    终点经度
   * @param dName   终点名字
   *
   */
  public static void openGaoDeNavi(Context context, double sLat, double sLon, String sName,
                                   double dLat, double dLon, String dName) {

    StringBuilder stringBuffer = new StringBuilder()
        .append("amapuri://route/plan?sourceApplication=sampleapp");
    // 起点纬度为0时不传起点
    if (sLat != 0) {
      stringBuffer.append("&sname=").append(Uri.encode(sName)) //起点名字
          .append("&slat=").append(sLat)
          .append("&slon=").append(sLon);
    }
    stringBuffer.append("&dlat=").append(dLat)   // 终点纬度
        .append("&dlon=").append(dLon)  // 终点经度
        .append("&dname=").append(Uri.encode(dName)) // 终点名字
        .append("&dev=").append(0)
        .append("&t=").append(0);

    String uri = stringBuffer.toString();
    Intent navi = new Intent(Intent.ACTION_VIEW);
    // Setting the package restricts the intent to that one app. If it is absent, startActivity
    // throws ActivityNotFoundException, so check isGdMapInstalled first.
    navi.setPackage(PN_GAODE_MAP);
    navi.setData(Uri.parse(uri));
    context.startActivity(navi);
  }

  /**
   * 打开腾讯地图驾车路线功能
   *
   * @param context 上下文
   * @param sLat    起点纬度
   * @param sLon    起点经度
   * @param sName   起点名字
   * @param dLat    终点纬度
   * @param dLon    终点经度
   * @param dName   终点名字
   */
  public static void openTencentMap(Context context, double sLat, double sLon, String sName,
                                    double dLat, double dLon, String dName) {
    StringBuilder stringBuffer = new StringBuilder()
        .append("qqmap://map/routeplan?type=drive&policy=0&referer=samplereferer");
    if (sLat != 0) {
      stringBuffer.append("&from=").append(Uri.encode(sName)) //起点名字
          .append("&fromcoord=").append(sLat).append(",").append(sLon);
    }
    stringBuffer.append("&to=").append(Uri.encode(dName))   // 终点名字
        .append("&tocoord=").append(dLat).append(",").append(dLon);  // 终点经纬度

    String uri = stringBuffer.toString();
    Intent navi = new Intent(Intent.ACTION_VIEW);
    // Restricted to the Tencent map package. If it is not installed, startActivity throws
    // ActivityNotFoundException.
    navi.setPackage(PN_TENCENT_MAP);
    navi.setData(Uri.parse(uri));
    context.startActivity(navi);
  }

  /**
   * 打开百度地图导航功能
   *
   * @param context 上下文
   * @param sLat    起点纬度
   * @param sLon    起点经度
   * @param sName   起点名字
   * @param dLat    终点纬度
   * @param dLon    终点经度
   * @param dName   终点名字
   */
  public static void openBaiDuNavi(Context context, double sLat, double sLon, String sName,
                                   double dLat, double dLon, String dName) {
    //坐标系转换
    double[] dLatLngArray = gaoDeToBaidu(dLat, dLon);
    // Element 0 holds bdLat, and element 1 holds bdLon.
    double bDLat = dLatLngArray[0];
    double bDLon = dLatLngArray[1];

    // The base already ends with '&', so "origin=" follows directly and "&destination=" supplies
    // its own separator.
    StringBuilder stringBuffer = new StringBuilder().append("baidumap://map/direction?mode=driving&");

    // Both start coordinates go through gaoDeToBaidu only when the start is included.
    if (sLat != 0) {
      double[] sLatLngArray = gaoDeToBaidu(sLat, sLon);
      double bFLat = sLatLngArray[0];
      double bFLon = sLatLngArray[1];
      stringBuffer.append("origin=") // 起点
          .append("latlng:").append(bFLat).append(",").append(bFLon)
          .append("|")
          .append("name:").append(Uri.encode(sName));
    }

    stringBuffer.append("&destination=")   // 终点
        .append("latlng:").append(bDLat).append(",").append(bDLon)
        .append("|")
        .append("name:").append(Uri.encode(dName));

    String uri = stringBuffer.toString();

    Intent navi = new Intent(Intent.ACTION_VIEW);
    // Restricted to the Baidu map package. Call isBaiduMapInstalled before this, or startActivity
    // throws.
    navi.setPackage(PN_BAIDU_MAP);
    navi.setData(Uri.parse(uri));
    context.startActivity(navi);
  }

  /**
   * 打开百度地图导航功能，坐标不做转换，始终传入起点
   *
   * @param context 上下文
   * @param sLat    起点纬度
   * @param sLon    起点经度
   * @param sName   起点名字
   * @param dLat    终点纬度
   * @param dLon    终点经度
   * @param dName   终点名字
   */
  public static void openBaiDuNavi2(Context context, double sLat, double sLon, String sName,
                                   double dLat, double dLon, String dName) {
    // Coordinates are passed unchanged, and the origin is always sent, even when sLat is 0.
    StringBuilder stringBuffer = new StringBuilder()
        .append("baidumap://map/direction?mode=driving&");

    stringBuffer.append("origin=") // 起点
        .append("latlng:").append(sLat).append(",").append(sLon)
        .append("|")
        .append("name:").append(Uri.encode(sName));

    stringBuffer.append("&destination=")   // 终点
        .append("latlng:").append(dLat).append(",").append(dLon)
        .append("|")
        .append("name:").append(Uri.encode(dName));

    String uri = stringBuffer.toString();
    Intent navi = new Intent(Intent.ACTION_VIEW);
    navi.setPackage(PN_BAIDU_MAP);
    navi.setData(Uri.parse(uri));
    context.startActivity(navi);
  }
}
