/*
 * Stores LED mode records in a SQLite table that shares its name with the database file, keeping
 * background color, mode, direction and effect in each row. The first open seeds 50 placeholder
 * rows, and a version change wipes and reseeds them. insert, update and delete each write a single
 * row, while getAll reads every row into Mode beans.
 */
package com.welnelix.led3.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import com.welnelix.led3.bean.Mode;

import java.util.ArrayList;
import java.util.List;

public class ModeDB extends SQLiteOpenHelper {
	
	private static final int VERSION = 2;
	public static final String ID = "_id";
	public static final String BCOLOR = "bcolor";
	public static final String MODE = "mode";
	public static final String DIRECTION = "direction";
	public static final String EFFECT = "effect";
	public static final String TABLENAME = "ModeTable";
	Context context;
	
	public ModeDB(Context context)
	{
		// TABLENAME doubles as the database file name; raising VERSION triggers onUpgrade on the
		// next open.
		super(context,TABLENAME,null,VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {		
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLENAME + 
		" (_id INTEGER PRIMARY KEY," +
		BCOLOR + " VARCHAR," +
		MODE + " VARCHAR," +
		DIRECTION + " VARCHAR," +
		EFFECT + " VARCHAR)";
		db.execSQL(sql);
		
		// Seeds 50 rows with a black background and effect "Undefined"; mode and direction stay
		// NULL and SQLite assigns _id.
		for(int i=0;i<50;i++)
			db.execSQL("INSERT INTO " + TABLENAME + " (" 
					+ BCOLOR + "," + EFFECT+ ")"
    				+ " VALUES (?, ?)",
    				new Object[]{Color.BLACK,"Undefined"});  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every saved mode, and onCreate then restores the 50
		// placeholders.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);  
		onCreate(db);
	}
	
	public void insert(Mode mode) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("INSERT INTO " + TABLENAME + " ("
				+ BCOLOR + "," + MODE + "," + DIRECTION + "," + EFFECT + ")"
				+ " VALUES (?,?,?,?)",
				new Object[] { mode.getBcolor(),mode.getMode(),mode.getDirection(),mode.getEffect()});		
	}
	
	public void update(Mode mode) {
		SQLiteDatabase db = this.getWritableDatabase();		
		// Rows are matched by the bean's id; if no row has that id, nothing changes.
		db.execSQL("update " + TABLENAME + " set " + BCOLOR + " = ?, " + MODE + " = ?, "
				+ DIRECTION + " = ?, " + EFFECT + " = ? WHERE " + ID + " = ?",
				new Object[] { mode.getBcolor(), mode.getMode(), mode.getDirection(), mode.getEffect(), mode.getId() });	
	}
		
	public List<Mode> getAll()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLENAME, null);
		c.moveToFirst();
		List<Mode> modes=new ArrayList<Mode>();
		while(!c.isAfterLast())
		{
			Mode mode = new Mode();
			modes.add(mode);
			// Columns are read by position, so this order must follow the column order in
			// onCreate's CREATE TABLE.
			mode.setId(c.getInt(0));
			mode.setBcolor(c.getInt(1));
			mode.setMode(c.getInt(2));
			mode.setDirection(c.getInt(3));
			mode.setEffect(c.getString(4));
			c.moveToNext();
		}
		c.close();
		
		return modes;
	}
	
	public void delete(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete FROM "+ TABLENAME + " WHERE " + ID + " = ?",new Object[]{id});
	}
}
