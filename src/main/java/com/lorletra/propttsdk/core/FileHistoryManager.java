/*
 * Stores file-share server details (IP, port, SSL flag, token) in a local SQLite table keyed by an
 * integer media id, behind a process-wide singleton. The constructor opens or creates the
 * database, records a schema version in TB_Version, and recreates TB_FileShare when the stored
 * version is older than DB_VERSION. Writes insert a row, or update it when the id already exists.
 * Reads return JSON with the same keys that writes consume. Errors are printed and swallowed, so
 * callers see an empty result or no change.
 */
package com.lorletra.propttsdk.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

import org.json.JSONObject;

public class FileHistoryManager {
	private final String TAG = getClass().getSimpleName();
	public static final int DB_VERSION = 1;
	
	private static FileHistoryManager instance = null;
	private Context context;
	SQLiteDatabase sqliteDB = null;

	private FileHistoryManager(Context context) {
		// With a null context sqliteDB stays null, so the item methods fail inside their catch
		// blocks and do nothing or return empty JSON.
		if (context == null)
			return;

		this.context = context;

		try {

			String dbPath = context.getDatabasePath("fileInSDK.db").getPath();
			File file = new File(dbPath);

			// The databases directory may not exist yet, and openOrCreateDatabase needs it.
			if (!file.exists()) {
				File dir = file.getParentFile();
				dir.mkdirs(); // Create parent directory if not exists
			}

			sqliteDB = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			sqliteDB.execSQL("CREATE TABLE IF NOT EXISTS TB_Version (VersionNo INTEGER)");
			Cursor c = sqliteDB.rawQuery("SELECT VersionNo FROM TB_Version;", null);
			int currentVersion = 0;
			// On first run the version table is empty: DB_VERSION is inserted, but currentVersion
			// stays 0, so the share table is still created below.
			if(c.moveToNext())
				currentVersion = c.getInt(0);
			else
				sqliteDB.execSQL("INSERT INTO TB_Version (VersionNo) VALUES (" + DB_VERSION + ")");
			c.close();
			
			// Recreate the share table when the stored schema is older
			if (currentVersion < DB_VERSION) {
				// The drop fails when the table does not exist yet. That error is caught so
				// creation still runs.
				try{
					sqliteDB.execSQL("DROP TABLE TB_FileShare");
				}catch (SQLiteException e) {
					e.printStackTrace();
				}
				
				// Id is INTEGER PRIMARY KEY, so inserting an existing id raises the constraint
				// exception that addFileShareItem handles.
				sqliteDB.execSQL(
						"CREATE TABLE TB_FileShare(" +
							"Id INTEGER PRIMARY KEY," +
							"ServerIP TEXT," +
							"ServerPort INTEGER," +
							"UseSSL INTEGER," +
							"FOTP TEXT," +
							"CreateTime DATETIME," +
							"Reserved1 INTEGER DEFAULT 0," +
							"Reserved2 INTEGER DEFAULT 0," +
							"Reserved3 TEXT DEFAULT NULL," +
							"Reserved4 TEXT DEFAULT NULL" +
						")");
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}	
	}

	public static FileHistoryManager getInstance(Context context) {
		if (instance == null)
			instance = new FileHistoryManager(context);
		return instance;
	}
	
	/**
	 * json must hold serverIP, serverPort, useSSL and fotp. A missing key throws JSONException
	 * before any SQL runs, so nothing is written.
	 */
	public void addFileShareItem(int mdid, JSONObject json){
		String 
			serverIP = "",
			fotp = "";
		int
			tmpIsUseSSL = 0,
			serverPort = 0;
		try {
			serverIP = json.getString("serverIP");
			serverPort = json.getInt("serverPort");
			tmpIsUseSSL = json.getBoolean("useSSL") ? 1 : 0;
			fotp = json.getString("fotp");
			
			// The text values go in as bound parameters, while the numbers are concatenated. The
			// SSL flag is stored as 1 or 0.
			String stmt = "INSERT INTO TB_FileShare ( Id, ServerIP, ServerPort, UseSSL, FOTP, CreateTime ) values (" + 
					mdid + ", " +  				// Id
					"?, "+ 						// ServerIP
					serverPort + ", " +				// ServerPort
					tmpIsUseSSL + ", "+	 			// UseSSL
					"?, "+ 						// FOTP
					"datetime('now')" +				// CreateTime
							" )";
			sqliteDB.execSQL(stmt, new Object[] { serverIP, fotp });
		} catch (SQLiteConstraintException e){
			// Row already exists: update it instead
			String stmt = "UPDATE TB_FileShare SET ServerIP=?" +
					", ServerPort=" + serverPort +
					", UseSSL=" + tmpIsUseSSL +
					", FOTP=? " + "WHERE Id=" + mdid;
			sqliteDB.execSQL(stmt, new Object[] { serverIP, fotp });
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	public JSONObject getFileShareItem(int mediaDataId){
		// Stays empty when no row matches the id or the query fails.
		JSONObject json = new JSONObject(); 
		String selectStmt = "SELECT ServerIP, ServerPort, UseSSL, FOTP FROM TB_FileShare " +
				"WHERE Id=" + mediaDataId;
		try{
			Cursor cursor = sqliteDB.rawQuery(selectStmt, null);
			if(cursor.moveToNext()){
				String 
					ip = cursor.getString(0),
					fotp = cursor.getString(3);
				int 
					port = cursor.getInt(1);
				boolean
					isUseSSL = cursor.getInt(2) > 0;
				
				json.put("serverIP", ip);
				json.put("serverPort", port);
				json.put("useSSL", isUseSSL);
				json.put("fotp", fotp);
			}
			cursor.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void removeFileShareItem(int mediaDataId){
		try{
			// Deleting an id that has no row is a no-op.
			String deleteStmt = "DELETE FROM TB_FileShare WHERE Id=" + mediaDataId;
			sqliteDB.execSQL(deleteStmt);
		}catch(Exception e) {
			e.printStackTrace();
		} 
	}
}
