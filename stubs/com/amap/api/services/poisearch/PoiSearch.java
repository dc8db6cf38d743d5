// Stand-in for AMap POI search (com.amap.api.services.poisearch.PoiSearch): answers on the main
// thread from the stand-in's place list (AMapStubData), taking the "poi" rows of the query's city
// whose name or address contains the keyword, or whose name the keyword contains; result code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapStubData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String mKeyword;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String keyword, String category, String city) {
            mKeyword = keyword;
            mCity = city;
        }

        public void setPageSize(int size) {
            mPageSize = size;
        }

        public void setPageNum(int num) {
            mPageNum = num;
        }
    }

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        String q = mQuery.mKeyword;
        ArrayList<PoiItem> hits = new ArrayList<PoiItem>();
        if (q != null && q.length() > 0) {
            for (String[] row : AMapStubData.rows()) {
                if ("poi".equals(row[0]) && AMapStubData.sameCity(row, mQuery.mCity)
                        && (row[3].contains(q) || row[4].contains(q) || q.contains(row[3]))) {
                    hits.add(AMapStubData.toPoiItem(row));
                }
            }
        }
        int from = Math.min(mQuery.mPageNum * mQuery.mPageSize, hits.size());
        int to = Math.min(from + mQuery.mPageSize, hits.size());
        final PoiResult result = new PoiResult(mQuery, new ArrayList<PoiItem>(hits.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(result, 0);
                }
            }
        });
    }
}
