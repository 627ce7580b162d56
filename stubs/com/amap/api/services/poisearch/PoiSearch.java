// Stand-in for the AMap PoiSearch: looks the keyword up in the small place list (Places) and answers
// onPoiSearched(result, 0) on the main thread with the Query object it was given.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** 关键字搜索地点 */
public class PoiSearch {

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		List<PoiItem> all = Places.search(query.query, query.city);
		int from = Math.min(all.size(), query.pageNum * query.pageSize);
		ArrayList<PoiItem> page = new ArrayList<PoiItem>(all.subList(from, Math.min(all.size(), from + query.pageSize)));
		new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(new PoiResult(query, page), 0));
	}

	/** 搜索条件 */
	public static class Query {

		private final String query;
		private final String city;
		private int pageNum = 0;
		private int pageSize = 20;

		public Query(String query, String ctgr, String city) {
			// The category is ignored; AMap's Query narrows results to it.
			this.query = query;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	/** 搜索回调 */
	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
