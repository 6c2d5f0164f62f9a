/*
 * Builds and queries a local SQLite store of brain teasers whose schema and content come from SQL
 * script files in the app's "sql" asset folder. When the file is first created, onCreate resets
 * one stored preference, then runs the creation task synchronously behind a progress dialog;
 * getSQLcommands splits every asset script into single statements, which are executed in order.
 * Each public query method appends language and filter clauses to the SELECT from
 * buildTeaserSelectStatement and passes it to retrieveTeasers. retrieveTeasers maps each row to a
 * Teaser and runs follow-up queries for each kind of solution found. updateTeaser writes TEASERS
 * columns under an instance lock, and the upgrade task keeps favourite IDs across a full reload of
 * the data.
 */
package com.garnovel.brainteasers.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.interactivesolution.solution.HintSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidTank;
import com.garnovel.brainteasers.interactivesolution.solution.MultipleChoiceSolution;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TimeSolution;
import com.garnovel.brainteasers.logging.Logger;
import com.garnovel.brainteasers.utils.StringUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQLiteOpenHelper for the teaser store; the read and update methods close the database when they
 * finish, so each call opens it again through getReadableDatabase or getWritableDatabase.
 */
public class TeaserDatabaseHelperAdvanced extends SQLiteOpenHelper
{
    private static final String TAG = "TeaserDatabaseHelper";

    /**
     * File name of the database; SQLiteOpenHelper treats a new name as a new file, so changing it
     * makes onCreate run again and the whole scripted load repeat.
     */
    public static final String DATABASE_NAME = "BrainTeasersDatabase22";

    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on an existing
     * file, which here leaves the data as it is.
     */
    public static final int DATABASE_VERSION = 1;

    private static final int MAX_CONCURRENT_PERMITS = 1;

    /**
     * Monitor held by updateTeaser, so concurrent updates through the same helper instance run one
     * after another; separate helper instances do not share it.
     */
    final Object updateSynchronisation = new Object();

    /**
     * Table names used by cleanDatabase and the queries; no table is created in this class, so
     * each name must match a table created by the asset SQL scripts.
     */
    private static final String TABLE_TEASERS = "TEASERS";

    private static final String TABLE_LANGUAGES = "LANGUAGES";

    private static final String TABLE_TEASER_LOCALES = "TEASER_LOCALES";

    private static final String TABLE_SOLUTIONS = "SOLUTIONS";

    private static final String TABLE_SOLUTION_NUMBERS = "SOLUTION_NUMBERS";

    private static final String TABLE_SOLUTION_MULTIPLE_CHOICES = "SOLUTION_MULTIPLE_CHOICES";

    private static final String TABLE_SOLUTION_LIQUIDS = "SOLUTION_LIQUIDS";

    private static final String TABLE_SOLUTION_TIMES = "SOLUTION_TIMES";

    private static final String TABLE_SOLUTION_TRANSPORTS = "SOLUTION_TRANSPORTS";

    private static final String TABLE_CHOICE_ITEMS = "CHOICE_ITEMS";

    private static final String TABLE_TRANSPORT_ITEMS = "TRANSPORT_ITEMS";

    private static final String TABLE_LIQUID_TARGET_AMOUNTS = "LIQUID_TARGET_AMOUNTS";

    private static final String TABLE_TRANSPORT_CONDITION_NOT_ALONES = "TRANSPORT_CONDITION_NOT_ALONES";

    private static final String TABLE_TRANSPORT_CONDITION_NOT_MORES = "TRANSPORT_CONDITION_NOT_MORES";

    private static final String TABLE_LIQUID_TANKS = "LIQUID_TANKS";

    private static final String TABLE_SOLUTION_GRIDS = "SOLUTION_GRIDS";

    private static final String TABLE_SOLUTION_EINSTEIN_FILLINS = "SOLUTION_EINSTEIN_FILLINS";

    /**
     * Public, so callers can pass these names in updateTeaser's columns; retrieveTeasers reads
     * both as integers and treats any value above 0 as true.
     */
    public static final String COLUMN_TEASER_FAVORITE = "FAVORITE";

    public static final String COLUMN_TEASER_UNSOLVED = "UNSOLVED";

    private static final String COLUMN_TEASER_ID = "TEASER_ID";

    /**
     * SOLUTIONS rows point at a localized teaser row through this column rather than at TEASERS,
     * and retrieveTeasers also reads it as the teaser's unique ID.
     */
    private static final String COLUMN_SOLUTION_TEASER_LOCALE_ID = "TEASER_LOCALE_ID";

    private static final String COLUMN_SOLUTION_ID = "SOLUTION_ID";

    private static final String COLUMN_SOLUTION_SPOILER_ALERT = "SPOILER_ALERT";

    /**
     * Several of these names are the key columns that the shared SELECT returns from the joined
     * solution tables, and retrieveTeasers reads those key columns back under the same names.
     */
    private static final String COLUMN_TIMES_SOLUTION_ID = "SOLUTION_TIME_ID";

    private static final String COLUMN_TIMES_HOUR = "HOUR";

    private static final String COLUMN_TIMES_MINUTE = "MINUTE";

    private static final String COLUMN_TIMES_SECOND = "SECOND";

    private static final String COLUMN_NUMBERS_NUMBER_ID = "SOLUTION_NUMBER_ID";

    private static final String COLUMN_NUMBERS_NUMBER = "NUMBER";

    private static final String COLUMN_MULTIPLE_CHOICE_SOLUTION_CAPTION = "CAPTION";

    /**
     * Key of a SOLUTION_MULTIPLE_CHOICES row; its value is what CHOICE_ITEMS rows are matched
     * against.
     */
    private static final String COLUMN_MULTIPLE_SOLUTION_CHOICES_ID = "SOLUTION_MULTIPLE_CHOICES_ID";

    /**
     * Both constants hold the same column name; CHOICE_ITEMS rows are selected by comparing this
     * column with the multiple-choice row's SOLUTION_MULTIPLE_CHOICES_ID.
     */
    private static final String COLUMN_MULTIPLE_SOLUTION_CHOICE_ID = "SOLUTION_MULTIPLE_CHOICE_ID";

