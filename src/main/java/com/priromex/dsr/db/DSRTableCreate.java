package com.priromex.dsr.db;

/**
 * Names of the local tables and their columns. Every column is TEXT; each table is created from
 * its column enum by createTable.
 */
public class DSRTableCreate {
	public static final String TABLE_CONTACT_MASTER = "aerp_contact_master";
	public static final String TABLE_EVENT_MASTER = "aerp_event_master";
	public static final String TABLE_CUSTOMERWISE_TARGET = "aerp_customerwise_target";
	public static final String TABLE_CATEGORY_MASTER = "aerp_category_master";
	public static final String TABLE_PRODUCT_MASTER = "aerp_product_master";
	public static final String TABLE_STAGE_MASTER = "aerp_stage_master";

	/**
	 * The first 24 are in the order DSRCursorFactory.fetchAsCustomers reads them; unit_key is the
	 * unit a customer belongs to.
	 */
	public enum COLOUMNS_CONTACT_MASTER {
		cmkey, userkey, cmp_phone1, cmp_phone2, cmp_email, company_name, address1, address2,
		address3, area, city, state, country, pincode, email, phone1, phone2, website, industry,
		category1, category2, category3, display_code, area_name, unit_key
	}

	/** A visit plan of a customer (cmkey). */
	public enum COLOUMNS_EVENT_MASTER {
		event_key, event_user_key, cmkey, event_title, to_date_time
	}

	/** A product target of a customer; cp_key is its key. */
	public enum COLOUMNS_CUSTOMERWISE_TARGET {
		cp_key, cmkey, sekey, manu_code, item_code, prod_key, mapping_status, actual_qty,
		annual_qty, type, uom, buying_frequency, added_date, added_by, target_date, replaced_brand,
		replaced_product, lost_date, lost_reason, insert_stat, modified_by, modified_on, status,
		brand, prod_name, category_name, map_status, remarks, is_synced_to_server
	}

	/** Product categories (item_code) of a brand (manu_code). */
	public enum COLOUMNS_CATEGORY_MASTER {
		item_code, manu_code, category_name
	}

	public enum COLOUMNS_PRODUCT_MASTER {
		prod_key, manu_code, item_code, prod_name
	}

	/** The stages a product target can be in. */
	public enum COLOUMNS_STAGE_MASTER {
		keys, displayname
	}

	public static String[] getColoumnArrayTableContacts() {
		return getColoumnArray(COLOUMNS_CONTACT_MASTER.values());
	}

	public static String[] getColoumnArray(Enum<?>[] coloumns) {
		String[] names = new String[coloumns.length];
		for (int i = 0; i < coloumns.length; i++) {
			names[i] = coloumns[i].name();
		}
		return names;
	}

	public static String createTable(String table, Enum<?>[] coloumns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (int i = 0; i < coloumns.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(coloumns[i].name()).append(" TEXT");
		}
		return sql.append(")").toString();
	}
}
