/*
 * Keeps up to seven recent search entries, stored as one JSON array string under a fixed key in
 * the private preferences file. Each instance reads that string only once, in its constructor, so
 * separate instances do not see each other's later writes. addSuggestions and clear change this
 * instance's list and then overwrite the stored string.
 */
package com.android.browser;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class SuggestionsData {
    ArrayList<SuggestItem> suggestionsList = new ArrayList<>();

    MySharedPreferences mSharedPreferences;

    public SuggestionsData(Context context) {
        mSharedPreferences = new MySharedPreferences(context);

        String suggestions = mSharedPreferences.getString("SuggestionsList");
        if (suggestions != null && !suggestions.equals("")) {
            SuggestItem[] items = GsonUtils.fromJson(suggestions, SuggestItem[].class);
            suggestionsList.addAll(Arrays.asList(items));
        }

    }

    //get
    public ArrayList<SuggestItem> getSuggestionsList() {
        return suggestionsList;
    }

    //clean
    public void clear() {
        suggestionsList.removeAll(suggestionsList);
        mSharedPreferences.save("SuggestionsList", "");
    }

    //add
    public void addSuggestions(SuggestItem item) {
        for (SuggestItem suggestItem : suggestionsList) {
            // A title that is already present is neither added again nor moved, and nothing is
            // written to storage.
            if (suggestItem.title.equals(item.title)) {
                return;
            }
        }
        //最多只保存最近7个item,添加更久之前的会自动删除久远的。
        if (suggestionsList.size() > 6) {
            // Index 0 is the oldest entry because new items are appended at the end. Adding to a
            // full list of 7 drops one and keeps 7.
            suggestionsList.remove(0);
        }
        suggestionsList.add(item);

        mSharedPreferences.save("SuggestionsList", GsonUtils.toJson(suggestionsList));
    }
}
