// Stand-in for the AMap PoiItemDetail: only named as a listener parameter type.
package com.amap.api.services.poisearch;

/** 地点详情 */
public class PoiItemDetail {
}
