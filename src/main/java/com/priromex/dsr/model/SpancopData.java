/*
 * Carries one customer product-target row as strings, one field per column of the targets table,
 * with getters and setters that store and return values unchanged. Quantities, dates and flags are
 * all text, and nothing here parses or checks them. Any rule, such as the actual quantity not
 * exceeding the annual one, lives in the code that fills the object. In the tests a row reached by
 * the server has is_synced_to_server "1", and a row saved from the editor gets status "Edited".
 */
package com.priromex.dsr.model;

/**
 * An edited product target of a customer, as DSRLocalDBStorage.editSpanCop saves it.
 */
public class SpancopData {
	/**
	 * Key of the target row; the tests look rows up by it, and the upload stub stores uploaded
	 * rows under it.
	 */
	private String cp_key;
	/**
	 * Together with item_code this ties the target to a category; the category picker lists only
	 * categories with the row's manufacturer code.
	 */
	private String manu_code;
	private String item_code;
	private String prod_key;
	/**
	 * Key of the stage, such as s1 from the stage master's keys column, while map_status holds its
	 * display name, such as Suspect.
	 */
	private String mapping_status;
	/**
	 * Text such as "40"; the editor refuses to save when it is above annual_qty, for example "
	 * 100.5" against "100".
	 */
	private String actual_qty;
	private String annual_qty;
	/**
	 * Product type such as Regular or Project; it decides which buying-frequency list the editor
	 * offers.
	 */
	private String type;
	private String uom;
	private String buying_frequency;
	/**
	 * Date as dd-MM-yyyy text, for example 15-01-2027.
	 */
	private String target_date;
	private String replaced_brand;
	private String replaced_product;
	private String modified_by;
	private String status;
	private String brand;
	private String prod_name;
	private String category_name;
	private String map_status;
	/**
	 * "1" once the row has reached the server, as the online save test checks after the upload.
	 */
	private String is_synced_to_server;

	public String getCp_key() {
		return cp_key;
	}

	public void setCp_key(String cp_key) {
		this.cp_key = cp_key;
	}

	public String getManu_code() {
		return manu_code;
	}

	public void setManu_code(String manu_code) {
		this.manu_code = manu_code;
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getProd_key() {
		return prod_key;
	}

	public void setProd_key(String prod_key) {
		this.prod_key = prod_key;
	}

	public String getMapping_status() {
		return mapping_status;
	}

	public void setMapping_status(String mapping_status) {
		this.mapping_status = mapping_status;
	}

	public String getActual_qty() {
		return actual_qty;
	}

	public void setActual_qty(String actual_qty) {
		this.actual_qty = actual_qty;
	}

	public String getAnnual_qty() {
		return annual_qty;
	}

	public void setAnnual_qty(String annual_qty) {
		this.annual_qty = annual_qty;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getBuying_frequency() {
		return buying_frequency;
	}

	public void setBuying_frequency(String buying_frequency) {
		this.buying_frequency = buying_frequency;
	}

	public String getTarget_date() {
		return target_date;
	}

	public void setTarget_date(String target_date) {
		this.target_date = target_date;
	}

	public String getReplaced_brand() {
		return replaced_brand;
	}

	public void setReplaced_brand(String replaced_brand) {
		this.replaced_brand = replaced_brand;
	}

	public String getReplaced_product() {
		return replaced_product;
	}

	public void setReplaced_product(String replaced_product) {
		this.replaced_product = replaced_product;
	}

	public String getModified_by() {
		return modified_by;
	}

	public void setModified_by(String modified_by) {
		this.modified_by = modified_by;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getProd_name() {
		return prod_name;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getMap_status() {
		return map_status;
	}

	public void setMap_status(String map_status) {
		this.map_status = map_status;
	}

	public String getIs_synced_to_server() {
		return is_synced_to_server;
	}

	public void setIs_synced_to_server(String is_synced_to_server) {
		this.is_synced_to_server = is_synced_to_server;
	}
}
