// Stand-in for the AMap DriveRouteResult: only named as a listener parameter type.
package com.amap.api.services.route;

/** 驾车路线结果 */
public class DriveRouteResult {
}
