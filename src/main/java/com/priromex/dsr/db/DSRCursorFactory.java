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
			int columnIndexCompanyName = mCursor.getColumnIndex(coloumnName);

			// an empty cursor has no row to read
			if(mCursor.moveToFirst()){
				do {
					tList.add(mCursor.getString(columnIndexCompanyName));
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
		int[] coloumnCount = new int[coloumnNames.length];
		if(mCursor!=null){
			for(int i=0;i<coloumnCount.length;i++){
				coloumnCount[i] = mCursor.getColumnIndex(coloumnNames[i]);
			}
			do {
				HashMap<String, String> tMap = new HashMap<String, String>();
				for(int j=0;j<coloumnCount.length;j++){
					tMap.put(coloumnNames[j], mCursor.getString(coloumnCount[j]));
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
				// Each index is declared one step ahead of the setter that uses it, but the
				// setters still run in slot order 0, 1, 2 and on.
				int cmkeyIndex = 0;
				int userkeyIndex = cmkeyIndex + 1;
				tCustomer.setCmkey(mCursor.getString(coloumnIndexes[cmkeyIndex]));
				
				int cmp_phone1Index = userkeyIndex + 1;
				tCustomer.setUserkey(mCursor.getString(coloumnIndexes[userkeyIndex]));
				
				int cmp_phone2Index = cmp_phone1Index + 1;
				tCustomer.setCmp_phone1(mCursor.getString(coloumnIndexes[cmp_phone1Index]));
				
				int cmp_emailIndex = cmp_phone2Index + 1;
				tCustomer.setCmp_phone2(mCursor.getString(coloumnIndexes[cmp_phone2Index]));
				
				int company_nameIndex = cmp_emailIndex + 1;
				tCustomer.setCmp_email(mCursor.getString(coloumnIndexes[cmp_emailIndex]));
				
				int address1Index = company_nameIndex + 1;
				tCustomer.setCompany_name(mCursor.getString(coloumnIndexes[company_nameIndex]));
				
				int address2Index = address1Index + 1;
				tCustomer.setAddress1(mCursor.getString(coloumnIndexes[address1Index]));
				
				int address3Index = address2Index + 1;
				tCustomer.setAddress2(mCursor.getString(coloumnIndexes[address2Index]));
				
				int areaIndex = address3Index + 1;
				tCustomer.setAddress3(mCursor.getString(coloumnIndexes[address3Index]));
				
				int cityIndex = areaIndex + 1;
				tCustomer.setArea(mCursor.getString(coloumnIndexes[areaIndex]));
				
				int stateIndex = cityIndex + 1;
				tCustomer.setCity(mCursor.getString(coloumnIndexes[cityIndex]));
				
				int countryIndex = stateIndex + 1;
				tCustomer.setState(mCursor.getString(coloumnIndexes[stateIndex]));
				
				int pincodeIndex = countryIndex + 1;
				tCustomer.setCountry(mCursor.getString(coloumnIndexes[countryIndex]));
				
				int emailIndex = pincodeIndex + 1;
				tCustomer.setPincode(mCursor.getString(coloumnIndexes[pincodeIndex]));
				
				int phone1Index = emailIndex + 1;
				tCustomer.setEmail(mCursor.getString(coloumnIndexes[emailIndex]));
				
				int phone2Index = phone1Index + 1;
				tCustomer.setPhone1(mCursor.getString(coloumnIndexes[phone1Index]));
				
				int websiteIndex = phone2Index + 1;
				tCustomer.setPhone2(mCursor.getString(coloumnIndexes[phone2Index]));
				
				int industryIndex = websiteIndex + 1;
				tCustomer.setWebsite(mCursor.getString(coloumnIndexes[websiteIndex]));
				
				int category1Index = industryIndex + 1;
				tCustomer.setIndustry(mCursor.getString(coloumnIndexes[industryIndex]));
				
				int category2Index = category1Index + 1;
				tCustomer.setCategory1(mCursor.getString(coloumnIndexes[category1Index]));
				
				int category3Index = category2Index + 1;
				tCustomer.setCategory2(mCursor.getString(coloumnIndexes[category2Index]));
				
				int display_codeIndex = category3Index + 1;
				tCustomer.setCategory3(mCursor.getString(coloumnIndexes[category3Index]));
				
				int area_nameIndex = display_codeIndex + 1;
				tCustomer.setDisplay_code(mCursor.getString(coloumnIndexes[display_codeIndex]));
				
				int nextIndex = area_nameIndex + 1;
				tCustomer.setArea_name(mCursor.getString(coloumnIndexes[area_nameIndex]));
				
				tList.add(tCustomer);
			}while(mCursor.moveToNext());
			mCursor.close();
		}
		return tList;
	}
	
	
}
