/*
 * Backs a city suggestion list that can be narrowed by typed text. The constructor copies the
 * given rules into an original list that the shown code never changes and into a displayed list.
 * The filter builds a new displayed list from the original on Filter's background thread, and
 * publishResults swaps it in and refreshes the views. Rows show only each rule's name, and getItem
 * returns that name rather than the rule.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;

public class VAOCitySearchWordsAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows currently shown; replaced as a whole by each filter result.
     */
    private ArrayList<CityRule> mObjects;
    private final Object mLock = new Object();
    private CitySearchWordsFilter mFilter;
    /**
     * Full set of rules that every filter pass searches.
     */
    private ArrayList<CityRule> mOriginalValues;
    private LayoutInflater mInflater;
    
    public VAOCitySearchWordsAdapter(final Context c,final ArrayList<CityRule> array){
    	
    	mOriginalValues = new ArrayList<CityRule>(array);
    	mObjects  =new ArrayList<CityRule>(array);
    	mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    
    
    /**
     * Returns the displayed list itself, so after filtering it holds only the matched rules, not
     * the full set.
     */
    public ArrayList<CityRule> getObjects() {
    	
   	return mObjects;
    	
    }

	@Override
	public int getCount() {
		
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the name string, not the CityRule; use getObjects() to reach the rule at a
		// position.
		return mObjects.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	    private View createViewFromResource(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
 			view = mInflater.inflate(R.layout.city_search_list_item, null);

        	ViewHolder holder = new ViewHolder();
        	holder.mName = (TextView) view.findViewById(R.id.city_seach_name);
        	view.setTag(holder);

        } else {
            view = convertView;
        }
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.mName.setText(mObjects.get(position).getName());
        
        

        return view;
    }

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		 return createViewFromResource(position, convertView, parent);
	}
	 @Override
	    public Filter getFilter() {
	        if (mFilter == null) {
	            mFilter = new CitySearchWordsFilter();
	        }
	        return mFilter;
	    }
	 
	 static class ViewHolder{
		 /**
		  * 城市名称
		  */
		TextView mName;
	 }
	 /**
	  * 查找城市
	  */
	private class CitySearchWordsFilter extends Filter{

		/**
		 * A null or empty prefix returns a copy of every original rule with no type or getPy
		 * checks. Otherwise matching ignores case, and only rules with a non-blank getPy text and
		 * getType() equal to 1 are added. A rule qualifies when its name or its getPy text starts
		 * with the prefix, or failing that when any space-separated word of the name, and then of
		 * the getPy text, does. A name already in the result is not added again, so only the first
		 * rule with a given name is kept.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<CityRule> list = new ArrayList<CityRule>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both sides are lowercased, so the prefix "AB" matches a name "abc".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<CityRule> values = mOriginalValues;
                int count = values.size();

                ArrayList<CityRule> newValues = new ArrayList<CityRule>(count);

                for (int i = 0; i < count; i++) {
                	CityRule value = values.get(i);
                	// Rules with a null or blank getPy text are skipped even when the name alone
                	// would match.
                	if(value.getPy() == null || value.getPy().trim().equals("")){
                		continue;
                	}
                    String valueText = value.getName().toLowerCase();
                    String pinYinText = value.getPy().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || pinYinText.startsWith(prefixString)) {
                        // A whole-text match on a rule of another type is dropped and does not go
                        // on to the word checks below.
                        if(value.getType() == 1){
                        	boolean isHave = true;
                        	// Linear scan by name over the matches so far, so each added rule
                        	// costs time in proportion to the result size.
                        	for(CityRule strNew:newValues){
                        		if(strNew.getName().equals(value.getName())){
                        			isHave = false;
                        			break;
                        		}
                        	}
                        	if(isHave)
                        		newValues.add(value);
                        }
                    } else {
                        // Word match example: the name "x ab" splits into "x" and "ab", and the
                        // prefix "ab" matches the second word.
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;
                        boolean isAdd = false;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString) && value.getType() == 1) {
                            	boolean isHave = true;
                            	for(CityRule strNew:newValues){
                            		if(strNew.getName().equals(value.getName())){
                            			isHave = false;
                            			break;
                            		}
                            	}
                            	if(isHave) {
                            		newValues.add(value);
                            		isAdd = true;
                            	}
                                // Stops at the first matching word even when the name was a
                                // duplicate; isAdd then stays false, so the getPy words are still
                                // tried and the same name check rejects them.
                                break;
                            }
                        } 
                        if(!isAdd){
                        	String[] wordHeng = pinYinText.split(" ");
                            int wordCountHeng = wordHeng.length;

                            for (int j = 0; j < wordCountHeng; j++) {
                                if (wordHeng[j].startsWith(prefixString) && value.getType() == 1) {
                                	boolean isHave = true;
                                	for(CityRule strNew:newValues){
                                		if(strNew.getName().equals(value.getName())){
                                			isHave = false;
                                			break;
                                		}
                                	}
                                	if(isHave)
                                		newValues.add(value);
                                    break;
                                }
                            }
                        	
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
		}
      
		
		@Override
		 protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list becomes the displayed list; a zero count calls
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            mObjects = (ArrayList<CityRule>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

	}
}
