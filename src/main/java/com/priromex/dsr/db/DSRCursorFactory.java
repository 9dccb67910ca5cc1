package com.priromex.dsr.db;

import android.database.Cursor;

import com.priromex.dsr.model.CustomerData;

import java.util.ArrayList;
import java.util.HashMap;

public class DSRCursorFactory {
	/**
	 * Returns one string per row of the named column, or an empty list for a null cursor or no
	 * rows. The column must be present, since index -1 makes getString fail.
	 */
	public ArrayList<String> fetchAColoumn(Cursor mCursor, String coloumnName){
		ArrayList<String> tList = new ArrayList<String>();
		if(mCursor!=null){
			int columnIndex = mCursor.getColumnIndex(coloumnName);

			// an empty cursor has no row to read
			if(mCursor.moveToFirst()){
				do {
					tList.add(mCursor.getString(columnIndex));
				}while(mCursor.moveToNext());
			}
		}
		return tList;
	}
	
	/**
	 * Reads the current row before moving, so the cursor must already be on its first row, as
	 * fetchSelected leaves it, and is closed once read. Each map is keyed by the requested names.
	 */
	public ArrayList<HashMap<String, String>> fetchColoumns(Cursor mCursor, String[] coloumnNames){
		ArrayList<HashMap<String, String>> tList = new ArrayList<HashMap<String,String>>();
		int[] coloumnIndexes = new int[coloumnNames.length];
		if(mCursor!=null){
			for(int i=0;i<coloumnIndexes.length;i++){
				coloumnIndexes[i] = mCursor.getColumnIndex(coloumnNames[i]);
			}
			do {
				HashMap<String, String> tMap = new HashMap<String, String>();
				for(int j=0;j<coloumnIndexes.length;j++){
					tMap.put(coloumnNames[j], mCursor.getString(coloumnIndexes[j]));
				}
				tList.add(tMap);
			}while(mCursor.moveToNext());
			mCursor.close();
		}
		return tList;
	}
	
	/**
	 * coloumnNames is read by position, not by name: entry 0 feeds cmkey, 1 userkey, 2 cmp_phone1,
	 * on up to 23 area_name. It needs at least 24 entries in that order. The cursor must already
	 * be on its first row, and is closed once read, as for fetchColoumns.
	 */
	public ArrayList<CustomerData> fetchAsCustomers(Cursor mCursor, String[] coloumnNames){
		ArrayList<CustomerData> tList = new ArrayList<CustomerData>();
		if(mCursor!=null){
			int[] coloumnIndexes = new int[coloumnNames.length];
			for(int i=0;i<coloumnIndexes.length;i++){
				coloumnIndexes[i] = mCursor.getColumnIndex(coloumnNames[i]);
			}
			do{
				CustomerData tCustomer = new CustomerData();
				tCustomer.setCmkey(mCursor.getString(coloumnIndexes[0]));
				tCustomer.setUserkey(mCursor.getString(coloumnIndexes[1]));
				tCustomer.setCmp_phone1(mCursor.getString(coloumnIndexes[2]));
				tCustomer.setCmp_phone2(mCursor.getString(coloumnIndexes[3]));
				tCustomer.setCmp_email(mCursor.getString(coloumnIndexes[4]));
				tCustomer.setCompany_name(mCursor.getString(coloumnIndexes[5]));
				tCustomer.setAddress1(mCursor.getString(coloumnIndexes[6]));
				tCustomer.setAddress2(mCursor.getString(coloumnIndexes[7]));
				tCustomer.setAddress3(mCursor.getString(coloumnIndexes[8]));
				tCustomer.setArea(mCursor.getString(coloumnIndexes[9]));
				tCustomer.setCity(mCursor.getString(coloumnIndexes[10]));
				tCustomer.setState(mCursor.getString(coloumnIndexes[11]));
				tCustomer.setCountry(mCursor.getString(coloumnIndexes[12]));
				tCustomer.setPincode(mCursor.getString(coloumnIndexes[13]));
				tCustomer.setEmail(mCursor.getString(coloumnIndexes[14]));
				tCustomer.setPhone1(mCursor.getString(coloumnIndexes[15]));
				tCustomer.setPhone2(mCursor.getString(coloumnIndexes[16]));
				tCustomer.setWebsite(mCursor.getString(coloumnIndexes[17]));
				tCustomer.setIndustry(mCursor.getString(coloumnIndexes[18]));
				tCustomer.setCategory1(mCursor.getString(coloumnIndexes[19]));
				tCustomer.setCategory2(mCursor.getString(coloumnIndexes[20]));
				tCustomer.setCategory3(mCursor.getString(coloumnIndexes[21]));
				tCustomer.setDisplay_code(mCursor.getString(coloumnIndexes[22]));
				tCustomer.setArea_name(mCursor.getString(coloumnIndexes[23]));
				
				tList.add(tCustomer);
			}while(mCursor.moveToNext());
			mCursor.close();
		}
		return tList;
	}
	
	
}
