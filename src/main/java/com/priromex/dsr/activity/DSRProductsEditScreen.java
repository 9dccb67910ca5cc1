/*
 * Lets the user edit one customer-wise product target row, passed in as a string map under the
 * "entrydetails" intent extra, then saves it locally and tries to upload pending rows. onCreate
 * reads the map, and initVar fills the views and copies the row's keys into static fields. Taps
 * open list screens, string pickers or a date picker. The save button runs ValidateEditSpanCop,
 * which snapshots every field and checks them in a fixed order before SaveEditSpanCop asks for
 * confirmation. After a successful local write, SyncToServerTask posts every row from
 * getasyncronizedspancoplist as JSON, marks the rows the server accepts as synced, and returns to
 * the product list.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.config.DSRAppConstant;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET;
import com.priromex.dsr.model.SpancopData;
import com.priromex.dsr.picker.StringPickerDialog;
import com.priromex.dsr.preference.DSRPreference;
import com.priromex.dsr.utility.DSRBasicUtils;
import com.priromex.salesexec.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views and for StringPickerDialog's click and dismiss callbacks,
 * so every tap on the screen and every picker result comes back into this one class.
 */
public class DSRProductsEditScreen extends Activity implements View.OnClickListener, StringPickerDialog.OnClickListener, StringPickerDialog.OnDismissListener {
    /**
     * Shared by every instance, this flag blocks a second string picker while one is open;
     * gotoStringPicker sets it and both picker callbacks clear it.
     */
    public static boolean   isPickerActive          = false;
    /**
     * Pattern used both to read and to write the target date; showDatePicker splits on dashes and
     * relies on day, month and year appearing in this order.
     */
    private final String    dateFormat              = "dd-MM-yyyy";
    private static String   PROGRESS_MSG            = "Updating...";
    private ProgressDialog pdialog;
    /**
     * Picker ids are only compared for equality, in gotoStringPicker and in the picker click
     * callback, so they just need to differ from each other.
     */
    private final static int pickerproducttype       = 30;
    private final static int pickeruom               = 31;
    private final static int pickerbuyingfrequency   = 32;
    private static String TAG                        = "ISRAddProductScreen";
    /**
     * Static keys of the row being edited: initVar sets them from entrydetails,
     * ValidateEditSpanCop reads them, and clearFields blanks them after a local save. Being
     * static, they are shared by any instance of this screen.
     */
    private static String manu_code, item_code, prod_code,mapping_status,map_status;
    private Button          savebutton;
    private DSRPreference        isdPreference;
    private DSRBasicUtils isdUtils;
    /**
     * These views are public static, so code outside this class can reach them; each onCreate
     * rebinds them to the newest instance's layout.
     */
    public static TextView header_title, brand, category, productname, stageofproduct, uom, type,buyingfrequency, targetdate;
    /**
     * These are edited by typing, so unlike the text views above they get no click handlers.
     */
    private EditText annualpotential, actualquantity,replacingbrand ,replacingproduct;
    /**
     * The row as passed in, keyed by COLOUMNS_CUSTOMERWISE_TARGET names and replaced on every
     * onCreate. Its cp_key is read again at validation time.
     */
    public static HashMap<String, String> entrydetails;
    
    /**
     * Snapshot of the form, filled by ValidateEditSpanCop. The confirmation dialog's Yes handler
     * builds the saved record from these, so the saved values are the ones taken at validation
     * time.
     */
    String    manucodets, itemcodets, prodkeyts, mappingstatusts, brandts, categoryts, productnamets, uomts, statusts,modifiedbyts ,mapstatusts,cpkeyts;
    String typets, buyingfrequencyts, annualpotentialts, actualquantityts, targetdatets, replacingbrandts,replacingproductts;
    