    private static final String COLUMN_CHOICE_ITEM_MULTIPLE_CHOICE_ID = "SOLUTION_MULTIPLE_CHOICE_ID";

    private static final String COLUMN_CHOICE_ITEM_IS_CORRECT = "IS_CORRECT";

    private static final String COLUMN_CHOICE_ITEM_VALUE = "VALUE";

    /**
     * Three constants share the name SOLUTION_LIQUID_ID: the key of SOLUTION_LIQUIDS and the
     * column by which LIQUID_TARGET_AMOUNTS and LIQUID_TANKS rows refer to that key.
     */
    private static final String COLUMN_LIQUID_SOLUTION_ID = "SOLUTION_LIQUID_ID";

    private static final String COLUMN_LIQUID_TARGET_AMOUNT_AMOUNT = "AMOUNT";

    private static final String COLUMN_LIQUID_TARGET_AMOUNT_SOLUTION_LIQUID_ID = "SOLUTION_LIQUID_ID";

    private static final String COLUMN_LIQUID_SOLUTION_MAX_MOVES = "MAX_MOVES";

    private static final String COLUMN_LIQUID_SOLUTION_WATER_AVAILABLE = "WATER_AVAILABLE";

    private static final String COLUMN_LIQUID_TANK_LIQUID_SOLUTION_ID = "SOLUTION_LIQUID_ID";

    private static final String COLUMN_LIQUID_TANK_AMOUNT = "AMOUNT";

    private static final String COLUMN_LIQUID_TANK_CAPACITY = "CAPACITY";

    /**
     * Compared with LanguageCode.name() in every query, and the English row is found by the
     * literal 'en', so enum names must equal the stored codes exactly.
     */
    private static final String COLUMN_LANGUAGE_CODE = "CODE";

    private static final String COLUMN_TEASER_LANGUAGE_ID = "LANGUAGE_ID";

    /**
     * Holds TeaserType.name(); retrieveTeasers converts it back with valueOf, so a stored name
     * with no matching constant throws and the whole read fails as a TeaserDatabaseException.
     */
    private static final String COLUMN_TEASER_TYPE = "TYPE";

    private static final String COLUMN_TEASER_HEADER = "HEADER";

    private static final String COLUMN_TEASER_HINT_TEXT = "HINT_TEXT";

    /**
     * Placement and image name are read as plain strings and passed unchanged to the Question and
     * Answer constructors.
     */
    private static final String COLUMN_TEASER_QUESTION_IMAGE_PLACEMENT = "QUESTION_IMAGE_PLACEMENT";

    private static final String COLUMN_TEASER_QUESTION_IMAGE_NAME = "QUESTION_IMAGE_NAME";

    private static final String COLUMN_TEASER_QUESTION_TEXT = "QUESTION_TEXT";

    private static final String COLUMN_TEASER_ANSWER_IMAGE_PLACEMENT = "ANSWER_IMAGE_PLACEMENT";

    private static final String COLUMN_TEASER_ANSWER_IMAGE_NAME = "ANSWER_IMAGE_NAME";

    private static final String COLUMN_TEASER_ANSWER_TEXT = "ANSWER_TEXT";

    /**
     * Context from the constructor: onCreate builds its dialogs on it, the creation task casts it
     * to Activity, and clearPreferences uses its application context.
     */
    private Context helperContext;

    /**
     * Only stores arguments; SQLiteOpenHelper opens the file lazily, so onCreate runs on the first
     * getReadableDatabase or getWritableDatabase call, not during construction.
     */
    public TeaserDatabaseHelperAdvanced(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        helperContext = context;
    }

