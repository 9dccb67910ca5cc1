/*
 * Wraps one private SharedPreferences file, "isdelivery_preference", in typed getter and setter
 * pairs for login state, server addresses, user credentials and keys, counters, timing values and
 * string sets. Each setter opens its own editor, writes one key and calls commit(), so the value
 * is on disk before the setter returns; the boolean that commit() returns is ignored. Each getter
 * reads the same file and returns a default chosen per key when that key is absent. All instances
 * built from any Context share the same underlying store, so a value written through one instance
 * is visible through every other.
 */
package com.priromex.dsr.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class DSRPreference {
    private static final String GCM_REG_ID = "gcm_reg_id";
    private static final String APP_VERSION = "app_version";
    private static final String IS_REGISTERED = "is_registered";
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String COMPANY_CODE = "company_code";
    /**
     * The stored key strings, not the constant names, identify the data ("site" and "site2" here),
     * so changing a string's value leaves earlier saved values unreachable under the new key.
     */
    private static final String BASE_URL = "site";
    private static final String BASE_URL2 = "site2";
    private static final String USER_UNIT_KEY = "unit_key";
    private static final String USER_SEKEY = "sekey";
    private static final String USER_TOKEN = "token";
    private static final String USER_USER_ID = "user_id";
    private static final String IS_DB_FILLED = "is_db_filled";
    private static final String NEW_ENTRY_COUNT = "new_entry_count";
    private static final String NEW_ENTRY_COUNT_SPANCOP = "new_entry_count_spancop";
    private static final String USER_NAME = "username";
    private static final String USER_PASS = "password";
    private static final String TEMP_CUSTOMER_LIST = "temp_customer_list";
    private static final String LAST_LOGIN = "last_login";
    /**
     * These key names are public, unlike most others, so other code can pass them to getString;
     * the values under them are written as long or int, though.
     */
    public static final String LOGIN_CHECK_TIME = "LoginCheckTime";
    public static final String MAX_LOGIN_TIME = "MaxLoginTime";
    public static final String ATT_TIME = "AttendanceTrackingTime";
    public static final String ALARM_TIME = "AlarmTime";
    public static final String MAX_LOGIN_ATTEMPT = "MaxLoginAttempt";
    private static final String IS_LOGIN_FAILED = "is_login_failed";
    private static final String LOGIN_FAIL_COUNT = "login_fail_count";
    private static final String IS_TOKEN_VALID = "is_token_valid";
    private static final String LAST_VALIDATED_TIME = "last_validated_time";
    private static final String DayStarted = "daystarted";
    private static final String PASS_CODE = "passcode";
    public static final String BR_CODES = "br_codes";
    public static final String BR_NAMES = "br_names";
    public static final String Start_Date_key = "startdatekey";
    /**
     * The only state the class holds; every method reads or writes through it and nothing is
     * cached in fields.
     */
    private SharedPreferences mSharedPreferences;


    public DSRPreference(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and the fixed name makes every
        // instance open the same store.
        mSharedPreferences = context.getSharedPreferences("isdelivery_preference", Context.MODE_PRIVATE);
    }

    /**
     * Generic string reader that returns null for an absent key; a key whose stored value is not a
     * String, such as LOGIN_CHECK_TIME, makes SharedPreferences throw ClassCastException here.
     */
    public String getString(String pref_name){
        return mSharedPreferences.getString(pref_name, null);
    }

    public void setCompanyCode(String company_code) {
        // A fresh editor per call keeps each setter a single self-contained write; commit() blocks
        // on disk I/O on whatever thread calls it.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Passing null removes the key, after which getCompanyCode falls back to its default.
        editor.putString(COMPANY_CODE, company_code);
        editor.commit();
    }

    public String getCompanyCode() {
        // Defaults to an empty string, not null as most string getters here do, so callers test
        // emptiness rather than null.
        return mSharedPreferences.getString(COMPANY_CODE, "");
    }

    public void setGCMRegID(String gcm_reg_id) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(GCM_REG_ID,gcm_reg_id);
        editor.commit();
    }

    public String getGCMRegID() {
        return mSharedPreferences.getString(GCM_REG_ID,"");
    }

    public void setAppVersion(int version){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(APP_VERSION, version);
        editor.commit();
    }

    public int getAppVersion() {
        // Returns -1 when no version has been stored, which lets callers tell "never set" apart
        // from any non-negative version they store.
        return mSharedPreferences.getInt(APP_VERSION, -1);
    }

    public boolean isRegistered() {
        return mSharedPreferences.getBoolean(IS_REGISTERED, false);
    }

    public void setIsRegistered(boolean is_registered) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_REGISTERED, is_registered);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return mSharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean is_logged_in) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_LOGGED_IN, is_logged_in);
        editor.commit();
    }

    public void setBaseUrl(String baseURL) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(BASE_URL, baseURL);
        editor.commit();
    }

    public String getBaseUrl() {
        // Returns null until setBaseUrl has been called, so callers must handle a missing address
        // before building requests from it.
        return mSharedPreferences.getString(BASE_URL, null);
    }

    public void setBaseUrl2(String baseURL) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(BASE_URL2, baseURL);
        editor.commit();
    }

    public String getBaseUrl2() {
        return mSharedPreferences.getString(BASE_URL2, null);
    }

    public void setUserId(String userid) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Like the other string setters, a null argument removes the stored id and getUserId then
        // returns null.
        editor.putString(USER_USER_ID, userid);
        editor.commit();
    }

    public String getUserId() {
        return mSharedPreferences.getString(USER_USER_ID, null);
    }

    public void setUnitKey(String unitkey) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_UNIT_KEY, unitkey);
        editor.commit();
    }

    public String getUnitKey() {
        return mSharedPreferences.getString(USER_UNIT_KEY, null);
    }

    public void setSekey(String sekey) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_SEKEY, sekey);
        editor.commit();
    }

    public String getSekey() {
        return mSharedPreferences.getString(USER_SEKEY, null);
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_TOKEN, token);
        editor.commit();
    }

    /**
     * Null means no token has been saved; isTokenValid is a separate flag, so the two values can
     * disagree.
     */
    public String getToken() {
        return mSharedPreferences.getString(USER_TOKEN, null);
    }

    public boolean isDbFilled(){
        return mSharedPreferences.getBoolean(IS_DB_FILLED, false);
    }

    public void setIsDbFilled(boolean isDbFilled){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_DB_FILLED, isDbFilled);
        editor.commit();
    }

    public void setNewEntryCount(int count){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(NEW_ENTRY_COUNT, count);
        editor.commit();
    }

    public int getNewEntryCount(){
        // Returns -1 when nothing is stored, so a stored count of 0 is distinguishable from an
        // absent one.
        return mSharedPreferences.getInt(NEW_ENTRY_COUNT, -1);
    }

    public void setNewEntryCountSpancop(int count){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(NEW_ENTRY_COUNT_SPANCOP, count);
        editor.commit();
    }

    public int getNewEntryCountSpancop(){
        // Same -1 default as getNewEntryCount but under its own key, so the two counters never
        // overwrite each other.
        return mSharedPreferences.getInt(NEW_ENTRY_COUNT_SPANCOP, -1);
    }

    public void setTCustomerList(Set<String> tCList){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // putStringSet stores a set with no order and no duplicates; passing null removes the key.
        editor.putStringSet(TEMP_CUSTOMER_LIST, tCList);
        editor.commit();
    }

    public Set<String> getTCustomerList(){
        // A new empty HashSet is returned when the key is absent, so callers never get null; a set
        // read from the store should be copied before it is changed and written back.
        return mSharedPreferences.getStringSet(TEMP_CUSTOMER_LIST, new HashSet<String>());
    }

    public void setLastLogin(long newLastLogin){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_LOGIN, newLastLogin);
        editor.commit();
    }

    public long getLastLogin(){
        // Defaults to 0 when no login time has been stored.
        return mSharedPreferences.getLong(LAST_LOGIN, 0);
    }

    public String getUserName(){
        return mSharedPreferences.getString(USER_NAME, null);
    }

    public void setUserName(String userName){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_NAME, userName);
        editor.commit();
    }

    public String getUserPass(){
        return mSharedPreferences.getString(USER_PASS, null);
    }

    public void setUserPass(String userPass){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stored as given under the "password" key, with no transformation applied here.
        editor.putString(USER_PASS, userPass);
        editor.commit();
    }

    public void setLoginCheckTime(long loginCheckTime){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LOGIN_CHECK_TIME, loginCheckTime);
        editor.commit();
    }

    public long getLoginCheckTime(){
        // All long-valued timing getters here default to 0 when unset.
        return mSharedPreferences.getLong(LOGIN_CHECK_TIME, 0);
    }

    public void setMaxLoginTime(long maxLoginTime){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(MAX_LOGIN_TIME, maxLoginTime);
        editor.commit();
    }

    public long getMaxLoginTime(){
        return mSharedPreferences.getLong(MAX_LOGIN_TIME, 0);
    }

    public void setAttTrackTime(long attTrackTime){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(ATT_TIME, attTrackTime);
        editor.commit();
    }

    public long getAttTrackTime(){
        return mSharedPreferences.getLong(ATT_TIME, 0);
    }

    /**
     * Stored as an int under the public MaxLoginAttempt key, so reading it through getString would
     * throw.
     */
    public void setMaxLoginAtt(int maxLoginAttempt){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(MAX_LOGIN_ATTEMPT, maxLoginAttempt);
        editor.commit();
    }

    public int getMaxLoginAtt(){
        // Falls back to 5 when no limit has been stored, unlike the other numeric getters, which
        // default to 0 or -1.
        return mSharedPreferences.getInt(MAX_LOGIN_ATTEMPT, 5);
    }

    public void setAlarmTime(long alarmCheckTime){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(ALARM_TIME, alarmCheckTime);
        editor.commit();
    }

    public boolean isLoginFailed() {
        return mSharedPreferences.getBoolean(IS_LOGIN_FAILED, false);
    }

    public void setIsLoginFailed(boolean is_login_failed) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_LOGIN_FAILED, is_login_failed);
        editor.commit();
    }

    public int getLoginFailCount() {
        // Defaults to 0; if a caller increments by reading this and storing the result plus one,
        // the first failure stores 1. The read and the write are two separate calls, not one
        // atomic step.
        return mSharedPreferences.getInt(LOGIN_FAIL_COUNT, 0);
    }

    public void setLoginFailCount(int loginFailCount) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LOGIN_FAIL_COUNT, loginFailCount);
        editor.commit();
    }

    public boolean isTokenValid() {
        return mSharedPreferences.getBoolean(IS_TOKEN_VALID, false);
    }

    public void setIsTokenValid(boolean is_token_valid) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_TOKEN_VALID, is_token_valid);
        editor.commit();
    }

    /**
     * Pairs with getLastValidatedTime, which returns 0 until this has been called.
     */
    public void setLastValidatedTime(long lastValidatedTime){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_VALIDATED_TIME, lastValidatedTime);
        editor.commit();
    }


    public boolean isDayStarted() {
        return mSharedPreferences.getBoolean(DayStarted, false);
    }

    public void setIsDayStarted(boolean is_daystarted) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DayStarted, is_daystarted);
        editor.commit();
    }

    public void setPassCode(String passcode){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PASS_CODE, passcode);
        editor.commit();
    }

    public String getPassCode(){
        // Returns null when no passcode has been saved.
        return mSharedPreferences.getString(PASS_CODE, null);
    }

    public long getLastValidatedTime() {
        return mSharedPreferences.getLong(LAST_VALIDATED_TIME, 0);
    }

    public long getAlarmTime() {
        return mSharedPreferences.getLong(ALARM_TIME, 0);
    }

    public void setBRCodes(Set<String> brCodes) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(BR_CODES, brCodes);
        editor.commit();
    }

    public Set<String> getBRCodes() {
        // Same empty-set default and no-null return as getTCustomerList, under the br_codes key.
        return mSharedPreferences.getStringSet(BR_CODES, new HashSet<String>());
    }

    /**
     * Names go under a separate key from the codes, and both are unordered sets, so a code and a
     * name cannot be matched by position.
     */
    public void setBRNames(Set<String> brNames) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(BR_NAMES, brNames);
        editor.commit();
    }

    public Set<String> getBRNames() {
        return mSharedPreferences.getStringSet(BR_NAMES, new HashSet<String>());
    }

    public void setStartDateKey(long startDateKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(Start_Date_key, startDateKey);
        editor.commit();
    }

    public long getStartDateKey() {
        // Defaults to 1L rather than 0, unlike the other long getters, so an unset value reads as
        // 1.
        return mSharedPreferences.getLong(Start_Date_key, 1L);
    }
}
