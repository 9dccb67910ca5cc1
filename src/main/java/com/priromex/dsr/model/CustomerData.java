/*
 * Holds one customer as 24 text fields matching the first 24 contact-master columns; unit_key has
 * no field. Every field has a setter, but only cmkey, the first company phone and email, company
 * name, the three address lines, city and area name have getters, and those are what the screens
 * read. The list shows company_name; the detail screen shows the name, area name, phone, email and
 * the joined address; the product list matches target rows on cmkey.
 */
package com.priromex.dsr.model;

/**
 * A customer (a row of the contact master), as DSRCursorFactory.fetchAsCustomers reads it.
 */
public class CustomerData {
	/**
	 * The key DSRProductListScreen compares with the cmkey of target rows.
	 */
	private String cmkey;
	private String userkey;
	private String cmp_phone1;
	private String cmp_phone2;
	private String cmp_email;
	private String company_name;
	/**
	 * DSRCustDetailScreen joins address1 to address3 and city, trimmed and skipping blank or null
	 * parts: " 12 Main St ", "", null and "Pune" give "12 Main St, Pune".
	 */
	private String address1;
	private String address2;
	private String address3;
	/**
	 * The detail screen shows area_name; area is only stored.
	 */
	private String area;
	private String city;
	private String state;
	private String country;
	private String pincode;
	private String email;
	private String phone1;
	private String phone2;
	private String website;
	private String industry;
	private String category1;
	private String category2;
	private String category3;
	private String display_code;
	private String area_name;

	public String getCmkey() {
		return cmkey;
	}

	public void setCmkey(String cmkey) {
		this.cmkey = cmkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getCmp_phone1() {
		return cmp_phone1;
	}

	public void setCmp_phone1(String cmp_phone1) {
		this.cmp_phone1 = cmp_phone1;
	}

	public void setCmp_phone2(String cmp_phone2) {
		this.cmp_phone2 = cmp_phone2;
	}

	public String getCmp_email() {
		return cmp_email;
	}

	public void setCmp_email(String cmp_email) {
		this.cmp_email = cmp_email;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setCategory1(String category1) {
		this.category1 = category1;
	}

	public void setCategory2(String category2) {
		this.category2 = category2;
	}

	public void setCategory3(String category3) {
		this.category3 = category3;
	}

	public void setDisplay_code(String display_code) {
		this.display_code = display_code;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
