/*
 * Lists province names from the bundled asset china_citys.json. onCreate reads the asset into a
 * string, parses it as a JSON array, and collects each element's "name" field. onActivityCreated
 * then shows the names in a one-line-per-item ArrayAdapter. An IO or JSON error is printed, and
 * only the names parsed before it are shown.
 */
package com.pelroren.map.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListFragment extends ListFragment {
	ArrayList<String> mProvinceStringList = new ArrayList<String>();
	ArrayList<JSONObject> mProvinceJsonList = new ArrayList<JSONObject>();

	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getStringFromInputStream closes this stream through its reader once reading ends.
			InputStream mInputStream = getActivity().getAssets().open("china_citys.json");
			String jsonString = getStringFromInputStream(mInputStream);
			JSONArray provincelist = new JSONArray(jsonString);
			int size = provincelist.length();
			for (int index=0;index<size;index++){
				JSONObject province = provincelist.getJSONObject(index);
				// getString throws JSONException if "name" is missing. The loop then stops and the
				// earlier names are kept.
				String provinceString =  province.getString("name");
				mProvinceStringList.add(provinceString);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A platform layout with a single TextView per row.
		int listItemID = android.R.layout.simple_list_item_1;
		adapter = new ArrayAdapter<String>(getActivity(), listItemID, mProvinceStringList);
		setListAdapter(adapter);
	}
	
	private String getStringFromInputStream(InputStream in) {  
		BufferedReader reader = null;  
          StringBuilder sb = new StringBuilder();  
          
          try {  
              reader = new BufferedReader(new InputStreamReader(in));  
              String line = null;  
              // readLine drops line breaks, so lines are joined with no separator. This is
              // harmless for JSON, where newlines are only whitespace.
              while((line=reader.readLine()) != null) {  
                  sb.append(line);  
              }  
          } catch (IOException e) {  
          	e.printStackTrace();
          } finally {  
              if (reader != null) {  
                  try {  
                      reader.close();  
                  } catch (IOException e) {  
                      e.printStackTrace();  
                  }  
              }  
          }  
          return sb.toString();  
    }  
}
