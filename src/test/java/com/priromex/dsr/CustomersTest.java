/*
 * Robolectric tests that walk the customer screens against a seeded database. They cover launcher
 * search, the customer detail, the product-target list, the target editor and its pickers, and
 * saving offline or to a local HTTP stub. setUp gives each test a fresh install with two customers
 * and one target each, so a product list showing a single entry proves it filters by customer.
 * Robolectric only records started intents, so each screen is built from the intent the previous
 * one started. The editor's pickers write back into the open editor and into static getters the
 * tests read.
 */
package com.priromex.dsr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.priromex.dsr.activity.DSRCategoryListScreen;
import com.priromex.dsr.activity.DSRCustDetailScreen;
import com.priromex.dsr.activity.DSRCustListScreen;
import com.priromex.dsr.activity.DSREditProgScreen;
import com.priromex.dsr.activity.DSRProductCategoryListScreen;
import com.priromex.dsr.activity.DSRProductListScreen;
import com.priromex.dsr.activity.DSRProductsEditScreen;
import com.priromex.dsr.activity.DSRStageOfProductsListScreen;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.config.DSRAppConstant;
import com.priromex.salesexec.R;
import com.sun.net.httpserver.HttpServer;

import crmstub.CrmBackendStub;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Search and pick a customer, its product targets, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	/**
	 * Table name as text, used both to seed rows and to read saved values back.
	 */
	private static final String TARGETS = "aerp_customerwise_target";

	@Before
	public void setUp() {
		DSRTestDB.freshInstall();
		// Customer c1 owns the target cp1 used by most tests; its area and email are what the
		// detail screen must show.
		DSRTestDB.insert("aerp_contact_master", "cmkey", "c1", "company_name", "Alpha Traders", "area_name", "Guindy", "cmp_email", "a@alpha.in");
		DSRTestDB.insert("aerp_contact_master", "cmkey", "c2", "company_name", "Beta Stores");
		// The c1 target: annual 100, actual 40, type Regular, stage key s1 shown as Suspect,
		// target date 15-01-2027, and already marked synced.
		DSRTestDB.insert(TARGETS, "cp_key", "cp1", "cmkey", "c1", "manu_code", "m1", "item_code", "i1", "prod_key", "p1",
				"brand", "Acme", "category_name", "Pipes", "prod_name", "PVC Pipe", "map_status", "Suspect", "mapping_status", "s1",
				"uom", "Nos", "annual_qty", "100", "actual_qty", "40", "type", "Regular", "buying_frequency", "Monthly",
				"target_date", "15-01-2027", "is_synced_to_server", "1");
		// A target of customer c2, which must not appear in c1's product list.
		DSRTestDB.insert(TARGETS, "cp_key", "cp2", "cmkey", "c2", "prod_name", "Other customer's");
	}

	/** Picks the customer on the launcher and opens its first product target in the editor. */
	private DSRProductsEditScreen openEditor() {
		DSRCustListScreen list = Robolectric.buildActivity(DSRCustListScreen.class).setup().get();
		((EditText) list.findViewById(R.id.et_search_hint)).setText("alp");
		ListView customers = (ListView) list.findViewById(R.id.nameEntryList);
		// After the "alp" search only c1 matches, so item 0 is that customer.
		shadowOf(customers).performItemClick(0);
		// The click only records the intent; the detail screen is checked by class here but not
		// built.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DSRCustDetailScreen.class.getName(), detail.getComponent().getClassName());

		// Built without an intent, so it relies on the customer picked on the launcher; a count of
		// one shows that cp2 is left out.
		DSRProductListScreen products = Robolectric.buildActivity(DSRProductListScreen.class).setup().get();
		ListView entries = (ListView) products.findViewById(R.id.entryList);
		assertEquals(1, entries.getAdapter().getCount());
		shadowOf(entries).performItemClick(0);
		// The editor is built from the intent the product list started, as real navigation would
		// pass it.
		return Robolectric.buildActivity(DSRProductsEditScreen.class, shadowOf(products).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Turns the next started intent into its class for assertEquals; an unknown class becomes an
	 * assertion failure, and no started intent gives a NullPointerException.
	 */
	private static Class<?> nextScreen(Activity activity) {
		try {
			return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The save button first asks for confirmation; the save runs on the positive button, and
	 * idling the main looper lets posted work such as toasts and navigation finish.
	 */
	private static void confirmSave(DSRProductsEditScreen editor) {
		editor.findViewById(R.id.editspancopbutton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchListsOnlyMatchingNamesAndTheDetailShowsThePickedOne() {
		DSRCustListScreen list = Robolectric.buildActivity(DSRCustListScreen.class).setup().get();
		ListView customers = (ListView) list.findViewById(R.id.nameEntryList);
		// An empty search lists both seeded customers.
		assertEquals(2, customers.getAdapter().getCount());
		((EditText) list.findViewById(R.id.et_search_hint)).setText("BETA");
		// Upper-case "BETA" still matches c2's mixed-case name, so matching ignores case.
		assertEquals(1, customers.getAdapter().getCount());
		assertEquals("Beta Stores", customers.getAdapter().getItem(0));

		((EditText) list.findViewById(R.id.et_search_hint)).setText("alpha");
		shadowOf(customers).performItemClick(0);
		// The detail screen is built from the launcher's intent and must show c1's seeded name,
		// area and email.
		Activity detail = Robolectric.buildActivity(DSRCustDetailScreen.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Alpha Traders", text(detail, R.id.tv_customer_name));
		assertEquals("Guindy", text(detail, R.id.tv_customer_area_name));
		assertEquals("a@alpha.in", text(detail, R.id.tv_customer_email));
	}

	@Test
	public void theUnitPreferenceHidesTheCustomersOfOtherUnits() {
		DSRTestDB.insert("aerp_contact_master", "cmkey", "c3", "company_name", "Alpine Tiles", "unit_key", "u2");
		// Only c3 has unit_key u2; with that unit preferred, c1 and c2, which have no unit key,
		// drop out of the list.
		DSRApp.dsrPreference.setUnitKey("u2");
		DSRCustListScreen list = Robolectric.buildActivity(DSRCustListScreen.class).setup().get();
		ListView customers = (ListView) list.findViewById(R.id.nameEntryList);
		assertEquals(1, customers.getAdapter().getCount());
		assertEquals("Alpine Tiles", customers.getAdapter().getItem(0));
	}

	@Test
	public void theEditorHoldsTheRowOfTheTappedTarget() {
		DSRProductsEditScreen editor = openEditor();
		// The header shows the customer's name, while the fields show the tapped target row.
		assertEquals("Alpha Traders", text(editor, R.id.header_title));
		assertEquals("PVC Pipe", text(editor, R.id.edit_productname));
		assertEquals("Suspect", text(editor, R.id.edit_stageofproducts));
		assertEquals("100", text(editor, R.id.edit_annualpotential));
		assertEquals("15-01-2027", text(editor, R.id.edit_targetdate));

		editor.findViewById(R.id.edit_targetdate).performClick();
		DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so month 1 and day 20 show as 20-02-2027.
		dates.updateDate(2027, 1, 20);
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20-02-2027", text(editor, R.id.edit_targetdate));
		// The static current event of the plan screen gets the same date, followed by a single
		// space.
		assertEquals("20-02-2027 ", DSREditProgScreen.currentEvent.getTo_date_time());

		((TextView) editor.findViewById(R.id.edit_targetdate)).setText("");
		// With the field emptied, the picker must open on today, which is checked by its year.
		editor.findViewById(R.id.edit_targetdate).performClick();
		DatePickerDialog today = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), today.getDatePicker().getYear());
	}

	@Test
	public void savingOfflineChangesTheRowAndSaysSavedLocally() {
		// A null active network makes the connectivity check report offline, so the save stays
		// local.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DSRProductsEditScreen editor = openEditor();
		((EditText) editor.findViewById(R.id.edit_annualpotential)).setText("120");
		confirmSave(editor);

		// The local row itself changes: the new annual quantity and status Edited.
		assertEquals("120", DSRTestDB.value(TARGETS, "annual_qty", "cp_key = 'cp1'"));
		assertEquals("Edited", DSRTestDB.value(TARGETS, "status", "cp_key = 'cp1'"));
		assertEquals("Saved locally", ShadowToast.getTextOfLatestToast());
		// After saving, the editor returns to the product list.
		assertEquals(DSRProductListScreen.class, nextScreen(editor));
	}

	@Test
	public void savingOnlineUploadsTheEditedRow() throws Exception {
		// Port 0 lets the system pick a free port, and the base URL is built from the port it got.
		HttpServer backend = CrmBackendStub.start(0);
		try {
			DSRApp.dsrPreference.setBaseUrl("http://127.0.0.1:" + backend.getAddress().getPort());
			// Background tasks wait on a paused executor, so runAll can run the upload at a chosen
			// point after the confirmation.
			PausedExecutorService background = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(background);
			DSRProductsEditScreen editor = openEditor();
			((EditText) editor.findViewById(R.id.edit_annualquantity)).setText("55");
			confirmSave(editor);
			// Runs the upload; idling then delivers its result to the main thread.
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();

			// The stub keeps uploaded targets by cp_key, and actual_qty must arrive as the edited
			// 55.
			assertEquals("55", CrmBackendStub.spancops.get("cp1").getString("actual_qty"));
			// The local row is flagged as synced once the upload has gone through.
			assertEquals("1", DSRTestDB.value(TARGETS, "is_synced_to_server", "cp_key = 'cp1'"));
			assertEquals("Updated Live Database", ShadowToast.getTextOfLatestToast());
			assertEquals(DSRProductListScreen.class, nextScreen(editor));
		} finally {
			backend.stop(0);
		}
	}

	@Test
	public void anEmptyRequiredFieldOrAnActualAboveThePotentialShowsItsAlertAndSavesNothing() {
		DSRProductsEditScreen editor = openEditor();
		((EditText) editor.findViewById(R.id.edit_annualquantity)).setText("");
		// An empty actual quantity raises the alert before any write, so the row keeps 40.
		editor.findViewById(R.id.editspancopbutton).performClick();

		assertEquals("Enter Actual Quantiry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("40", DSRTestDB.value(TARGETS, "actual_qty", "cp_key = 'cp1'"));

		((EditText) editor.findViewById(R.id.edit_annualquantity)).setText(" 100.5");
		// An actual of " 100.5", leading space included, is above the annual 100 and must raise
		// the second alert.
		editor.findViewById(R.id.editspancopbutton).performClick();
		assertEquals("Annual Potential Must Be Greater Than Actual Quantity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pickingACategoryAProductAndAStageWritesBackToTheEditor() {
		// Two categories of manufacturer m1 and one of m9; the target's m1 should limit the list
		// to two.
		DSRTestDB.insert("aerp_category_master", "manu_code", "m1", "item_code", "i1", "category_name", "Pipes");
		DSRTestDB.insert("aerp_category_master", "manu_code", "m1", "item_code", "i2", "category_name", "Fittings");
		DSRTestDB.insert("aerp_category_master", "manu_code", "m9", "item_code", "i9", "category_name", "Other brand's");
		DSRTestDB.insert("aerp_product_master", "manu_code", "m1", "item_code", "i2", "prod_key", "p2", "prod_name", "Elbow");
		DSRTestDB.insert("aerp_product_master", "manu_code", "m1", "item_code", "i1", "prod_key", "p1", "prod_name", "PVC Pipe");
		// Stage rows pair a key with a display name; s2/Prospect is the one the later search
		// should find.
		DSRTestDB.insert("aerp_stage_master", "keys", "s1", "displayname", "Suspect");
		DSRTestDB.insert("aerp_stage_master", "keys", "s2", "displayname", "Prospect");
		DSRProductsEditScreen editor = openEditor();

		editor.findViewById(R.id.edit_category).performClick();
		Activity categories = Robolectric.buildActivity(DSRCategoryListScreen.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		ListView categoryList = (ListView) categories.findViewById(R.id.categorylist);
		assertEquals(2, categoryList.getAdapter().getCount());
		// Fittings comes first although Pipes was inserted first.
		assertEquals("Fittings", categoryList.getAdapter().getItem(0));
		shadowOf(categoryList).performItemClick(0);
		// The pick is written into the editor that is still open, and the category screen then
		// returns to the editor.
		assertEquals("Fittings", text(editor, R.id.edit_category));
		assertEquals(DSRProductsEditScreen.class, nextScreen(categories));

		editor.findViewById(R.id.edit_productname).performClick();
		Activity products = Robolectric.buildActivity(DSRProductCategoryListScreen.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		ListView productList = (ListView) products.findViewById(R.id.productcategorylist);
		// After picking Fittings (item i2), only Elbow is offered, not PVC Pipe of item i1.
		assertEquals(1, productList.getAdapter().getCount());
		shadowOf(productList).performItemClick(0);
		assertEquals("Elbow", text(editor, R.id.edit_productname));
		// The product key is read through a static getter, so the pick is visible without any
		// intent.
		assertEquals("p2", DSRProductsEditScreen.getProd_code());
		// The return uses REORDER_TO_FRONT, which brings the existing editor forward instead of
		// creating another one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(products).getNextStartedActivity().getFlags());

		editor.findViewById(R.id.edit_stageofproducts).performClick();
		Activity stages = Robolectric.buildActivity(DSRStageOfProductsListScreen.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		// Clears recorded close-guard errors, so the check after the search counts only cursors
		// left open by filtering.
		ShadowCloseGuard.reset();
		((EditText) stages.findViewById(R.id.edit_stage_of_product_search)).setText("pro");
		assertEquals("cursors left open", 0, ShadowCloseGuard.getErrors().size());
		ListView stageList = (ListView) stages.findViewById(R.id.stageofproductlist);
		// "pro" matches Prospect but not Suspect.
		assertEquals(1, stageList.getAdapter().getCount());
		shadowOf(stageList).performItemClick(0);
		assertEquals("Prospect", text(editor, R.id.edit_stageofproducts));
		// The stage key, not its display name, becomes the mapping status.
		assertEquals("s2", DSRProductsEditScreen.getMapping_status());
	}

	/** Opens a picker on the editor and gives back its dialog. */
	private static Dialog openPicker(DSRProductsEditScreen editor, int field) {
		editor.findViewById(field).performClick();
		// Showing the dialog fragment is posted, so the looper must idle before the dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theBuyingFrequencyListFollowsTheChosenType() {
		DSRProductsEditScreen editor = openEditor();
		Dialog types = openPicker(editor, R.id.edit_type);
		NumberPicker typePicker = (NumberPicker) types.findViewById(R.id.string_picker);
		assertArrayEquals(DSRAppConstant.PRODUCT_TYPES, typePicker.getDisplayedValues());
		// Index 1 of PRODUCT_TYPES is Project, as the next assertions show.
		typePicker.setValue(1);
		((AlertDialog) types).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Project", text(editor, R.id.edit_type));
		// Changing the type clears the chosen buying frequency, since the old value may not be in
		// the new list.
		assertEquals("", text(editor, R.id.edit_buyingfrequency));

		Dialog frequencies = openPicker(editor, R.id.edit_buyingfrequency);
		NumberPicker frequencyPicker = (NumberPicker) frequencies.findViewById(R.id.string_picker);
		// For Project, the frequency picker offers the project list.
		assertArrayEquals(DSRAppConstant.BUYING_FREQUENCY_PROJECT, frequencyPicker.getDisplayedValues());
		// Dismissing runs the picker's dismiss callback before the next picker opens.
		frequencies.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		((TextView) editor.findViewById(R.id.edit_type)).setText("Regular");
		// Setting the type text directly is enough: the frequency list follows the field's current
		// text when the picker opens.
		frequencyPicker = (NumberPicker) openPicker(editor, R.id.edit_buyingfrequency).findViewById(R.id.string_picker);
		assertArrayEquals(DSRAppConstant.BUYING_FREQUENCY_REGULAR, frequencyPicker.getDisplayedValues());
	}
}
