/*
 * Copies a bundled SQLite file of categories and words from the app's raw resources into the app's
 * databases folder, opens it, and answers category and word queries for one chosen language. The
 * constructor fixes that language by choosing the word and phonetic column names, and every word
 * query splices those names into its SQL text. getInstance builds one shared object on first use
 * and calls createDatabase and then openDatabase, since every query goes through the handle that
 * openDatabase sets. DB_PATH is static and shared by the constructor, the copy and the open.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.game.WordEntry;
import lorvivio.korean.R;

public class WordDatabase {
    /**
     * Public flag that the constructor sets to true only for Turkish.
     */
    public boolean premium = false;
    private static String TAG = "DataBaseManager"; // used for logging
    /**
     * Static, so the copy and the open use the path set by the most recent constructor call.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "db.db";
    /**
     * Shared object made by the first getInstance call; later calls return it whatever context or
     * selected language they run with.
     */
    private static WordDatabase instance = null;
    private SQLiteDatabase myDataBase;

    private final Context myContext;
    public boolean lettersGameSupported = false;
    /**
     * Column names in the words table for the chosen language. They are joined into the SQL text
     * rather than bound as arguments, and they come only from the fixed names in the constructor's
     * switch.
     */
    private String wordColumn, phoneticColumn;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context Context
     */

    public WordDatabase(Context context, AppSettings.Language language) {
        // From API level 17 the data folder comes from the application info; older versions build
        // the path under /data/data from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir
                    + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName()
                    + "/databases/";
        myContext = context;
        // Maps the language to its column pair in the words table. lettersGameSupported keeps the 'letters'
        // category in the top-level list, and premium is set only for Turkish. A language not
        // listed leaves both column names null, and string concatenation then puts "null" into the
        // SQL text.
        switch (language) {
            case German:
                wordColumn = "gr_word";
                phoneticColumn = "gr_phonetic";
                lettersGameSupported = true;
                break;
            case English:
                wordColumn = "en_word";
                phoneticColumn = "en_phonetic";
                break;
            case Spanish:
                wordColumn = "sp_word";
                phoneticColumn = "sp_phonetic";
                break;
            case French:
                wordColumn = "fr_word";
                phoneticColumn = "fr_phonetic";
                break;
            case Chinese:
                wordColumn = "ch_word";
                phoneticColumn = "ch_phonetic";
                break;
            case Hindi:
                wordColumn = "hn_word";
                phoneticColumn = "hn_phonetic";
                break;
            case Italian:
                wordColumn = "it_word";
                phoneticColumn = "it_phonetic";
                break;
            case Japanese:
                wordColumn = "jp_word";
                phoneticColumn = "jp_phonetic";
                break;
            case Korean:
                wordColumn = "kr_word";
                phoneticColumn = "kr_phonetic";
                lettersGameSupported = true;
                break;
            case Russian:
                wordColumn = "ru_word";
                phoneticColumn = "ru_phonetic";
                break;
            case Turkish:
                wordColumn = "tr_word";
                phoneticColumn = "tr_phonetic";
                premium = true;
                lettersGameSupported = true;
                break;
            case Portuguese:
                wordColumn = "pr_word";
                phoneticColumn = "pr_phonetic";
                break;
            case Swedish:
                wordColumn = "se_word";
                phoneticColumn = "se_phonetic";
                break;
            case Ukrainian:
                wordColumn = "uk_word";
                phoneticColumn = "uk_phonetic";
                break;
            case Indonesian:
                wordColumn = "in_word";
                phoneticColumn = "in_phonetic";
                break;
            case Urdu:
                wordColumn = "ur_word";
                phoneticColumn = "ur_phonetic";
                break;
            case Danish:
                wordColumn = "da_word";
                phoneticColumn = "da_phonetic";
                break;
            case Dutch:
                wordColumn = "du_word";
                phoneticColumn = "du_phonetic";
                break;
            case Romanian:
                wordColumn = "ro_word";
                phoneticColumn = "ro_phonetic";
                break;
            case Malay:
                wordColumn = "ml_word";
                phoneticColumn = "ml_phonetic";
                break;
            case Greek:
                wordColumn = "gk_word";
                phoneticColumn = "gk_phonetic";
                break;
            case Hebrew:
                wordColumn = "hw_word";
                phoneticColumn = "hw_phonetic";
                break;

        }
    }

    /**
     * Copies the database from the raw resources to the system databases
     * folder, from where it can be accessed and handled. This is done by
     * transferring byte stream.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getResources().openRawResource(
                R.raw.db);

        // Path to the target db
        String outFileName = DB_PATH + DB_NAME;

        // Open the target db as the output stream
        File file = new File(DB_PATH);
        // mkdir creates only the last folder, so the copy relies on the app data folder already
        // existing; if the folder is not there, opening the output stream below fails with an
        // IOException.
        if (!file.exists())
            file.mkdir();
        // Opening the stream truncates any existing file, so each copy replaces the database on
        // disk in full.
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read: full 1024-byte chunks, then a shorter final one.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Close the streams, also when the copy fails
            myOutput.close();
            myInput.close();
        }

    }

    /**
     * return an current instance for this class.
     *
     * @return Returns an instance
     */
    public static WordDatabase getInstance(Context context) {

        // The first call builds the object, copies the bundled file over any existing one, and
        // then opens it. Opening first would leave the handle on the file that the copy replaces.
        if (instance == null) {
            instance = new WordDatabase(context, AppSettings.getSelectedLanguage());
            instance.createDatabase();
            instance.openDatabase();
        }
        return instance;
    }

    /**
     * Closes the handle but keeps the reference, so queries fail until openDatabase runs again.
     */
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDatabase() {
        // Closes any open handle before the file it points to is overwritten.
        close();
        try {

            copyDataBase();

            Log.e(TAG, "createDatabase database created");

        } catch (IOException mIOException) {
            Log.d("ddd", mIOException.getMessage());
            // Rethrows as an Error, which passes through handlers that catch only Exception.
            throw new Error("ErrorCopyingDataBase" + mIOException.getMessage());
        }
    }


    public List<Category> getCategories(String parentCategoryId) {
        List<Category> allRows = new ArrayList<Category>();
        try {
            boolean hasParent = parentCategoryId != null && !parentCategoryId.isEmpty();
            // Top-level rows have parentcategory NULL or empty. The 'letters' category is left out
            // unless the language sets lettersGameSupported.
            String selectQuery = (hasParent ? "SELECT * FROM categories WHERE parentcategory=?" +
                    " Order By listorder" : "SELECT * FROM categories WHERE (parentcategory is NULL or parentCategory='') " + (lettersGameSupported ? "" : " and id != 'letters' ") + " Order By listorder");
            // Only the child query has a placeholder, so only it gets the id bound as an argument;
            // the top-level query passes null.
            Cursor cursor = myDataBase.rawQuery(selectQuery, hasParent ? new String[]{parentCategoryId} : null);

            if (cursor != null) {
                // Column indexes are looked up by name once, before the loop; a missing column
                // gives -1.
                int categoryIdCol = cursor.getColumnIndex("id");
                int titleCol = cursor.getColumnIndex("title");
                int iconCol = cursor.getColumnIndex("icon");
                int pageTypeCol = cursor.getColumnIndex("type");
                int isLockedCol = cursor.getColumnIndex("locked");

                while (cursor.moveToNext()) {
                    Category category = new Category(cursor.getString(categoryIdCol),
                            cursor.getString(titleCol), cursor.getString(iconCol), Category.PageType.valueOf(cursor.getString(pageTypeCol)));
                    // Categories of these two page types are read but never added to the result.
                    if (category.getPageType() == Category.PageType.LINK_PAGE || category.getPageType() == Category.PageType.FACEBOOK_PAGE)
                        continue;
                    // Any nonzero locked value, such as 1, marks the category locked; 0 leaves it
                    // unlocked.
                    category.setLocked(cursor.getInt(isLockedCol) != 0);
                    allRows.add(category);
                }
                cursor.close();
            }
        } catch (SQLException ex) {
            Log.e(TAG, "getAllCategories >>" + ex.toString());
            // Logs and then rethrows, so callers still see the SQL failure.
            throw ex;
        }

        return allRows;
    }

    public WordEntry getRandomWord() {
        WordEntry wordEntry = null;
        try {
            // Picks one random row among words that have a non-empty entry for this language and
            // are outside the 'letters' category; if no row matches, the method returns null.
            String selectQuery = "SELECT * FROM words where " + wordColumn + " is not NULL and " + wordColumn + "!='' and categoryId !='letters' ORDER BY RANDOM() LIMIT 1";

            Cursor cursor = myDataBase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToNext()) {
                int wordCol = cursor.getColumnIndex(wordColumn);
                int phoneticCol = cursor.getColumnIndex(phoneticColumn);
                int meaningCol = cursor.getColumnIndex("meaning");
                int soundCol = cursor.getColumnIndex("sound");

                // Unlike the list methods, this one passes a NULL phonetic value on as null
                // instead of turning it into an empty string.
                wordEntry = new WordEntry(cursor.getString(wordCol), cursor.getString(meaningCol), cursor.getString(phoneticCol), cursor.getString(soundCol));

            }
            if (cursor != null)
                cursor.close();
        } catch (SQLException ex) {
            Log.e(TAG, "getRandomWord >>" + ex.toString());
            throw ex;
        }

        return wordEntry;
    }

    public ArrayList<WordEntry> getWordsByCategoryId(String categoryId) {
        ArrayList<WordEntry> allRows = new ArrayList<>();
        try {
            // Keeps only rows that have a word in this language, ordered by rank ascending.
            String selectQuery = "SELECT * FROM words where categoryId=? and " + wordColumn + " is not NULL and " + wordColumn + "!='' ORDER BY rank ASC";

            // String.valueOf on a null id yields the text "null", so a null id searches for a
            // category of that name instead of failing.
            Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});
            if (cursor != null) {
                int wordCol = cursor.getColumnIndex(wordColumn);
                int phoneticCol = cursor.getColumnIndex(phoneticColumn);
                int meaningCol = cursor.getColumnIndex("meaning");
                int soundCol = cursor.getColumnIndex("sound");

                while (cursor.moveToNext()) {
                    // A NULL phonetic value becomes an empty string; word, meaning and sound are
                    // passed on as read.
                    allRows.add(new WordEntry(cursor.getString(wordCol), cursor.getString(meaningCol), cursor.getString(phoneticCol) == null ? "" : cursor.getString(phoneticCol), cursor.getString(soundCol)));
                }
                cursor.close();
            }
        } catch (SQLException ex) {
            Log.e(TAG, "getWordsByCategoryId >>" + ex.toString());
            throw ex;
        }

        return allRows;
    }

    public ArrayList<WordEntry> getWordsByValues(ArrayList<String> words) {
        ArrayList<WordEntry> allRows = new ArrayList<>();
        String values = "";
        String[] valueArgs = new String[words.size()];
        // Builds one placeholder per word. For example, ["Haus ", " Baum"] gives values "?,?" and
        // arguments ["Haus", "Baum"]; lastId keeps a comma from following the last placeholder.
        int i = 0, lastId = words.size() - 1;
        // one bound placeholder per trimmed word
        for (String word : words) {
            values += "?";
            valueArgs[i] = word.trim();
            if (i != lastId)
                values += ',';
            i++;
        }
        // Both sides are trimmed, so stored words with stray spaces still match. Rows come back in
        // database order, not input order, and a word listed twice still yields its row once.
        // Unlike the other queries, this one does not exclude the 'letters' category and has no
        // catch, so an SQLException reaches the caller unlogged.
        String selectQuery = "SELECT * FROM words WHERE trim(" + wordColumn + ") IN (" + values + ")";

        Cursor cursor = myDataBase.rawQuery(selectQuery, valueArgs);
        if (cursor != null) {
            int wordCol = cursor.getColumnIndex(wordColumn);
            int phoneticCol = cursor.getColumnIndex(phoneticColumn);
            int meaningCol = cursor.getColumnIndex("meaning");
            int soundCol = cursor.getColumnIndex("sound");

            while (cursor.moveToNext()) {
                allRows.add(new WordEntry(cursor.getString(wordCol), cursor.getString(meaningCol), cursor.getString(phoneticCol) == null ? "" : cursor.getString(phoneticCol), cursor.getString(soundCol)));
            }
            cursor.close();
        }

        return allRows;
    }

    public boolean openDatabase() {
        // CREATE_IF_NECESSARY opens the copied file for reading and writing; it would make a new
        // empty database if the file were absent, and queries would then fail on missing tables
        // rather than failing here.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return myDataBase != null;
    }
}
