/*
 * Keeps chat rows in one SQLite table named chat, opened through the SQLCipher open helper and
 * reached through a lazily created shared instance. onCreate builds the version 8 schema, and
 * onUpgrade adds columns to version 4 to 7 files or rebuilds older ones. Reads go through the
 * synchronized queryChat overloads and writes go through insertChat or direct SQL. The date
 * lookups, deleteChatDB and deleteWhere filter by account and server address, and deleteById does
 * not. deleteChatDB trims history to a count, deletes the files the removed rows point to, and
 * then resets the unread counters held by PttRepository.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public final class ChatDatabase extends SQLiteOpenHelper
{
	/**
	 * Set by the first getInstance call and returned from then on, so context arguments passed to
	 * later calls are ignored.
	 */
	public static ChatDatabase instance;

	/**
	 * Starts at -1 and is set back to -1 by deleteChatDB after a trim.
	 */
	public int lastId;

	/**
	 * Context from the first getInstance call; deleteChatDB and deleteWhere use it to reach
	 * PttRepository for the current account and server.
	 */
	public Context context;

	public static ChatDatabase getInstance(Context context)
	{
		ChatDatabase chatDatabase = ChatDatabase.instance;
		if (chatDatabase == null)
		{
			// Version 8 must match the last step in onUpgrade; raising it without a matching step
			// leaves upgraded tables without the new columns.
			chatDatabase = new ChatDatabase(context, "chat.db2", null, 8);
			chatDatabase.lastId = -1;
			chatDatabase.context = context;
			ChatDatabase.instance = chatDatabase;
		}
		return chatDatabase;
	}

	public ChatDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		StringBuilder builder = new StringBuilder();
		// Fresh databases get these columns in this order. The last seven match the order in which
		// onUpgrade appends them, so fresh and upgraded tables have the same layout.
		ArrayList<Pair<String, String>> columns = new ArrayList<Pair<String, String>>();
		columns.add(new Pair("KEY_SERVER_ADDRESS", "TEXT"));
		columns.add(new Pair("KEY_ACCOUNT", "TEXT"));
		columns.add(new Pair("KEY_CHANNEL_ID", "INTEGER"));
		columns.add(new Pair("KEY_CELL_TYPE", "INTEGER"));
		columns.add(new Pair("KEY_READ", "INTEGER"));
		columns.add(new Pair("KEY_USERID", "TEXT"));
		columns.add(new Pair("KEY_USERNAME", "TEXT"));
		columns.add(new Pair("KEY_DATE", "TEXT"));
		columns.add(new Pair("KEY_MESSAGE", "TEXT"));
		columns.add(new Pair("KEY_IMAGE", "TEXT"));
		columns.add(new Pair("KEY_PICTURESTATE", "INTEGER"));
		columns.add(new Pair("KEY_FILESIZE", "INTEGER"));
		columns.add(new Pair("KEY_IMAGE_POSITION", "INTEGER"));
		columns.add(new Pair("KEY_CHANNEL_TYPE", "INTEGER"));
		columns.add(new Pair("KEY_CHATROOM_ID", "TEXT"));
		columns.add(new Pair("KEY_CHATROOM_NAME", "TEXT"));
		columns.add(new Pair("KEY_LOCATION", "TEXT"));
		columns.add(new Pair("KEY_FILE_CHANNELID", "INTEGER"));
		columns.add(new Pair("KEY_FILE_NAME", "TEXT"));
		columns.add(new Pair("KEY_FILE_PATH", "TEXT"));
		columns.add(new Pair("KEY_FILE_STATUS", "INTEGER"));
		
		for (Pair<String, String> item : columns)
		{
			builder.append(item.first);
			builder.append(" ");
			builder.append(item.second);
			builder.append(",");
		}
		
		// substring drops the trailing comma, so two columns produce "A TEXT,B INTEGER". With
		// AUTOINCREMENT, _id values only grow, and deleteChatDB depends on that to treat a higher
		// id as a newer row.
		sqLiteDatabase.execSQL("CREATE TABLE chat ( _id INTEGER PRIMARY KEY AUTOINCREMENT," + builder.substring(0, builder.length() - 1) + ");");

		try
		{
			// The index covers the account, server and channel filters used by the queries. A
			// failure here is only logged, so the table created above is kept.
			sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS chatdb_svraddr_accnt_chid ON chat (KEY_ACCOUNT, KEY_SERVER_ADDRESS, KEY_CHANNEL_ID, KEY_CELL_TYPE)");
		}
		catch (Exception e)
		{
			MiscUtils.logExceptionMessage(e, new StringBuilder("ChatDB rawQuery ========================== : "), "CHATDB");
		}
	}

	/**
	 * Versions 4 and later migrate in place step by step, so 6→8 runs 6→7 and then 7→8. Older
	 * versions drop the table and recreate it, which loses all rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		if (oldVersion == 4 && newVersion >= 5)
		{
			// The DEFAULT values make rows that already exist read as 0 or an empty string instead
			// of null.
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_CHANNEL_TYPE INTEGER DEFAULT 0");
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_CHATROOM_ID TEXT DEFAULT ''");
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_CHATROOM_NAME TEXT DEFAULT ''");
		}
		if (oldVersion >= 4 && oldVersion <= 5 && newVersion >= 6)
		{
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_LOCATION TEXT DEFAULT ''");
		}
		if (oldVersion >= 4 && oldVersion <= 6 && newVersion >= 7)
		{
			try
			{
				// At version 7 the index is dropped and rebuilt. Each statement logs its own
				// failure, so a failed drop does not stop the create.
				sqLiteDatabase.execSQL("DROP INDEX IF EXISTS chatdb_svraddr_accnt_chid");
			}
			catch (Exception e)
			{
				MiscUtils.logExceptionMessage(e, new StringBuilder("ChatDB rawQuery ========================== : "), "CHATDB");
			}
			
			try
			{
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS chatdb_svraddr_accnt_chid ON chat (KEY_ACCOUNT, KEY_SERVER_ADDRESS, KEY_CHANNEL_ID, KEY_CELL_TYPE)");
			}
			catch (Exception e)
			{
				MiscUtils.logExceptionMessage(e, new StringBuilder("ChatDB rawQuery ========================== : "), "CHATDB");
			}
		}
		if (oldVersion >= 4 && oldVersion <= 7 && newVersion >= 8)
		{
			// All four file columns are added together; a missing one would break the deleteChatDB
			// and deleteWhere queries that select KEY_FILE_PATH and KEY_FILE_NAME.
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_FILE_CHANNELID INTEGER DEFAULT 0");
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_FILE_NAME TEXT DEFAULT ''");
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_FILE_PATH TEXT DEFAULT ''");
			sqLiteDatabase.execSQL("ALTER TABLE chat ADD COLUMN KEY_FILE_STATUS INTEGER DEFAULT 0");
		}
		// The blocks above require oldVersion >= 4, so they never run on a table that onCreate has
		// just rebuilt with every column.
		if (oldVersion < 4)
		{
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chat");
			onCreate(sqLiteDatabase);
		}
	}
	
	/**
	 * Runs raw SQL on the readable database. After any exception it tries once more, and a second
	 * failure goes to the caller. The caller owns the returned cursor and must close it.
	 * Synchronization on the instance orders this call with insertChat and the other overload.
	 */
	public synchronized Cursor queryChat(String query)
	{
		Cursor cursor;
		try
		{
			cursor = getReadableDatabase().rawQuery(query, null);
		}
		catch (Exception e)
		{
			cursor = getReadableDatabase().rawQuery(query, null);
			e.getStackTrace();
		}
		return cursor;
	}

	/**
	 * Same as above, but args bind to the ? placeholders in order.
	 */
	private synchronized Cursor queryChat(String query, String[] args)
	{
		Cursor cursor;
		try
		{
			cursor = getReadableDatabase().rawQuery(query, args);
		}
		catch (Exception e)
		{
			cursor = getReadableDatabase().rawQuery(query, args);
			e.getStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the id of the new row, or -1 if the insert fails.
	 */
	public synchronized long insertChat(ContentValues cv)
	{
		return getWritableDatabase().insert("chat", null, cv);
	}
	
	/**
	 * Returns the largest KEY_DATE text for the channel, or null when no row matches. KEY_DATE is
	 * TEXT, so the newest date comes first only if stored dates sort correctly as strings.
	 * String.valueOf turns a null account or server into the text "null", which then matches no
	 * row.
	 */
	public final String getLastDateByChannel(int channelId, String serverAddress, String account)
	{
		final Locale english = Locale.ENGLISH;
		final Cursor query = this.queryChat(
				"SELECT KEY_DATE FROM chat WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ?"
						+ " AND KEY_CHANNEL_ID = '" + channelId + "' ORDER BY KEY_DATE DESC LIMIT 1",
				new String[] { String.valueOf(serverAddress), String.valueOf(account) });
		String date = null;
		// The cursor is closed on both branches before the date is returned.
		if (query.moveToFirst())
		{
			date = query.getString(0);
			query.close();
		}
		else
		{
			if (!query.isClosed())
			{
				query.close();
			}
		}
		return date;
	}
	
	/**
	 * Same lookup as getLastDateByChannel, with the chat room id bound as a third parameter in
	 * place of the channel literal.
	 */
	public final String getLastDateByChatroom(final String chatroomId, final String serverAddress, final String account) {
		final Locale english = Locale.ENGLISH;
		final Cursor query = this.queryChat("SELECT KEY_DATE FROM chat WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_CHATROOM_ID = ? ORDER BY KEY_DATE DESC LIMIT 1",
				new String[] { String.valueOf(serverAddress), String.valueOf(account), String.valueOf(chatroomId) });
		String date = null;
		if (query.moveToFirst()) {
			date = query.getString(0);
			query.close();
		}
		else {
			if (!query.isClosed()) {
				query.close();
			}
		}
		return date;
	}

	/**
	 * Keeps the newest limit rows of the current account that have cell type other than 4, deletes
	 * every older row, and deletes the files those rows point to.
	 */
	public final void deleteChatDB(String limit)
	{
		final PttRepository instance = PttRepository.getInstance(this.context);
		final Locale ENGLISH;

		int intValue;
		try
		{
			// Text that is not a number, such as "abc", makes the limit 10.
			intValue = Integer.valueOf(limit);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			intValue = 10;
		}

		ENGLISH = Locale.ENGLISH;
		final Record userAccount = instance.userAccount;

		// newest non-date row beyond the rows that are kept
		final String[] accountArgs = new String[] { String.valueOf(userAccount.title), String.valueOf(instance.serverUrl) };
		// With limit 10 and 25 rows of other types, OFFSET 10 returns the eleventh newest id, and
		// every row at or below that id is removed.
		Cursor query = this.queryChat(
				"SELECT _Id FROM chat WHERE KEY_CELL_TYPE != 4 AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC LIMIT 1 OFFSET " + intValue,
				accountArgs);

		int i;
		if (query.getCount() > 0 && query.moveToFirst())
		{
			i = query.getInt(0);
		}
		else
		{
			i = -1;
		}

		query.close();

		// i stays -1 when no more than limit such rows exist, and then nothing is deleted.
		if (i > 0)
		{
			// Returns the newest row of the account, which is the highest id above i. latestIsDate
			// records whether that row has cell type 4.
			query = this.queryChat("SELECT _Id, KEY_CELL_TYPE FROM chat WHERE _Id > " + i + " AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC LIMIT 1", accountArgs);

			boolean latestIsDate;
			if (query.getCount() > 0 && query.moveToFirst())
			{
				query.getInt(0);
				latestIsDate = (query.getInt(1) == 4);
			}
			else
			{
				latestIsDate = false;
			}

			query.close();
			// Walks every row in the deletion range, newest first, so the first type 4 row it
			// meets is the one nearest the kept rows.
			query = this.queryChat("SELECT _id, KEY_IMAGE, KEY_CELL_TYPE, KEY_FILE_PATH, KEY_FILE_NAME FROM chat WHERE _Id <= " + i + " AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC", accountArgs);

			if (query.getCount() > 0)
			{
				int keepFirst = -1;

				if (query.moveToFirst())
				{
					do
					{
						int id = query.getInt(0);
						String image = query.getString(1);
						int cellType = query.getInt(2);

						if (cellType == 4)
						{
							// When the newest row is not type 4, the highest type 4 row in the
							// range is spared through "_Id != keepFirst". For example, with i = 40
							// and type 4 rows at 38 and 20, row 38 is kept. Otherwise keepFirst
							// stays -1 and no row is excluded, because ids start at 1.
							if (latestIsDate != true)
							{
								if (keepFirst < 0)
								{
									keepFirst = id;
								}
							}
						}
						else
						{
							// A non-empty KEY_IMAGE path is deleted first. Only rows with no
							// image, cell type 15 or 16 and API 30 or later fall through to the
							// file path and name columns.
							if (image != null && !image.equals(""))
							{
								try
								{
									File file = new File(image);
									if (file.exists())
									{
										file.delete();
									}
								}
								catch (Exception e)
								{
									e.getStackTrace();
								}
							}
							else if ((cellType == 15 || cellType == 16) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
							{
								try
								{
									// The file is found by joining KEY_FILE_PATH and KEY_FILE_NAME
									// with "/".
									File file = new File(query.getString(3) + "/" + query.getString(4));
									if (file.exists())
									{
										file.delete();
									}
								}
								catch (Exception e)
								{
									e.getStackTrace();
									MiscUtils.logExceptionMessage(e, new StringBuilder("ChatDB deleteChatDB ========================== : "), "CHATDB");
								}
							}

							LogUtil.logInt(id, "deleteChatDBFrom DELETE id : ", "CHATDB");
						}
					}
					while (query.moveToNext());

					query.close();
					// One DELETE runs after the walk and also removes the type 4 rows.
					// Locale.ENGLISH keeps the %d ids in ASCII digits so the SQL parses under any
					// device locale.
					this.getWritableDatabase().execSQL(String.format(ENGLISH,
							"DELETE FROM %s WHERE %s = ? AND %s = ? AND _id <= %d AND _Id != %d",
							"chat", "KEY_ACCOUNT", "KEY_SERVER_ADDRESS", i, keepFirst), (Object[]) accountArgs);
				}
				else
				{
					query.close();
				}

				// After a trim, lastId and the cached unread counts of every one-to-one channel
				// and chat room are set to -1.
				this.lastId = -1;
				for (int j = 0; j < instance.oneToOneChannels.size(); ++j)
				{
					((ProPttChannelController) instance.oneToOneChannels.valueAt(j)).setPttUnreadCount(-1);
				}

				for (final Object group : instance.chatRooms.values())
				{
					((OneToOneChat) group).mLastUnreadCount = -1;
				}
			}
		}

		// Closes the cursor that any branch above left open.
		if (!query.isClosed())
		{
			query.close();
		}
	}

	/**
	 * query is a SQL condition placed after the account and server filter with "AND ". For
	 * example, "KEY_CHANNEL_ID = 3" becomes "... AND KEY_CHANNEL_ID = 3", and an empty string
	 * selects all rows of the account. When deleteFiles is set, files are deleted with the same
	 * filter before the rows.
	 */
	public final void deleteWhere(String query, boolean deleteFiles)
	{
		final PttRepository instance = PttRepository.getInstance(this.context);
		final Record userAccount = instance.userAccount;

		if (!query.isEmpty())
		{
			query = "AND ".concat(query);
		}

		if (deleteFiles != false)
		{
			final Cursor cursor = this.queryChat("SELECT _Id, KEY_IMAGE, KEY_CELL_TYPE, KEY_FILE_PATH, KEY_FILE_NAME FROM chat WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? " + query,
					new String[] { String.valueOf(userAccount.title), String.valueOf(instance.serverUrl) });
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				do
				{
					cursor.getInt(0);
					final String image = cursor.getString(1);
					final int cellType = cursor.getInt(2);
					if (image != null && !image.equals(""))
					{
						try
						{
							final File file = new File(image);
							if (file.exists())
							{
								file.delete();
							}
						}
						catch (Exception e)
						{
							e.getStackTrace();
						}
					}
					else if ((cellType == 15 || cellType == 16) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{
						try
						{
							final File file = new File(cursor.getString(3) + "/" + cursor.getString(4));
							if (file.exists())
							{
								file.delete();
							}
						}
						catch (Exception e)
						{
							e.getStackTrace();
							MiscUtils.logExceptionMessage(e, new StringBuilder("ChatDB deleteWhere ========================== : "), "CHATDB");
						}
					}
				}
				while (cursor.moveToNext());
			}
			if (!cursor.isClosed())
			{
				cursor.close();
			}
		}
		// The rows are deleted whether or not the file deletions above succeeded.
		this.getWritableDatabase().execSQL("DELETE FROM chat WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? " + query,
				new Object[] { String.valueOf(userAccount.title), String.valueOf(instance.serverUrl) });
	}
	
	/**
	 * Deletes one row by id for any account; an id with no row deletes nothing.
	 */
	public final void deleteById(int id)
	{
		String idString = Integer.toString(id);
		
		final Locale english = Locale.ENGLISH;
		String sql = MiscUtils.concat3("DELETE FROM chat WHERE _id = '", idString, "';");
		this.getWritableDatabase().execSQL(sql);	
	}
}