    /**
     * Uses the fixed name and version with the default cursor factory.
     */
    public TeaserDatabaseHelperAdvanced(Context context)
    {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Errors raised while running the scripts do not leave this method: the task catches them,
     * returns false and reports them through the alert dialog instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Both dialogs are built on helperContext, and DatabaseCreateAsyncTask casts it to
        // Activity. This helper must therefore be constructed with an Activity whenever the
        // database may not exist yet. The task's steps run here, inside the helper's transaction,
        // so the tables are created and filled before this method returns and the version is
        // committed with them.
        final ProgressDialog progressDialog = new ProgressDialog(helperContext);
        // Horizontal style takes the 0 to 100 percentages that doInBackground publishes; cancel by
        // back button and by outside touch are both turned off.
        progressDialog.setTitle(helperContext.getString(R.string.operation_please_wait));
        progressDialog.setMessage(helperContext.getString(R.string.operation_unpacking_teasers));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Shown by onPostExecute only when the task returns false; the task usually replaces this
        // message with one that carries the exception text.
        final AlertDialog alertDialog = new AlertDialog.Builder(helperContext).create();
        alertDialog.setTitle("Initialization");
        alertDialog.setMessage("Error during initialization, please clear application data");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // The button only dismisses the alert; nothing is retried.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Close the dialog
                alertDialog.dismiss();
            }
        });

        // A new database is about to be filled, so the saved last-selected teaser ID is set back
        // to 0 before any rows exist.
        clearPreferences();

        // Calling the lifecycle methods directly instead of execute() means onPreExecute,
        // doInBackground and onPostExecute all run on the caller's thread in that order, so a
        // caller on the UI thread waits until every script has run.
        final DatabaseCreateAsyncTask task = new DatabaseCreateAsyncTask(helperContext, db, progressDialog, alertDialog);
        task.onPreExecute();
        task.onPostExecute(task.doInBackground());
    }

    /**
     * An existing database keeps its rows when the version rises; SQLiteOpenHelper still records
     * the new version once this returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        ;
    }

    /**
     * Writes LastSelectedPreferenceID = 0 into the default preferences; commit() writes
     * synchronously, so the reset is stored before the scripts start.
     */
    private void clearPreferences()
    {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(helperContext
                .getApplicationContext());
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastSelectedPreferenceID", 0L);
        editor.commit();
    }

    /**
     * Both overrides only delegate; the first call of either on a missing file runs onCreate, so
     * on that path the helper must have been built with an Activity.
     */
    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }

    /**
     * Empties every data table but keeps the tables: each delete with a null clause removes all
     * rows, and rows that point at another table go before the rows they point to, such as
     * CHOICE_ITEMS before SOLUTION_MULTIPLE_CHOICES and all solution tables before SOLUTIONS.
     */
    private void cleanDatabase(final SQLiteDatabase database)
    {
        // solutions
        database.delete(TABLE_SOLUTION_EINSTEIN_FILLINS, null, null);
        database.delete(TABLE_CHOICE_ITEMS, null, null);
        database.delete(TABLE_SOLUTION_MULTIPLE_CHOICES, null, null);
        database.delete(TABLE_SOLUTION_GRIDS, null, null);
        database.delete(TABLE_SOLUTION_NUMBERS, null, null);
        database.delete(TABLE_SOLUTION_TIMES, null, null);
        database.delete(TABLE_LIQUID_TARGET_AMOUNTS, null, null);
        database.delete(TABLE_LIQUID_TANKS, null, null);
        database.delete(TABLE_SOLUTION_LIQUIDS, null, null);
        database.delete(TABLE_TRANSPORT_ITEMS, null, null);
        database.delete(TABLE_TRANSPORT_CONDITION_NOT_ALONES, null, null);
        database.delete(TABLE_TRANSPORT_CONDITION_NOT_MORES, null, null);
        database.delete(TABLE_SOLUTION_TRANSPORTS, null, null);

        // teasers
        database.delete(TABLE_SOLUTIONS, null, null);
        database.delete(TABLE_TEASER_LOCALES, null, null);

        // LANGUAGES and TEASERS are cleared last, after TEASER_LOCALES, whose rows refer to both
        // by LANGUAGE_ID and TEASER_ID.
        database.delete(TABLE_LANGUAGES, null, null);
        database.delete(TABLE_TEASERS, null, null);
    }

    /**
     * Shared SELECT giving one row per localized teaser, each with its English header as
     * UNIQUE_NAME and the keys of any attached solutions; callers append the WHERE clause, so this
     * text must end without one.
     */
    private String buildTeaserSelectStatement()
    {
        final StringBuilder sql = new StringBuilder();
        // TEASERS is aliased ID and its TEASER_ID is returned as column ID, which retrieveTeasers
        // reads by that name; UNIQUE_NAME comes from the English locale row e, not from the
        // requested language t.
        sql.append("SELECT ID.TEASER_ID AS ID,")
                .append("ID.TYPE,").append("ID.FAVORITE,").append("ID.UNSOLVED,")
                .append("t.HEADER,").append("t.HINT_TEXT,")
                .append("t.QUESTION_IMAGE_PLACEMENT,").append("t.QUESTION_IMAGE_NAME,").append("t.QUESTION_TEXT,")
                .append("t.ANSWER_IMAGE_PLACEMENT ,").append("t.ANSWER_IMAGE_NAME,").append("t.ANSWER_TEXT,")
                .append("t.TEASER_LOCALE_ID,").append("e.HEADER AS UNIQUE_NAME,")
                .append("solutions.SOLUTION_ID,")
                .append("numbers.SOLUTION_NUMBER_ID,").append("options.SOLUTION_MULTIPLE_CHOICES_ID,")
                .append("liquids.SOLUTION_LIQUID_ID,")
                .append("times.SOLUTION_TIME_ID");

        // The inner join to e drops any teaser with no English locale row. The LEFT JOINs keep
        // teasers without solutions, and their missing keys come back NULL. If a locale has
        // several rows in a joined table, the teaser is returned once for each combination.
        sql.append(" FROM ")
                .append(TABLE_TEASERS).append(" ID")
                .append(" JOIN ").append(TABLE_TEASER_LOCALES).append(" t ").append(
                        " ON ID.TEASER_ID = t.TEASER_ID ")
                .append(" JOIN ").append(TABLE_TEASER_LOCALES).append(" e ").append(
                        " ON (ID.TEASER_ID = e.TEASER_ID AND e.LANGUAGE_ID = (SELECT LANGUAGE_ID FROM LANGUAGES "
                                + "WHERE CODE = 'en'))")
                .append(" LEFT JOIN SOLUTIONS solutions ").append(" ON t.TEASER_LOCALE_ID = solutions.TEASER_LOCALE_ID ")
                .append(" LEFT JOIN SOLUTION_NUMBERS numbers ")
                .append(" ON solutions.SOLUTION_ID = numbers.SOLUTION_ID ")
                .append(" LEFT JOIN SOLUTION_MULTIPLE_CHOICES options ")
                .append(" ON solutions.SOLUTION_ID = options.SOLUTION_ID ")
                .append(" LEFT JOIN SOLUTION_LIQUIDS liquids ")
                .append(" ON solutions.SOLUTION_ID = liquids.SOLUTION_ID ")
                .append(" LEFT JOIN SOLUTION_TIMES times ")
                .append(" ON solutions.SOLUTION_ID = times.SOLUTION_ID ");

        return sql.toString();
    }

    public List<Teaser> getTeasers(final TeaserType teaserType, final String startNameWith,
                                   final LanguageCode languageCode) throws TeaserDatabaseException
    {
        final StringBuilder sql = new StringBuilder();

        sql.append(buildTeaserSelectStatement());
        // Every caller limits rows to one language by binding LanguageCode.name() to the first
        // placeholder; later placeholders follow in the order they are appended.
        sql.append(" WHERE t.LANGUAGE_ID = ").append(" (SELECT LANGUAGE_ID FROM LANGUAGES WHERE CODE = ?)");

        String[] selectionArgs = null;

        // A null type returns all teasers of the language. Favorites filters on the FAVORITE flag,
        // not on TYPE, with argument "1". Any other type compares TYPE with its enum name, so
        // getTeasers(Favorites, s, code) binds {code, "1"}.
        if(teaserType == null)
        {
            selectionArgs = new String[] { languageCode.name() };
        }
        else if(teaserType == TeaserType.Favorites)
        {
            sql.append(" AND ID." + COLUMN_TEASER_FAVORITE + " = ? ");
            selectionArgs = new String[] { languageCode.name(), String.valueOf(1) };
        }
        else
        {
            sql.append(" AND ID." + COLUMN_TEASER_TYPE + " = ? ");
            selectionArgs = new String[] { languageCode.name(), teaserType.name() };
        }

        final List<Teaser> teasers = retrieveTeasers(sql.toString(), selectionArgs);

        return teasers;
    }

    /**
     * Uses the database passed in rather than opening one, so the upgrade task can read favourites
     * from the database it is about to clear; this method closes only its cursor, not the
     * database.
     */
    public List<Long> getFavoriteTeaserIDs(final SQLiteDatabase database) throws TeaserDatabaseException
    {
        try
        {
            final List<Long> favoriteIDs = new LinkedList<Long>();

            Cursor cursor = null;
            try
            {
                cursor = database.rawQuery("SELECT " + COLUMN_TEASER_ID + " FROM " + TABLE_TEASERS + " WHERE "
                        + COLUMN_TEASER_FAVORITE + " = ? ", new String[] { String.valueOf(1) });

                // Starting before the first row, moveToNext visits every matching row; no
                // favourites gives an empty list, not null.
                while(cursor.moveToNext())
                {
                    final long id = cursor.getLong(cursor.getColumnIndex(COLUMN_TEASER_ID));
                    favoriteIDs.add(id);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }

            return favoriteIDs;
        }
        catch(final Exception e)
        {
            throw new TeaserDatabaseException(e);
        }
    }

    /**
     * Opens the readable database, turns every row of the given SQL into a Teaser, and loads the
     * solution details with extra queries per row, closing each cursor. Any exception, including
     * unknown TYPE values, is wrapped in TeaserDatabaseException.
     */
    private List<Teaser> retrieveTeasers(final String sql, final String[] selectionArgs)
            throws TeaserDatabaseException
    {
        try
        {
            final SQLiteDatabase database = getReadableDatabase();

            // execute query
            final Cursor cursor = database.rawQuery(sql, selectionArgs);
            final List<Teaser> teasers = new LinkedList<Teaser>();

            if(cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        // Teasers are added in cursor order, so ORDER BY RANDOM() from the callers
                        // carries through to the returned list.
                        final Teaser teaser = new Teaser();
                        teaser.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                        // ID is shared by all language versions of a teaser, while the unique ID
                        // is the locale row key; the solution lookups below bind the unique ID.
                        teaser.setUniqueID(cursor.getInt(cursor.getColumnIndex(COLUMN_SOLUTION_TEASER_LOCALE_ID)));
                        teaser.setIsUnsolved(cursor.getInt(cursor.getColumnIndex(COLUMN_TEASER_UNSOLVED)) > 0);
                        teaser.setUniqueName(cursor.getString(cursor.getColumnIndex("UNIQUE_NAME")));
                        // valueOf throws IllegalArgumentException for a TYPE with no matching
                        // TeaserType, and the catch below turns it into a TeaserDatabaseException.
                        teaser.setType(TeaserType.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_TYPE))));
                        teaser.setFavorite(cursor.getInt(cursor.getColumnIndex(COLUMN_TEASER_FAVORITE)) > 0);
                        teaser.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_HEADER)));

                        // answer
                        teaser.setAnswer(new Answer(cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_ANSWER_TEXT)),
                                cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_ANSWER_IMAGE_NAME)), cursor
                                .getString(cursor.getColumnIndex(COLUMN_TEASER_ANSWER_IMAGE_PLACEMENT))));

                        // question
                        teaser.setQuestion(new Question(
                                cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_QUESTION_TEXT)),
                                cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_QUESTION_IMAGE_NAME)),
                                cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_QUESTION_IMAGE_PLACEMENT))));

                        // hint
                        final String hintText = cursor.getString(cursor.getColumnIndex(COLUMN_TEASER_HINT_TEXT));

                        // A hint solution is attached only when HINT_TEXT has text; null or empty
                        // leaves the teaser without one.
                        if(!StringUtils.isEmptyOrNull(hintText))
                        {
                            final HintSolution hintSolution = new HintSolution(teaser.getID(), true, hintText);
                            teaser.setHintSolution(hintSolution);
                        }

                        // solutions

                        final long solutionID = cursor.getLong(cursor.getColumnIndex(COLUMN_SOLUTION_ID));
                        // Keys missing from the LEFT JOINs are NULL and read here as 0, so each
                        // test below for a value above 0 means that kind of solution exists.
                        final long solutionNumberID = cursor.getLong(cursor.getColumnIndex(COLUMN_NUMBERS_NUMBER_ID));
                        final long solutionOptionsID = cursor.getLong(cursor
                                .getColumnIndex(COLUMN_MULTIPLE_SOLUTION_CHOICES_ID));
                        final long solutionLiquidID = cursor.getLong(cursor.getColumnIndex(COLUMN_LIQUID_SOLUTION_ID));
                        final long solutionTimeID = cursor.getLong(cursor.getColumnIndex(COLUMN_TIMES_SOLUTION_ID));

                        // Teasers with no SOLUTIONS row skip all follow-up queries but are still
                        // added to the list.
                        if(solutionID > 0)
                        {
                            final StringBuilder solutionSql = new StringBuilder();
                            solutionSql.append("SELECT ").append(COLUMN_SOLUTION_ID).append(" FROM ")
                                    .append(TABLE_SOLUTIONS).append(" s ").append(" WHERE s.").append(
                                    COLUMN_SOLUTION_TEASER_LOCALE_ID).append(" = ? ");

                            // Re-reads the solution key for this localized teaser; only the first
                            // matching row is used, and its ID drives every kind-specific query
                            // below.
                            final Cursor solutionCursor = database.rawQuery(solutionSql.toString(), new String[] { String
                                    .valueOf(teaser.getUniqueID()) });

                            if(solutionCursor.moveToFirst())
                            {
                                // Every solution built from these tables gets the flag false; the
                                // SPOILER_ALERT column is not read.
                                final boolean spoilerAlert = false;
                                final int solutionId = solutionCursor.getInt(solutionCursor
                                        .getColumnIndex(COLUMN_SOLUTION_ID));

                                // number
                                if(solutionNumberID > 0)
                                {
                                    // Reads the number for this solution; only the first matching
                                    // row is used, and nothing is added when none matches.
                                    final Cursor numberSolutionCursor = database.query(TABLE_SOLUTION_NUMBERS,
                                            new String[] { COLUMN_NUMBERS_NUMBER }, COLUMN_SOLUTION_ID + " = ? ",
                                            new String[] { String.valueOf(solutionId) }, null, null, null);

                                    if(numberSolutionCursor.moveToFirst())
                                    {
                                        final int number = numberSolutionCursor.getInt(numberSolutionCursor
                                                .getColumnIndex(COLUMN_NUMBERS_NUMBER));

                                        final NumberSolution numberSolution = new NumberSolution(teaser.getID(),
                                                spoilerAlert);
                                        numberSolution.setNumber(number);

                                        teaser.addSolution(numberSolution);
                                    }

                                    numberSolutionCursor.close();
                                }

                                // time
                                if(solutionTimeID > 0)
                                {
                                    // Hour, minute and second come from one SOLUTION_TIMES row; a
                                    // missing row adds no time solution.
                                    final Cursor timeSolutionCursor = database.query(TABLE_SOLUTION_TIMES, new String[] {
                                            COLUMN_TIMES_HOUR, COLUMN_TIMES_MINUTE, COLUMN_TIMES_SECOND },
                                            COLUMN_SOLUTION_ID + " = ? ", new String[] { String.valueOf(solutionId) },
                                            null, null, null);

                                    if(timeSolutionCursor.moveToFirst())
                                    {
                                        final int hour = timeSolutionCursor.getInt(timeSolutionCursor
                                                .getColumnIndex(COLUMN_TIMES_HOUR));
                                        final int minute = timeSolutionCursor.getInt(timeSolutionCursor
                                                .getColumnIndex(COLUMN_TIMES_MINUTE));
                                        final int second = timeSolutionCursor.getInt(timeSolutionCursor
                                                .getColumnIndex(COLUMN_TIMES_SECOND));

                                        final TimeSolution timeSolution = new TimeSolution(teaser.getID(),
                                                spoilerAlert);

                                        timeSolution.setHour(hour);
                                        timeSolution.setMinute(minute);
                                        timeSolution.setSecond(second);

                                        teaser.addSolution(timeSolution);
                                    }

                                    timeSolutionCursor.close();
                                }

                                // multiple choice
                                if(solutionOptionsID > 0)
                                {
                                    // The caption is taken from the first matching row, and that
                                    // row's own key, not the solution ID, selects its choice
                                    // items.
                                    final Cursor multipleChoiceSolutionCursor = database.query(
                                            TABLE_SOLUTION_MULTIPLE_CHOICES, new String[] {
                                            COLUMN_MULTIPLE_CHOICE_SOLUTION_CAPTION,
                                            COLUMN_MULTIPLE_SOLUTION_CHOICES_ID }, COLUMN_SOLUTION_ID + " = ? ",
                                            new String[] { String.valueOf(solutionId) }, null, null, null);

                                    if(multipleChoiceSolutionCursor.moveToFirst())
                                    {
                                        final int multipleChoiceId = multipleChoiceSolutionCursor
                                                .getInt(multipleChoiceSolutionCursor
                                                        .getColumnIndex(COLUMN_MULTIPLE_SOLUTION_CHOICES_ID));
                                        final String caption = multipleChoiceSolutionCursor
                                                .getString(multipleChoiceSolutionCursor
                                                        .getColumnIndex(COLUMN_MULTIPLE_CHOICE_SOLUTION_CAPTION));

                                        final MultipleChoiceSolution multipleChoiceSolution = new MultipleChoiceSolution(
                                                teaser.getID(), spoilerAlert);

                                        multipleChoiceSolution.setCaption(caption);

                                        // Every CHOICE_ITEMS row linked to the multiple-choice key
                                        // becomes one choice, added in cursor order; with no rows
                                        // the solution is still added, empty.
                                        final Cursor multipleChoiceItemsCursor = database.query(TABLE_CHOICE_ITEMS,
                                                new String[] { COLUMN_CHOICE_ITEM_IS_CORRECT,
                                                        COLUMN_CHOICE_ITEM_VALUE }, COLUMN_CHOICE_ITEM_MULTIPLE_CHOICE_ID
                                                + " = ? ", new String[] { String.valueOf(multipleChoiceId) }, null,
                                                null, null);

                                        if(multipleChoiceItemsCursor.moveToFirst())
                                        {
                                            do
                                            {
                                                // Only a stored 1 marks a choice correct, unlike the
                                                // flags above that accept anything above 0; a value
                                                // of 2 gives false here.
                                                final boolean correct = 1 == multipleChoiceItemsCursor
                                                        .getInt(multipleChoiceItemsCursor
                                                                .getColumnIndex(COLUMN_CHOICE_ITEM_IS_CORRECT));
                                                final String value = multipleChoiceItemsCursor
                                                        .getString(multipleChoiceItemsCursor
                                                                .getColumnIndex(COLUMN_CHOICE_ITEM_VALUE));
                                                multipleChoiceSolution.addChoice(value, correct);
                                            }
                                            while(multipleChoiceItemsCursor.moveToNext());
                                        }

                                        multipleChoiceItemsCursor.close();

                                        teaser.addSolution(multipleChoiceSolution);
                                    }

                                    multipleChoiceSolutionCursor.close();
                                }

                                // liquid
                                if(solutionLiquidID > 0)
                                {
                                    // The liquid row gives the move limit, the water available and
                                    // its own key, and that key links both the tanks and the
                                    // target amounts.
                                    final Cursor liquidSolutionCursor = database.query(TABLE_SOLUTION_LIQUIDS,
                                            new String[] { COLUMN_LIQUID_SOLUTION_MAX_MOVES,
                                                    COLUMN_LIQUID_SOLUTION_WATER_AVAILABLE,
                                                    COLUMN_LIQUID_SOLUTION_ID }, COLUMN_SOLUTION_ID + " = ? ",
                                            new String[] { String.valueOf(solutionId) }, null, null, null);

                                    if(liquidSolutionCursor.moveToFirst())
                                    {
                                        final LiquidSolution liquidSolution = new LiquidSolution(teaser.getID(),
                                                spoilerAlert);
                                        liquidSolution.setMaxMoves(liquidSolutionCursor
                                                .getInt(liquidSolutionCursor
                                                        .getColumnIndex(COLUMN_LIQUID_SOLUTION_MAX_MOVES)));
                                        liquidSolution.setWaterAmount(liquidSolutionCursor
                                                .getInt(liquidSolutionCursor
                                                        .getColumnIndex(COLUMN_LIQUID_SOLUTION_WATER_AVAILABLE)));

                                        final long liquidSolutionId = liquidSolutionCursor
                                                .getLong(liquidSolutionCursor
                                                        .getColumnIndex(COLUMN_LIQUID_SOLUTION_ID));

                                        // Each LIQUID_TANKS row becomes one tank with its amount
                                        // and capacity, in cursor order.
                                        final Cursor liquidTankCursor = database.query(TABLE_LIQUID_TANKS, new String[] {
                                                COLUMN_LIQUID_TANK_AMOUNT, COLUMN_LIQUID_TANK_CAPACITY },
                                                COLUMN_LIQUID_TANK_LIQUID_SOLUTION_ID + " = ? ",
                                                new String[] { String.valueOf(liquidSolutionId) }, null, null, null);

                                        if(liquidTankCursor.moveToFirst())
                                        {
                                            do
                                            {
                                                final LiquidTank liquidTank = new LiquidTank();
                                                liquidTank
                                                        .setAmount(liquidTankCursor.getInt(liquidTankCursor
                                                                .getColumnIndex(COLUMN_LIQUID_TANK_AMOUNT)));
                                                liquidTank.setCapacity(liquidTankCursor.getInt(liquidTankCursor
                                                        .getColumnIndex(COLUMN_LIQUID_TANK_CAPACITY)));

                                                liquidSolution.addLiquidTank(liquidTank);
                                            }
                                            while(liquidTankCursor.moveToNext());
                                        }

                                        liquidTankCursor.close();

                                        // Every target amount row is added, so a puzzle may carry
                                        // several targets; none leaves the list empty.
                                        final Cursor targetWaterAmountCursor = database.query(
                                                TABLE_LIQUID_TARGET_AMOUNTS,
                                                new String[] { COLUMN_LIQUID_TARGET_AMOUNT_AMOUNT },
                                                COLUMN_LIQUID_TARGET_AMOUNT_SOLUTION_LIQUID_ID + " = ? ",
                                                new String[] { String.valueOf(liquidSolutionId) }, null, null, null);

                                        if(targetWaterAmountCursor.moveToFirst())
                                        {
                                            do
                                            {
                                                liquidSolution
                                                        .addTargetAmount(targetWaterAmountCursor
                                                                .getInt(targetWaterAmountCursor
                                                                        .getColumnIndex(COLUMN_LIQUID_TARGET_AMOUNT_AMOUNT)));
                                            }
                                            while(targetWaterAmountCursor.moveToNext());
                                        }

                                        targetWaterAmountCursor.close();

                                        teaser.addSolution(liquidSolution);
                                    }

                                    liquidSolutionCursor.close();
                                }
                            }

                            solutionCursor.close();
                        }

                        // The teaser goes into the list whether or not any solution was found.
                        teasers.add(teaser);
                    }
                    while(cursor.moveToNext());
                }

                cursor.close();
            }

            // Closes the helper's database; the next getReadableDatabase or getWritableDatabase
            // call opens it again.
            database.close();

            return teasers;
        }
        catch(final Exception e)
        {
            throw new TeaserDatabaseException(e);
        }
    }

    /**
     * Collects every statement from the .sql assets under "sql", in the order AssetManager.list
     * returns the files; includeCreate false skips names starting with "001". Read failures are
     * logged and rethrown as TeaserDatabaseException.
     */
    private static List<String> getSQLcommands(final Context context, final boolean includeCreate)
            throws TeaserDatabaseException
    {
        final long startTime = System.currentTimeMillis();
        try
        {
            final List<String> SQLcommands = new ArrayList<String>();
            final AssetManager assetManager = context.getAssets();

            // Matches runs of single-quoted strings or non-semicolon characters ended by a
            // semicolon, so semicolons inside quotes do not split. "INSERT INTO X VALUES('a;b');"
            // yields INSERT INTO X VALUES('a;b'), and text after the last semicolon is dropped.
            final Pattern pattern = Pattern.compile("((?:(?:'[^']*')|[^;])*);");

            for(String file : assetManager.list("sql"))
            {
                // Files without the .sql suffix are passed over as well, so other assets in the
                // folder are ignored.
                if(includeCreate || !file.startsWith("001"))
                {
                    if(file.endsWith(".sql"))
                    {
                        file = "sql/" + file;
                        final InputStream fileStream = assetManager.open(file);

                        final String fileData = StringUtils.convertStreamToString(fileStream);

                        // Line breaks are removed without a space, so script lines must not rely
                        // on a break alone to separate tokens, and a "--" comment would swallow
                        // the rest of the file.
                        final String data = fileData.replace("\n", "").replace("\r", "");

                        final Matcher matcher = pattern.matcher(data);

                        while(matcher.find())
                        {
                            final String sqlString = matcher.group(1);

                            // Empty matches, such as the gap in ";;", are not added as statements.
                            if(!StringUtils.isEmptyOrNull(sqlString))
                            {
                                SQLcommands.add(sqlString);
                            }
                        }
                    }
                }
            }

            return SQLcommands;
        }
        catch(final IOException e)
        {
            Logger.e(TAG, "Unable to read SQL files from assets folder", e);
            throw new TeaserDatabaseException(e);
        }
        catch(final Exception e)
        {
            Logger.e(TAG, "Unable to read SQL files from assets folder", e);
            throw new TeaserDatabaseException(e);
        }
        finally
        {
            // Runs after success or failure, so the load time is logged either way.
            final long stopTime = System.currentTimeMillis();
            final long elapsedTime = stopTime - startTime;
            Logger.d(TAG, "SQL commands loaded: " + elapsedTime);
        }
    }

    /**
     * Sets each name in columns to the value at the same index in arguments, as strings, on the
     * TEASERS row with this ID; updateTeaser(5, {"FAVORITE"}, {"1"}) marks teaser 5 as a
     * favourite.
     */
    public void updateTeaser(final long teaserID, final String[] columns, final String[] arguments)
            throws TeaserDatabaseException
    {
        synchronized(updateSynchronisation)
        {
            SQLiteDatabase database = null;
            try
            {
                database = getWritableDatabase();

                final ContentValues values = new ContentValues();

                // The loop runs over columns, so arguments needs at least as many entries; a
                // shorter array throws, and the exception is wrapped below.
                for(int i = 0; i < columns.length; i++)
                {
                    values.put(columns[i], arguments[i]);
                }

                database.update(TABLE_TEASERS, values, COLUMN_TEASER_ID + " = ? ",
                        new String[] { String.valueOf(teaserID) });
            }
            catch(final Exception e)
            {
                throw new TeaserDatabaseException(e);
            }
            finally
            {
                if(database != null)
                {
                    // The database is closed after every update, even a failed one; later calls
                    // reopen it.
                    database.close();
                }
            }
        }
    }

    /**
     * Random order with LIMIT 1 yields one joined row. An empty result, for example for a language
     * with no teasers, throws an unchecked RuntimeException, not TeaserDatabaseException.
     */
    public Teaser getRandomTeaser(final LanguageCode languageCode) throws TeaserDatabaseException
    {
        final StringBuilder sql = new StringBuilder();

        sql.append(buildTeaserSelectStatement());
        sql.append(" WHERE t.LANGUAGE_ID = ").append(" (SELECT LANGUAGE_ID FROM LANGUAGES WHERE CODE = ?)");
        sql.append(" ORDER BY RANDOM() LIMIT 1");

        final String[] selectionArgs = new String[] { languageCode.name() };

        final List<Teaser> teasers = retrieveTeasers(sql.toString(), selectionArgs);

        if(teasers.size() == 1)
        {
            return teasers.get(0);
        }
        else
        {
            throw new RuntimeException("Retrieved random teasers count is: " + teasers.size());
        }
    }

    /**
     * The limit is bound as a string; it counts joined rows, and SQLite treats a negative limit as
     * no limit.
     */
    public List<Teaser> getRandomTeasers(final LanguageCode languageCode, final int maxRandomTeasers)
            throws TeaserDatabaseException
    {
        final StringBuilder sql = new StringBuilder();

        sql.append(buildTeaserSelectStatement());
        sql.append(" WHERE t.LANGUAGE_ID = ").append(" (SELECT LANGUAGE_ID FROM LANGUAGES WHERE CODE = ?)");
        sql.append(" ORDER BY RANDOM() LIMIT ?");

        final String[] selectionArgs = new String[] { languageCode.name(), String.valueOf(maxRandomTeasers) };

        final List<Teaser> teasers = retrieveTeasers(sql.toString(), selectionArgs);

        return teasers;
    }

    /**
     * Selects one teaser by ID in the given language; no match, or more than one joined row,
     * returns null.
     */
    public Teaser getTeaser(final long lastSelectedPreferenceID, final LanguageCode languageCode)
            throws TeaserDatabaseException
    {
        final StringBuilder sql = new StringBuilder();

        sql.append(buildTeaserSelectStatement());
        sql.append(" WHERE t.LANGUAGE_ID = ").append(" (SELECT LANGUAGE_ID FROM LANGUAGES WHERE CODE = ?)");
        sql.append(" AND ID = ? ");

        final String[] selectionArgs = new String[] { languageCode.name(), String.valueOf(lastSelectedPreferenceID) };

        final List<Teaser> teasers = retrieveTeasers(sql.toString(), selectionArgs);

        if(teasers.size() == 1)
        {
            return teasers.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * Looks the name up in sqlite_master; opening the readable database here can itself run
     * onCreate when the file is new.
     */
    public boolean getTableExists(final String tableName) throws TeaserDatabaseException
    {
        try
        {
            final SQLiteDatabase database = getReadableDatabase();

            final Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                    new String[] { tableName });

            if(cursor != null)
            {
                if(cursor.getCount() > 0)
                {
                    cursor.close();
                    return true;
                }
                else
                {
                    cursor.close();
                }
            }

            return false;
        }
        catch(final Exception e)
        {
            throw new TeaserDatabaseException(e);
        }
    }

    /**
     * Base task that shows a progress dialog while running and an error alert when the result is
     * false; a null or true result only closes the progress dialog.
     */
    private abstract class ProgressAsyncTask<Params> extends AsyncTask<Params, Integer, Boolean>
    {
        // //////////////////////////////////////////////////////
        // members
        // //////////////////////////////////////////////////////

        private String customErrorMessage;

        protected ProgressDialog progressDialog;

        protected AlertDialog alertDialog;

        // //////////////////////////////////////////////////////
        // methods
        // //////////////////////////////////////////////////////

        public ProgressAsyncTask(final ProgressDialog progressDialog, final AlertDialog alertDialog)
        {
            this.progressDialog = progressDialog;
            this.alertDialog = alertDialog;
        }

        /**
         * Only the first value is used, as the new bar position.
         */
        @Override
        protected void onProgressUpdate(Integer... changed)
        {
            if(progressDialog != null)
            {
                if(changed.length > 0)
                {
                    progressDialog.setProgress(changed[0]);
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            if(progressDialog != null)
            {
                progressDialog.show();
            }
        }

        /**
         * The progress dialog is closed before any alert is shown; if a message was set while
         * running, it replaces the alert's default text.
         */
        @Override
        protected void onPostExecute(final Boolean result)
        {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if(result != null)
            {
                if(!result)
                {
                    if(alertDialog != null)
                    {
                        if(!StringUtils.isEmptyOrNull(customErrorMessage))
                        {
                            alertDialog.setMessage(customErrorMessage);
                        }

                        alertDialog.show();
                    }
                }
            }
        }

        /**
         * Set from doInBackground and read in onPostExecute; an empty or null message keeps the
         * alert's own text.
         */
        protected void setCustomErrorMessage(final String message)
        {
            this.customErrorMessage = message;
        }
    }

    /**
     * Runs every asset script, including the "001" files, into the database handed over by
     * onCreate.
     */
    private class DatabaseCreateAsyncTask extends ProgressAsyncTask<Integer>
    {
        protected Context context;

        protected final SQLiteDatabase database;

        public DatabaseCreateAsyncTask(final Context context, final SQLiteDatabase database,
                                       final ProgressDialog progressDialog, final AlertDialog alertDialog)
        {
            super(progressDialog, alertDialog);

            this.context = context;
            this.database = database;
        }

        @Override
        protected void onPreExecute()
        {
            // Shows the progress dialog first, then fixes the activity orientation until
            // onPostExecute sets it back to SCREEN_ORIENTATION_SENSOR.
            super.onPreExecute();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        @Override
        protected Boolean doInBackground(final Integer... params)
        {
            try
            {
                final long startTime = System.currentTimeMillis();
                // Every command runs inside one transaction, nested in the helper's. If any
                // step throws, setTransactionSuccessful is skipped, and endTransaction in the
                // finally block rolls back all commands already run and the helper's version.
                database.beginTransaction();
                try
                {
                    final List<String> SQLcommands = getSQLcommands(context, true);
                    // The count is a double so the division below keeps its fraction; an int would
                    // give 0 until the last statement.
                    final double totalSQLcommandsCount = SQLcommands.size();

                    for(int i = 0; i < totalSQLcommandsCount; i++)
                    {
                        final String SQLcommand = SQLcommands.get(i);
                        database.execSQL(SQLcommand);

                        // Percentage of statements done: with 3 statements, (1/3.0)*100 = 33.3
                        // gives 33, then 66, then 100.
                        final int completeness = (int)(((i + 1) / totalSQLcommandsCount) * 100);
                        publishProgress(completeness);
                    }

                    database.setTransactionSuccessful();
                }
                catch(final Exception e)
                {
                    // Rethrows so the outer catch can report the failure, after the finally block
                    // has ended the transaction.
                    throw e;
                }
                finally
                {
                    // put this in finally, to be sure it will be executed
                    // even when exception is thrown; the helper owns the database and keeps it open
                    if(database != null)
                    {
                        database.endTransaction();
                    }

                    final long stopTime = System.currentTimeMillis();
                    final long elapsedTime = stopTime - startTime;

                    // The analytics tracker records the elapsed time whether the scripts succeeded
                    // or failed.
                    EasyTracker.getTracker().trackTiming("loading", elapsedTime, "teasers unpacking - create", null);
                }

                // True only after every statement ran, so onPostExecute just closes the progress
                // dialog.
                return true;
            }
            catch(final Exception ex)
            {
                EasyTracker.getTracker().trackException("Unable to create database! ", ex, true);
                Logger.e(TAG, "Unable to create database!", ex);
                // The alert text then carries the exception's message after the standard advice.
                setCustomErrorMessage("Error during initialization, please clear application data. \n" + ex.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean result)
        {
            // Closes the dialogs, then lets the sensor control orientation again.
            super.onPostExecute(result);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Reloads the data scripts without the "001" files into an existing database, keeping
     * favourite flags by reading them before the tables are emptied and writing them back
     * afterwards.
     */
    private class DatabaseUpgradeAsyncTask extends DatabaseCreateAsyncTask
    {
        public DatabaseUpgradeAsyncTask(final Context context, final SQLiteDatabase database,
                                        final ProgressDialog progressDialog, final AlertDialog alertDialog)
        {
            super(context, database, progressDialog, alertDialog);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        @Override
        protected Boolean doInBackground(final Integer... params)
        {
            final long startTime = System.currentTimeMillis();
            List<Long> favoriteIDs = null;
            try
            {
                try
                {
                    // The scripts are read before anything is deleted, so a failed asset read
                    // leaves the existing rows in place.
                    final List<String> SQLcommands = getSQLcommands(context, false);
                    final double totalSQLcommandsCount = SQLcommands.size();

                    // save favorites
                    favoriteIDs = getFavoriteTeaserIDs(database);
                    // Favourites must be read first, since this empties TEASERS and the FAVORITE
                    // flags with it; these deletes run before the transaction below begins.
                    cleanDatabase(database);

                    // Only the script statements run inside this transaction, so the deletes above
                    // are kept even if a later statement fails.
                    database.beginTransaction();

                    for(int i = 0; i < totalSQLcommandsCount; i++)
                    {
                        final String SQLcommand = SQLcommands.get(i);
                        database.execSQL(SQLcommand);

                        final int completeness = (int)(((i + 1) / totalSQLcommandsCount) * 100);
                        publishProgress(completeness);
                    }

                    database.setTransactionSuccessful();
                }
                catch(final Exception ex)
                {
                    // A failure is only logged; the task still returns true, so no alert is shown.
                    Logger.e(TAG, "Unable to upgrade teaser data into database", ex);
                }
            }
            finally
            {
                if(database != null)
                {
                    // Ends the transaction and closes the database before the favourites are
                    // written back through another helper.
                    database.endTransaction();
                    database.close();
                }
            }

            // load favorites in to new db
            final FavoritesDatabaseHelper favoritesDatabaseHelper = new FavoritesDatabaseHelper(
                    TeaserDatabaseHelperAdvanced.this);

            try
            {
                // Writes back the favourite flags read before cleaning, through a helper built on
                // this instance.
                favoritesDatabaseHelper.setFavoritesByIDs(favoriteIDs);
            }
            catch(final TeaserDatabaseException e)
            {
                Logger.e(TAG, "Unable to set favorites", e);
            }

            final long stopTime = System.currentTimeMillis();
            final long elapsedTime = stopTime - startTime;
            EasyTracker.getTracker().trackTiming("loading", elapsedTime, "teasers unpacking - upgrade", null);

            // Returns true after the reload, whether or not the scripts or the favourite restore
            // succeeded.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result)
        {
            super.onPostExecute(result);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
