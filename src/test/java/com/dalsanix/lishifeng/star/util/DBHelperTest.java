/*
 * Checks the database helper on the application context. The first helper must create the file and
 * seed the park table with one row. A record added through a second helper must come after that
 * row without a second seed row being added.
 */
package com.dalsanix.lishifeng.star.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dalsanix.lishifeng.star.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameRunner.class)
public class DBHelperTest
{
	@Test
	public void seedsTheParkTableOnlyWhenCreatingItThenAddsAndLoadsRecords()
	{
		Context context = RuntimeEnvironment.getApplication();
		DBHelper first = new DBHelper(context);
		assertTrue(context.getDatabasePath(DBHelper.DB_NAME).exists());
		Cursor cursor = first.loadAll();
		// Columns come back in the order _ID, NAME, STAGE, so index 1 below reads the name and
		// index 2 the stage.
		assertArrayEquals(new String[] { "_ID", "NAME", "STAGE" }, cursor.getColumnNames());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("player", cursor.getString(1));
		assertEquals(1, cursor.getInt(2));
		cursor.close();
		first.close();

		// A second helper must not seed again: the count rises from one to two only through
		// addRecord, and the new row's _ID is 2.
		DBHelper second = new DBHelper(context);
		second.addRecord(7);
		cursor = second.loadAll();
		assertEquals(2, cursor.getCount());
		cursor.moveToLast();
		assertEquals(2, cursor.getInt(0));
		assertEquals(7, cursor.getInt(cursor.getColumnIndex(DBHelper.STAGE_COLUMN)));
		cursor.close();
		second.close();
	}
}
