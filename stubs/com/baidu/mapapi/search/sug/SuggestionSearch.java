// Stand-in for the Baidu search SDK (not served by any registry here): suggests the keyword itself in the city given
// (district from system property baidu.location.district, default ""); results on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Answers still on the way are dropped. */
    public void destroy() {
        listener = null;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult r = new SuggestionResult();
        if (option.keyword == null || option.keyword.isEmpty()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            // Echoes the keyword; the Baidu SDK returns completions from its online service.
            info.key = option.keyword;
            info.city = option.city;
            info.district = System.getProperty("baidu.location.district", "");
            r.suggestions = Collections.singletonList(info);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(r);
            }
        });
        return true;
    }
}
