/*
 * Shows the saved search history in a list, newest entry first, and turns a tap on a row into a
 * search request. The list is loaded from SuggestionsData when the adapter is built. It is
 * reloaded from storage on every notifyDataSetChanged call, so changes written through another
 * SuggestionsData instance appear only after that call. Each row stores its item as a tag on its
 * clickable area. onClick reads that tag back and passes the title to the ISearchInput set by
 * setSearchInput.
 */
package com.android.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bx.BBLog;
import com.bx.browser.R;

import java.util.List;

public class SuggestionsAdapter extends BaseAdapter implements View.OnClickListener {
    private final String TAG = "SuggestionsAdapter";

    Context mContext;
    List<SuggestItem> suggestionsList = null;

    ISearchInput searchInput = null;

    public SuggestionsAdapter(Context context) {
        mContext = context;
        SuggestionsData suggestionsData = new SuggestionsData(mContext);
        suggestionsList = suggestionsData.getSuggestionsList();
    }

    public void setSearchInput(ISearchInput searchInput) {
        this.searchInput = searchInput;
    }

    public interface ISearchInput {
        void search(String searchText);
    }

    @Override
    public void onClick(View v) {
        SuggestItem item = (SuggestItem) v.getTag();
        BBLog.d(TAG, item.toString());
        // Without a listener set, a tap only logs the item.
        if (searchInput != null) {
            searchInput.search(item.title);
        }
    }

    @Override
    public int getCount() {
        return suggestionsList.size();
    }

    /**
     * Reverses the order so the most recent entry comes first. With 3 stored items, position 0
     * returns index 2, the newest entry, and position 2 returns index 0, the oldest.
     */
    @Override
    public SuggestItem getItem(int position) {
        //逆序
        return suggestionsList.get(getCount() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        SuggestItem item = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggestion_item, parent, false);
            convertView.setBackgroundResource(R.drawable.item_background);
        }
        TextView tvTitle = convertView.findViewById(R.id.text1);
        TextView tvUrl = convertView.findViewById(R.id.text2);
        TextView tvAction = convertView.findViewById(R.id.tvAction);
        tvUrl.setVisibility(View.GONE);
        tvAction.setVisibility(View.GONE);
        tvTitle.setText(item.title);

        // Rows are recycled, so the tag is set again on every bind. Otherwise a reused row would
        // report the item it showed before.
        convertView.findViewById(R.id.suggestion).setOnClickListener(this);
        convertView.findViewById(R.id.suggestion).setTag(item);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        //更新数据
        suggestionsList = new SuggestionsData(mContext).getSuggestionsList();
        // The list is swapped before the base call so the views redraw from the fresh data.
        super.notifyDataSetChanged();
    }
}