	public static String getManu_code() {
		return manu_code;
	}
	public static void setManu_code(String manu_code) {
		DSRProductsEditScreen.manu_code = manu_code;
	}
	public static String getItem_code() {
		return item_code;
	}
	public static void setItem_code(String item_code) {
		DSRProductsEditScreen.item_code = item_code;
	}
	public static String getMap_status() {
		return map_status;
	}
	public static void setMap_status(String map_status) {
		DSRProductsEditScreen.map_status = map_status;
	}
	public static String getProd_code() {
		return prod_code;
	}
	public static void setProd_code(String prod_code) {
		DSRProductsEditScreen.prod_code = prod_code;
	}
	public static String getMapping_status() {
		return mapping_status;
	}
	public static void setMapping_status(String mapping_status) {
		DSRProductsEditScreen.mapping_status = mapping_status;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The caller has to supply this extra as a HashMap of strings; initVar reads from it
        // without a null check.
        entrydetails = (HashMap<String, String>) getIntent().getSerializableExtra("entrydetails");
        
        // The layout has to be inflated before initVar runs, since every findViewById there looks
        // in it.
        setContentView(R.layout.scr_isr_products_edit);
        initVar();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Creates the helpers, binds every view, fills each one from entrydetails and sets the click
     * handlers; it runs once per onCreate.
     */
    private void initVar()
    {
        isdPreference = new DSRPreference(this);
        isdUtils = new DSRBasicUtils(this);
        
        savebutton = (Button) findViewById(R.id.editspancopbutton);

        header_title = (TextView) findViewById(R.id.header_title);
        brand = (TextView) findViewById(R.id.edit_brand);
        category = (TextView) findViewById(R.id.edit_category);
        productname = (TextView) findViewById(R.id.edit_productname);
        stageofproduct = (TextView) findViewById(R.id.edit_stageofproducts);
        uom = (TextView) findViewById(R.id.edit_uom);
        annualpotential = (EditText) findViewById(R.id.edit_annualpotential);
        actualquantity = (EditText) findViewById(R.id.edit_annualquantity);
        type = (TextView) findViewById(R.id.edit_type);
        buyingfrequency = (TextView) findViewById(R.id.edit_buyingfrequency);
        targetdate = (TextView) findViewById(R.id.edit_targetdate);
        replacingbrand = (EditText) findViewById(R.id.edit_replacingbrand);
        replacingproduct = (EditText) findViewById(R.id.edit_replacingproduct);
        
        // The title comes from the customer held by DSRCustDetailScreen, so that screen's
        // currentCustomer must be set before this one opens.
        header_title.setText("" + DSRCustDetailScreen.currentCustomer.getCompany_name());
        brand.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.brand.name()));
        category.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.category_name.name()));
        productname.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name()));
        // The stage-of-product field shows the row's map_status, which also seeds the static
        // map_status below.
        stageofproduct.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name()));
        uom.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.uom.name()));
        annualpotential.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.annual_qty.name()));
        actualquantity.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.actual_qty.name()));
        type.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.type.name()));
        buyingfrequency.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.buying_frequency.name()));
        targetdate.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.target_date.name()));
        replacingbrand.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.replaced_brand.name()));
        replacingproduct.setText(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.replaced_product.name()));
        
        // Keys that have no view are kept in the static fields so that ValidateEditSpanCop can put
        // them into the saved record.
        setManu_code(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.manu_code.name()));
        setItem_code(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.item_code.name()));
        setProd_code(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.prod_key.name()));
        setMap_status(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name()));
        setMapping_status(entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.mapping_status.name()));
        // These lines only print the row's fields to standard output; nothing on screen depends on
        // them.
        System.out.println("cp_key"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name()));
        System.out.println("cmkey"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.cmkey.name()));
        System.out.println("sekey"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.sekey.name()));
        System.out.println("manu_code"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.manu_code.name()));
        System.out.println("item_code"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.item_code.name()));
        System.out.println("prod_key"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.prod_key.name()));
        System.out.println("mapping_status"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.mapping_status.name()));
        System.out.println("type"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.type.name()));
        System.out.println("status"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.status.name()));
        System.out.println("brand"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.brand.name()));
        System.out.println("prod_name"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name()));
        System.out.println("category_name"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.category_name.name()));
        System.out.println("map_status"+entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name()));
        
        // Brand and the header get no click handler, so brand keeps the value it was loaded with
        // from entrydetails.
        category.setOnClickListener(this);
        productname.setOnClickListener(this);
        stageofproduct.setOnClickListener(this);
        uom.setOnClickListener(this);
        type.setOnClickListener(this);
        buyingfrequency.setOnClickListener(this);
        targetdate.setOnClickListener(this);
        savebutton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Ids that match no case fall through to default and are ignored.
        switch (v.getId())
        {
            case R.id.edit_category:
                gotoCategorySearch();
                break;
            case R.id.edit_productname:
                gotoProductSearch();
                break;
            case R.id.edit_stageofproducts:
                gotoStageOfProductsSearch();
                break;
            case R.id.edit_uom:
                gotoStringPicker(pickeruom);
                break;
            case R.id.edit_type:
                gotoStringPicker(pickerproducttype);
                break;
            case R.id.edit_buyingfrequency:
                gotoStringPicker(pickerbuyingfrequency);
                break;
            case R.id.edit_targetdate:
                showDatePicker();
                break;
            case R.id.editspancopbutton:
                ValidateEditSpanCop();
                break;
            default:
                break;
        }
    }
    
    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the list screen to the front
     * instead of starting a new one.
     */
    private void gotoCategorySearch()
    {
        startActivity(new Intent(this, DSRCategoryListScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    
    private void gotoProductSearch()
    {
        startActivity(new Intent(this, DSRProductCategoryListScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    
    /**
     * Opened the same way as the category list, so a running instance is reused if there is one.
     */
    private void gotoStageOfProductsSearch()
    {
        startActivity(new Intent(this, DSRStageOfProductsListScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    
    /**
     * Builds the bundle for one of the three pickers and shows it as a fragment dialog. The option
     * chooses the value list and is also stored as the picker type.
     */
    private void gotoStringPicker(int option)
    {
        // Ignoring taps while a picker is open keeps quick repeated taps from stacking dialogs.
        if( ! isPickerActive )
        {
            Bundle bundle = new Bundle();
            if (option == pickerproducttype)
            {
                bundle.putStringArray(getString(R.string.string_picker_dialog_values), DSRAppConstant.PRODUCT_TYPES);
                bundle.putString(getString(R.string.string_picker_title), "Select Type");
            }
            else if (option == pickeruom)
            {
                bundle.putStringArray(getString(R.string.string_picker_dialog_values), DSRAppConstant.UOM);
                bundle.putString(getString(R.string.string_picker_title), "Select Type");
            }
            else
            {
                if (option == pickerbuyingfrequency)
                {
                    // The buying-frequency list depends on the chosen type: text equal to
                    // "Regular" gives the regular list, and any other text, empty included, gives
                    // the project list.
                    if (type.getText().equals("Regular"))
                    {
                        bundle.putStringArray(getString(R.string.string_picker_dialog_values), DSRAppConstant.BUYING_FREQUENCY_REGULAR);
                    }
                    else
                    {
                        bundle.putStringArray(getString(R.string.string_picker_dialog_values), DSRAppConstant.BUYING_FREQUENCY_PROJECT);
                    }
                    bundle.putString(getString(R.string.string_picker_title), "Select Type");
                }
                else
                {
                    // An unknown option returns before anything is shown, which leaves
                    // isPickerActive false.
                    return;
                }
            }
            bundle.putInt(getString(R.string.string_picker_type), option);
            StringPickerDialog dialog = new StringPickerDialog();
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), TAG);
            // The flag is set once the dialog has been handed to the fragment manager; onDismiss
            // or the click callback clears it again.
            isPickerActive = true;
        }
    }
    
    @Override
    public void onDismiss(int type)
    {
        // The guard is cleared for any picker type, so a dismissed picker never blocks the next
        // one.
        isPickerActive = false;
    }
    
    @Override
    public void onClick(boolean isPositive, String value, int option)
    {
        // The guard is cleared on both outcomes, so the next tap can open a picker even after a
        // cancel.
        isPickerActive = false;
        if (isPositive)
        {
            if (option == pickerproducttype)
            {
                type.setText(value);
                // The old frequency came from the list for the previous type, so it is blanked and
                // must be chosen again; until then, validation stops at the buying-frequency
                // check.
                buyingfrequency.setText("");
            }
            else if (option == pickeruom)
            {
                uom.setText(value);
            }
            else if (option == pickerbuyingfrequency)
            {
                buyingfrequency.setText(value);
            }
        }
    }
    
    /**
     * Opens a date picker preset from the target date text and writes the picked date back into
     * that field.
     */
    private void showDatePicker()
    {
        String cDate = (String) targetdate.getText();
        // The target date text holds three dash-separated numeric parts in day-month-year order,
        // matching dateFormat. An entry with no target date yet opens the picker on today.
        if (cDate.split("-").length != 3)
        {
            // DateFormat writes today in the same dd-MM-yyyy pattern, so the parts below split the
            // same way.
            cDate = "" + DateFormat.format(dateFormat, Calendar.getInstance());
        }
        int mYear = Integer.parseInt(cDate.split("-")[2]);
        // DatePickerDialog counts months from zero, so the month part is lowered by one; a month
        // part of 12 becomes 11.
        int mMonth = Integer.parseInt(cDate.split("-")[1]) - 1;
        int mDay = Integer.parseInt(cDate.split("-")[0]);
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // The fresh Calendar keeps the current time of day, but only its date is set and
                // only the date is formatted.
                Calendar tCalendar = Calendar.getInstance();
                tCalendar.set(year, monthOfYear, dayOfMonth);
                String ttime = "" + DateFormat.format(dateFormat, tCalendar.getTime().getTime());
                // The picked date, with a trailing space, is also stored as the to-date-time of
                // DSREditProgScreen's currentEvent, so that event must exist before a date is
                // picked.
                DSREditProgScreen.currentEvent.setTo_date_time(ttime + " ");
                targetdate.setText(ttime);
            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }
    
    /**
     * Shows a non-cancelable alert with one button that only closes it, so the user stays on the
     * form afterwards.
     */
    public void alertUserP(Context context, String title, String msg, String btn)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setTitle(title).setCancelable(false).setPositiveButton(btn, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Reads every field into the snapshot strings, then checks brand, category, product, stage,
     * UOM, annual potential, the quantity comparison, actual quantity, type and buying frequency,
     * in that order. The first failing check shows its alert and ends the method; SaveEditSpanCop
     * runs only when every check passes.
     */
    private void ValidateEditSpanCop() {
		manucodets=getManu_code();
		itemcodets=getItem_code();
		prodkeyts=getProd_code();
		mappingstatusts=getMapping_status();
		brandts = "" +brand.getText();
		categoryts = "" + category.getText();
		productnamets = "" +productname.getText();
		uomts =  "" + uom.getText();
        annualpotentialts =  "" + annualpotential.getText();
        actualquantityts =  "" + actualquantity.getText();
        typets = "" + type.getText();
        buyingfrequencyts = "" + buyingfrequency.getText();
        targetdatets =  "" + targetdate.getText();
        replacingbrandts =  "" + replacingbrand.getText();
        replacingproductts =  "" + replacingproduct.getText();
        // Modified-by is left empty, and the status is always "Edited" for a save made from this
        // screen.
        modifiedbyts = "";
        statusts = "Edited";
        mapstatusts = "" + stageofproduct.getText();
        // cp_key is taken straight from the map rather than from a static field; it is the key the
        // sync step later passes to updateSpancopSynced.
        cpkeyts=entrydetails.get(COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name());
        // Values are trimmed first, so text made only of spaces counts as blank.
        if (brandts.trim().equalsIgnoreCase("") || brandts == null) 
        {
        	alertUserP(this, "Alert!", "Select A Brand", "OK");
        }
        else 
        {
            if (categoryts.trim().equalsIgnoreCase("") || categoryts == null) 
            {
                alertUserP(this, "Alert!", "Select A Category", "OK");
            }
            else 
            {
                if (productnamets.trim().equalsIgnoreCase("") || productnamets == null) 
                {
                    alertUserP(this, "Alert!", "Select A Product", "OK");
                }
                else 
                {
                    if (mapstatusts.trim().equalsIgnoreCase("") || mapstatusts == null) 
                    {
                        alertUserP(this, "Alert!", "Select Stage Of Product", "OK");
                    }
                    else 
                    {
                        if (uomts.trim().equalsIgnoreCase("") || uomts == null) 
                        {
                            alertUserP(this, "Alert!", "Select UOM", "OK");
                        }
                        else 
                        {
                            if (annualpotentialts.trim().equalsIgnoreCase("") || annualpotentialts == null) 
                            {
                                alertUserP(this, "Alert!", "Enter Annual Potential", "OK");
                            }
                            else 
                            {
                            	// an empty actual quantity falls through to the "Enter Actual Quantiry" alert
                            	if(!actualquantityts.trim().equalsIgnoreCase("") && Double.parseDouble(annualpotentialts.trim())<Double.parseDouble(actualquantityts.trim()))
                            	{
                            		// The check is strictly less-than: an annual potential of 100
                            		// with an actual of 150 raises this alert, while equal values
                            		// such as 150 and 150 pass.
                            		alertUserP(this, "Alert!", "Annual Potential Must Be Greater Than Actual Quantity", "OK");
                            	}
                            	else 
                                {
                                    if (actualquantityts.trim().equalsIgnoreCase("") || actualquantityts == null) 
                                    {
                                        alertUserP(this, "Alert!", "Enter Actual Quantiry", "OK");
                                    }
                                    else 
                                    {
                                        if (typets.trim().equalsIgnoreCase("") || typets == null) 
                                        {
                                            alertUserP(this, "Alert!", "Select A Type", "OK");
                                        }
                                        else 
                                        {
                                            if (buyingfrequencyts.trim().equalsIgnoreCase("") || buyingfrequencyts == null) 
                                            {
                                                alertUserP(this, "Alert!", "Select A Buying Frequency", "OK");
                                            }
                                            else 
                                            {
                                                // Reached only when every field above is filled and
                                                // the annual potential is not below the actual
                                                // quantity.
                                                SaveEditSpanCop();
                                            }
                                        }
                                    }
								
                            	}
                            }
                        }
                    }
                }
            }
        }
	}
	/**
	 * Asks for confirmation first. Nothing is written unless the user taps Yes, and No just closes
	 * the dialog and leaves the form as it is.
	 */
	private void SaveEditSpanCop() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Are you sure ?").setTitle("Do You Want To Edit").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int id)
	            {
	                dialog.cancel();
	                // The record is filled from the snapshot taken by ValidateEditSpanCop, not
	                // read again from the views.
	                SpancopData spancop = new SpancopData();
	                spancop.setManu_code(manucodets);
	                spancop.setItem_code(itemcodets);
	                spancop.setProd_key(prodkeyts);
	                spancop.setMapping_status(mappingstatusts);
	                spancop.setActual_qty(actualquantityts);
	                spancop.setAnnual_qty(annualpotentialts);
	                spancop.setType(typets);
	                spancop.setUom(uomts);
	                spancop.setBuying_frequency(buyingfrequencyts);
	                spancop.setTarget_date(targetdatets);
	                spancop.setReplaced_brand(replacingbrandts);
	                spancop.setReplaced_product(replacingproductts);
	                spancop.setModified_by(modifiedbyts);
	                spancop.setStatus(statusts);
	                spancop.setBrand(brandts);
	                spancop.setProd_name(productnamets);
	                spancop.setCategory_name(categoryts);
	                spancop.setMap_status(mapstatusts);	                
	                // Every edit saved here stores the string "2" in is_synced_to_server.
	                spancop.setIs_synced_to_server("2");
	                spancop.setCp_key(cpkeyts);
	                
	                // editSpanCop's result counts as success when it is above -1. A result of -1
	                // or lower shows the failure toast and keeps the user on the form.
	                if (DSRApp.dsrLdbs.editSpanCop(DSRProductsEditScreen.this, spancop) > -1)
	                {
	                	// The static keys are blanked as soon as the local write succeeds and
	                	// before any upload, whichever branch follows.
	                	clearFields();
	                    // Without a network the edit stays only in the local database, and the
	                    // screen moves to the product list at once.
	                    if (isdUtils.isNetAvailable())
	                    {
	                        // The POST body is built from the whole cursor returned by
	                        // getasyncronizedspancoplist, not from spancop. The task moves to the
	                        // product list when it ends.
	                        new SyncToServerTask().execute(isdPreference.getBaseUrl() + "/UpdateAllEditedSpancop/");
	                    }
	                    else
	                    {
	                        Toast.makeText(DSRProductsEditScreen.this, "Saved locally", Toast.LENGTH_LONG).show();
	                        gotoDSRProductListScreen();
	                    }
	                }
	                else
	                {
	                    Toast.makeText(DSRProductsEditScreen.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
	                }
	            }
	        })
	        .setNegativeButton("No", new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int id)
	            {
	                dialog.cancel();
	            }
	        });
	        AlertDialog alert = builder.create();
	        alert.show();		
	}
	/**
	 * Resets only the static keys; the views keep their text.
	 */
	private void clearFields() {
        setManu_code("");
        setItem_code("");
        setProd_code("");
        setMap_status("");
        setMapping_status("");
	}
	/**
	 * Turns each cursor row into a JSON object whose keys are the column enum names and whose
	 * values are the column strings, keeping cursor order. Column indexes are looked up once,
	 * before the loop.
	 */
	private JSONArray getAsyncSpancopList() throws JSONException {
		JSONArray tJsonArray = new JSONArray();
		Cursor mCursor = DSRApp.dsrLdbs.getasyncronizedspancoplist(this);
		int columnIndexCpkey = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name());
		int columnIndexCmkey = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.cmkey.name());
		int columnIndexSekey = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.sekey.name());
		int columnIndexManucode = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.manu_code.name());
		int columnIndexItemcode = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.item_code.name());
		int columnIndexProdkey = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.prod_key.name());
		int columnIndexMappingstatus = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.mapping_status.name());
		int columnIndexActualqty = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.actual_qty.name());
		int columnIndexAnnualqty = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.annual_qty.name());
		int columnIndexType = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.type.name());
		int columnIndexUom = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.uom.name());
		int columnIndexBuyingfrequency = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.buying_frequency.name());
		int columnIndexAddeddate = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.added_date.name());
		int columnIndexAddedby = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.added_by.name());
		int columnIndexTargetDate = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.target_date.name());
		int columnIndexReplacedbrand = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.replaced_brand.name());
		int columnIndexReplacedproduct = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.replaced_product.name());
		int columnIndexLostdate = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.lost_date.name());
		int columnIndexLostreason = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.lost_reason.name());
		int columnIndexInsertstat = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.insert_stat.name());
		int columnIndexModifiedby = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.modified_by.name());
		int columnIndexModifiedon = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.modified_on.name());
		int columnIndexStatus = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.status.name());
		int columnIndexBrand = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.brand.name());
		int columnIndexProdname = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name());
		int columnIndexCategoryname = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.category_name.name());
		int columnIndexMapstatus = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name());
		int columnIndexRemarks = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.remarks.name());
		int columnIndexIssyncedtoserver = mCursor.getColumnIndex(COLOUMNS_CUSTOMERWISE_TARGET.is_synced_to_server.name());
		// The do-while reads the current row before moving on, so the cursor must arrive already
		// positioned on its first row.
		do
        {
            JSONObject json = new JSONObject();

            json.put(COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name(), mCursor.getString(columnIndexCpkey));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.cmkey.name(), mCursor.getString(columnIndexCmkey));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.sekey.name(), mCursor.getString(columnIndexSekey));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.manu_code.name(), mCursor.getString(columnIndexManucode));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.item_code.name(), mCursor.getString(columnIndexItemcode));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.prod_key.name(),mCursor.getString(columnIndexProdkey));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.mapping_status.name(), mCursor.getString(columnIndexMappingstatus));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.actual_qty.name(),mCursor.getString(columnIndexActualqty));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.annual_qty.name(),mCursor.getString(columnIndexAnnualqty));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.type.name(),mCursor.getString(columnIndexType));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.uom.name(),mCursor.getString(columnIndexUom));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.buying_frequency.name(), mCursor.getString(columnIndexBuyingfrequency));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.added_date.name(),mCursor.getString(columnIndexAddeddate));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.added_by.name(),mCursor.getString(columnIndexAddedby));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.target_date.name(),mCursor.getString(columnIndexTargetDate));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.replaced_brand.name(),mCursor.getString(columnIndexReplacedbrand));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.replaced_product.name(),mCursor.getString(columnIndexReplacedproduct));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.lost_date.name(), mCursor.getString(columnIndexLostdate));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.lost_reason.name(),mCursor.getString(columnIndexLostreason));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.insert_stat.name(),mCursor.getString(columnIndexInsertstat));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.modified_by.name(),mCursor.getString(columnIndexModifiedby));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.modified_on.name(),mCursor.getString(columnIndexModifiedon));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.status.name(),mCursor.getString(columnIndexStatus));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.brand.name(),mCursor.getString(columnIndexBrand));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name(),mCursor.getString(columnIndexProdname));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.category_name.name(), mCursor.getString(columnIndexCategoryname));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.map_status.name(),mCursor.getString(columnIndexMapstatus));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.remarks.name(),mCursor.getString(columnIndexRemarks));
            json.put(COLOUMNS_CUSTOMERWISE_TARGET.is_synced_to_server.name(),mCursor.getString(columnIndexIssyncedtoserver));
            
            System.out.println("json string is"+json.toString());
            tJsonArray.put(json);
        }
        while (mCursor.moveToNext());
        // The cursor is closed here, once every row has been read.
        mCursor.close();
        System.out.println("jsonqrray string is"+tJsonArray.toString());
        return tJsonArray;	}
	/**
	 * The screen's one dialog is reused. While it is showing, only its message changes; otherwise
	 * a new indeterminate dialog is shown. onDestroy dismisses it.
	 */
	private void updateProgress(String message)
    {
        if (pdialog != null && pdialog.isShowing())
        {
            pdialog.setMessage(message);
        }
        else
        {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }
    
    /**
     * Does nothing when no dialog exists or when it is already hidden.
     */
    private void dismissProgress()
    {
        if (pdialog != null && pdialog.isShowing())
        {
            pdialog.dismiss();
        }
    }
    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps the progress dialog from outliving the
        // activity's window.
        dismissProgress();
        super.onDestroy();
    }
    /**
     * Brings an existing product list to the front; every outcome of a successful local save ends
     * here.
     */
    private void gotoDSRProductListScreen()
    {
        startActivity(new Intent(this, DSRProductListScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
	
	/**
	 * Set by the sync task to the URL it posts to, and used for its request and its log line.
	 */
	private String uriInProgress;
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs on a
	 * worker thread. The task's result is the response body, or null.
	 */
	class SyncToServerTask extends AsyncTask<String, String, String>
    {
        private int operationType;
        
        @Override
        protected String doInBackground(String... urls)
        {
            uriInProgress = urls[0];
            Log.e("postUrl : ", uriInProgress);
            
            // A new client is made for each run, and its connection manager is shut down in the
            // finally block whatever the outcome.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            
            try
            {
                String jsonString = "";
                try
                {
                    // The server receives one object whose "vals" key holds the array of rows.
                    jsonString = new JSONObject().put("vals",getAsyncSpancopList()).toString();

                    Log.e("jsonString : ", jsonString);
                }
                catch (JSONException e1)
                {
                    // If building the JSON fails, the POST still goes out, with jsonString left at
                    // its starting value.
                    e1.printStackTrace();
                    Log.e("JSONException : ", e1.toString());
                }
                StringEntity se = new StringEntity(jsonString);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                
                // BasicResponseHandler returns the body for 2xx replies and throws
                // HttpResponseException, a ClientProtocolException, for status 300 and above; that
                // ends in a null result.
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                return httpclient.execute(httppost, responseHandler);
            }
            catch (ClientProtocolException e)
            {
                Log.e("ClientProtocolException : ", e.toString());
            }
            catch (IOException e)
            {
                Log.e("IOException : ", e.toString());
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached only after a caught exception; a null result makes onPostExecute report a
            // local-only save.
            return null;
        }
        
        @Override
        protected void onPreExecute()
        {
            // Shows the screen's progress dialog, or reuses it, before the upload starts.
            updateProgress(PROGRESS_MSG);
        }
        
        @Override
        protected void onPostExecute(String responseString)
        {
            Log.e("responseString : ", "" + responseString);
            // The dialog is dismissed first, so every branch below leaves the screen free to use.
            dismissProgress();
            // A null result means there was no usable reply, so the edit is reported as saved
            // locally only.
            if (responseString == null)
            {
                Toast.makeText(DSRProductsEditScreen.this, "Updated Local Database", Toast.LENGTH_LONG).show();
                gotoDSRProductListScreen();
            }
            else
            {
                try
                {
                    // The response must be a JSON array with an object for each uploaded row. An
                    // empty array or non-array text throws JSONException, which is caught. The user
                    // is then told that only the local database holds the edit.
                    JSONArray jArray = new JSONArray(responseString);
                    // Only the first object's status decides whether the batch counts as accepted.
                    // If it lacks "status" or holds anything but success, no row is marked, even
                    // when later rows say success.
                    JSONObject responseJson = jArray.getJSONObject(0);
                    if (responseJson.has("status"))
                    {
                        if (responseJson.getString("status").equalsIgnoreCase("success"))
                        {
                            // Each row the server took is marked synced, so it is not sent again.
                            // The method then returns early, skipping the toast below.
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                JSONObject rowJson = jArray.getJSONObject(i);
                                // optString gives an empty string for a row without a status, so
                                // such a row is not marked.
                                if (rowJson.optString("status").equalsIgnoreCase("success"))
                                {
                                    // A successful row without cp_key makes getString throw. Rows
                                    // handled before it stay marked, and the catch leads to the
                                    // local-only message.
                                    DSRApp.dsrLdbs.updateSpancopSynced(DSRProductsEditScreen.this, rowJson.getString(COLOUMNS_CUSTOMERWISE_TARGET.cp_key.name()));
                                }
                            }
                            Toast.makeText(DSRProductsEditScreen.this, "Updated Live Database", Toast.LENGTH_LONG).show();
                            gotoDSRProductListScreen();
                            return;
                        }
                    }
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                    Log.e("JSONException : ", e1.toString());
                }
                // Reached when the first object lacks a success status or parsing threw. Either
                // way, the user sees the local-only message and goes to the product list.
                Toast.makeText(DSRProductsEditScreen.this, "Updated Local Database", Toast.LENGTH_LONG).show();
                gotoDSRProductListScreen();
            }
        }
    }
}
