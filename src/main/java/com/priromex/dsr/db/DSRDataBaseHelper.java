/*
 * Wraps one SQLite file, isteerdsr.db, at a fixed path. checkDataBase tests whether the file
 * exists, openDataBase opens it into the public dsrDB field, and fetchAll and fetchSelected query
 * through that handle. openDataBase must therefore run before any fetch, because dsrDB stays null
 * until then. onCreate and onUpgrade are empty, so the database made by getWritableDatabase has no
 * tables. close shuts both dsrDB and the helper's own connection.
 */
package com.priromex.dsr.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DSRDataBaseHelper extends SQLiteOpenHelper{

    private final Context myContext;
    
    public SQLiteDatabase dsrDB;
    public DSRDataBaseHelper(Context context){
        // Version 1. Raising it would call onUpgrade, which does nothing.
        super(context, "isteerdsr.db", null, 1);
        this.myContext = context;
        Log.d("inside DBH", "constructor");
    }
	
    public void createDataBase() throws IOException{

        boolean dbExist = checkDataBase();

        // An existing file is left untouched; only a missing one leads to getWritableDatabase.
        if(dbExist){
            //do nothing - database already exist
                        Log.d("inside DBH", "dBExist");
        }else{
                        Log.d("inside DBH", "dB not Exist");
        //By calling this method an empty database will be created into the default system path of your application 
        this.getWritableDatabase();

    }

}

public void reCreateDataBase() throws IOException{
        Log.d("inside DBH", "recreate dB");	
        // Unlike createDataBase, this skips the existence check. getWritableDatabase opens the
        // helper's file, or creates it empty if it is absent.
        this.getWritableDatabase();
}
 //Check that the database exists here: /data/data/package name/databases/
	public boolean checkDataBase() {
		         Log.e("inside DBH", "check_database");
		        boolean dbExist = false;
		        try {
		            // checkDataBase, copyDataBase and openDataBase each use this same literal
		            // path, so a change must be made in all three.
		            String myPath = "/data/data/com.priromex.salesexec/databases/isteerdsr.db";
		            File dbfile = new File(myPath);
		            dbExist = dbfile.exists();
		            // Defines if database exist or not it returns true or false according to this.
		        } catch (SQLiteException e) {
		            Log.e("inside DBH", "check_database"+ e.getMessage()+ e.getStackTrace());
		            e.printStackTrace();
		        }
		        return dbExist;
    }
		   //Copy the database from assets
		private void copyDataBase() throws IOException{
			 Log.d("inside DBH", "copy_database");
			InputStream myInput = myContext.getAssets().open("isteerdsr.db");
			String outFileName = "/data/data/com.priromex.salesexec/databases/isteerdsr.db";
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// length bytes actually read, not the whole 1024-byte buffer.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}
		
		public void upgradeDataBase() throws IOException{
					
		}
		 @Override
	    public void onCreate(SQLiteDatabase db) {
					
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					
	    }

		public void openDataBase() throws SQLException {
			        Log.d("inside DBH", "open_database");
			        String myPath = "/data/data/com.priromex.salesexec/databases/isteerdsr.db";
			        // CREATE_IF_NECESSARY makes an empty file if none exists.
			        // NO_LOCALIZED_COLLATORS skips the locale metadata setup.
			        dsrDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}

		// for retrieving all elements from the database:
		public Cursor fetchAll(String table, String[] columns) {
			
			// With no selection, every row is returned. An empty result comes back as an empty
			// cursor, not null, unlike fetchSelected.
			Cursor mCursor = dsrDB.query(table, columns, null, null, null,
			                    null, null);
			 if(mCursor!=null){
				 if(mCursor.getCount()!=0){
					 mCursor.moveToFirst();
					 Log.d("fetchAll","notNull");
					 Log.d("count",mCursor.getCount()+"");
				 }
			 }
	       return mCursor;
		}
		
		// for retrieving selected elements from the database:
		public Cursor fetchSelected(String table, String[] columns, String selection, String[] args) {
			Log.d("inside","fetchSelected");
			// selection is a single column name, and "=?" is appended to it. For example,
			// selection "cmkey" with args {"42"} gives WHERE cmkey=?, bound to 42. args must
			// therefore hold exactly one value.
			Cursor mCursor = dsrDB.query(table, columns,
								selection+"=?", args, null,
						        null, null);
			// No rows gives null rather than an empty cursor, which is closed here, so callers must
			// check for null. A non-null result is on its first row.
			if(mCursor!=null&&mCursor.getCount()!=0){
				if(mCursor.moveToFirst()){
					Log.d("mCursor","not null");
				}else{
					mCursor.close();
					mCursor=null;
				}
			}else{
				if(mCursor!=null){
					mCursor.close();
				}
				mCursor=null;
			}

       return mCursor;
		}

		public void alertUserP(Context context,final String msg,final String btn) {
			        // The dialog needs a context that can show a window, such as an Activity. It
			        // cannot be dismissed by back or an outside touch, only by its one button.
			        AlertDialog.Builder builder = new AlertDialog.Builder(context);
			        builder.setMessage(msg)
			                .setCancelable(false)
			                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
			                	public void onClick(final DialogInterface dialog, final int id) {
			                                dialog.cancel();
			                        }
			        });
			        AlertDialog alert = builder.create();
			        alert.show();
		}

		@Override
	    public synchronized void close() {
	            Log.d("inside  DBH", "close_database");
	            // dsrDB is opened directly by openDataBase, not through the helper, so super.close
	            // alone would not close it.
	            if(dsrDB != null){ 
	            		dsrDB.close();
	            }
	            super.close();
	    }
		
}
