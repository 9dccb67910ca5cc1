package com.priromex.dsr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_CATEGORY_MASTER;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_CONTACT_MASTER;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_EVENT_MASTER;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_PRODUCT_MASTER;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_STAGE_MASTER;
import com.priromex.dsr.model.SpancopData;

import java.io.File;

/**
 * The app's reads and writes of the local database, at the path DSRDataBaseHelper opens.
 */
public class DSRLocalDBStorage {
	private static final String TAG = "DSRLocalDBStorage";
	private static final String DB_PATH = "/data/data/com.priromex.salesexec/databases/isteerdsr.db";
	/** The is_synced_to_server value of a target edited on the device and not yet uploaded. */
	private static final String EDITED_NOT_SYNCED = "2";
	/** The is_synced_to_server value of a target the server holds as it is here. */
	private static final String SYNCED = "1";

	private DSRDataBaseHelper dsrDataBaseHelper;

	/**
	 * Creates the database file, with its folder, and every table the app reads.
	 */
	public void createDataBase(Context context) {
		new File(DB_PATH).getParentFile().mkdirs();
		if (dsrDataBaseHelper != null) {
			dsrDataBaseHelper.close();
			dsrDataBaseHelper = null;
		}
		SQLiteDatabase db = getDataBase(context);
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_CONTACT_MASTER, COLOUMNS_CONTACT_MASTER.values()));
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_EVENT_MASTER, COLOUMNS_EVENT_MASTER.values()));
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_CUSTOMERWISE_TARGET, COLOUMNS_CUSTOMERWISE_TARGET.values()));
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_CATEGORY_MASTER, COLOUMNS_CATEGORY_MASTER.values()));
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_PRODUCT_MASTER, COLOUMNS_PRODUCT_MASTER.values()));
		db.execSQL(DSRTableCreate.createTable(DSRTableCreate.TABLE_STAGE_MASTER, COLOUMNS_STAGE_MASTER.values()));
	}

	private SQLiteDatabase getDataBase(Context context) {
		if (dsrDataBaseHelper == null || !dsrDataBaseHelper.dsrDB.isOpen()) {
			dsrDataBaseHelper = new DSRDataBaseHelper(context);
			dsrDataBaseHelper.openDataBase();
		}
		return dsrDataBaseHelper.dsrDB;
	}

	/** Like DSRDataBaseHelper.fetchSelected: null for no rows, else the cursor on its first row. */
	private Cursor onFirstRow(Cursor mCursor) {
		if (mCursor.moveToFirst()) {
			return mCursor;
		}
		mCursor.close();
		return null;
	}

	/**
	 * Rows whose column matches the args through operator, e.g. " like ? ".
	 */
	public Cursor fetchSelected(Context context, String table, String[] columns, String column, String operator, String[] args) {
		return onFirstRow(getDataBase(context).query(table, columns, column + operator, args, null, null, null));
	}

	/**
	 * The customers whose company name contains the text, of the given unit when there is one.
	 */
	public Cursor fetchLikeCompanies(Context context, String table, String text, String unitKey) {
		String selection = COLOUMNS_CONTACT_MASTER.company_name.name() + " like ?";
		String[] args = { "%" + text + "%" };
		if (unitKey != null) {
			selection += " and " + COLOUMNS_CONTACT_MASTER.unit_key.name() + " = ?";
			args = new String[] { args[0], unitKey };
		}
		return onFirstRow(getDataBase(context).query(table, DSRTableCreate.getColoumnArrayTableContacts(), selection, args, null, null,
				COLOUMNS_CONTACT_MASTER.company_name.name()));
	}

	/** The categories of a brand whose name contains the text, as list_label (name) and list_value (item code). */
	public Cursor FetchCategoryBasedOnBrand(Context context, String text, String manuCode) {
		return getDataBase(context).rawQuery("SELECT category_name AS list_label, item_code AS list_value FROM "
				+ DSRTableCreate.TABLE_CATEGORY_MASTER + " WHERE manu_code = ? AND category_name LIKE ? ORDER BY category_name",
				new String[] { manuCode, "%" + text + "%" });
	}

	/** The products of a brand and category whose name contains the text, as list_label (name) and list_value (key). */
	public Cursor FetchProductBasedOnBrandAndCategory(Context context, String text, String manuCode, String itemCode) {
		return getDataBase(context).rawQuery("SELECT prod_name AS list_label, prod_key AS list_value FROM "
				+ DSRTableCreate.TABLE_PRODUCT_MASTER + " WHERE manu_code = ? AND item_code = ? AND prod_name LIKE ? ORDER BY prod_name",
				new String[] { manuCode, itemCode, "%" + text + "%" });
	}

	/**
	 * The stages whose name contains the text, as displayname and keys. Every stage is offered,
	 * whatever the entry's current stage (mapStatus).
	 */
	public Cursor FetchStageOfProductsBasedOnCustomer(Context context, String text, String mapStatus) {
		return getDataBase(context).query(DSRTableCreate.TABLE_STAGE_MASTER, DSRTableCreate.getColoumnArray(COLOUMNS_STAGE_MASTER.values()),
				COLOUMNS_STAGE_MASTER.displayname.name() + " like ?", new String[] { "%" + text + "%" }, null, null, null);
	}

	/**
	 * Saves an edited product target over the row with its cp_key.
	 * @return the number of rows changed, -1 on failure
	 */
	public int editSpanCop(Context context, SpancopData spancop) {
		ContentValues values = new ContentValues();
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.manu_code.name(), spancop.getManu_code());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.item_code.name(), spancop.getItem_code());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.prod_key.name(), spancop.getProd_key());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.mapping_status.name(), spancop.getMapping_status());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.actual_qty.name(), spancop.getActual_qty());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.annual_qty.name(), spancop.getAnnual_qty());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.type.name(), spancop.getType());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.uom.name(), spancop.getUom());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.buying_frequency.name(), spancop.getBuying_frequency());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.target_date.name(), spancop.getTarget_date());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.replaced_brand.name(), spancop.getReplaced_brand());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.replaced_product.name(), spancop.getReplaced_product());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.modified_by.name(), spancop.getModified_by());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.status.name(), spancop.getStatus());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.brand.name(), spancop.getBrand());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name(), spancop.getProd_name());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.category_name.name(), spancop.getCategory_name());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name(), spancop.getMap_status());
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.is_synced_to_server.name(), spancop.getIs_synced_to_server());
		try {
			return getDataBase(context).update(DSRTableCreate.TABLE_CUSTOMERWISE_TARGET, values,
					COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name() + " = ?", new String[] { spancop.getCp_key() });
		} catch (SQLException e) {
			Log.e(TAG, "editSpanCop " + e.getMessage());
			return -1;
		}
	}

	/** The edited targets not yet uploaded, on their first row. */
	public Cursor getasyncronizedspancoplist(Context context) {
		Cursor mCursor = getDataBase(context).query(DSRTableCreate.TABLE_CUSTOMERWISE_TARGET,
				DSRTableCreate.getColoumnArray(COLOUMNS_CUSTOMERWISE_TARGET.values()),
				COLOUMNS_CUSTOMERWISE_TARGET.is_synced_to_server.name() + " = ?", new String[] { EDITED_NOT_SYNCED }, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	/** Marks the uploaded target with this cp_key as synced, so it is not sent again. */
	public void updateSpancopSynced(Context context, String cpKey) {
		ContentValues values = new ContentValues();
		values.put(COLOUMNS_CUSTOMERWISE_TARGET.is_synced_to_server.name(), SYNCED);
		getDataBase(context).update(DSRTableCreate.TABLE_CUSTOMERWISE_TARGET, values,
				COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name() + " = ?", new String[] { cpKey });
	}

	/**
	 * Gives the plan saved under a dummy key the keys the server assigned.
	 * @return whether a plan changed
	 */
	public boolean updateEventKey(Context context, String dummyKey, String eventUserKey, String eventKey) {
		ContentValues values = new ContentValues();
		values.put(COLOUMNS_EVENT_MASTER.event_key.name(), eventKey);
		values.put(COLOUMNS_EVENT_MASTER.event_user_key.name(), eventUserKey);
		return getDataBase(context).update(DSRTableCreate.TABLE_EVENT_MASTER, values,
				COLOUMNS_EVENT_MASTER.event_key.name() + " = ?", new String[] { dummyKey }) > 0;
	}
}
