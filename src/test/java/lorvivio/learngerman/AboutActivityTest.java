/*
 * Robolectric tests of the about page. The first test reaches the page as a user would, clicking
 * the card of category row 4 on the main page. It then checks the five titled rows and the intent
 * each click starts: contact and share go through choosers, rate opens the store page, and the
 * last two open their links. The second test makes unresolvable intents fail and registers only a
 * browser, so rate falls back to the web page and contact shows a toast.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    private Intent click(ListView list, int position) {
        // Builds the row view fresh and clicks through the list, so the page's item listener runs;
        // returns the next started intent, or null if none.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted();
    }

    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Asserts the chooser wrapper first, then returns the intent it wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowsShowAndStartContactShareRateMoreAndPrivacy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.categoriesListView);
        // Clicking row 4's card on the main page must start AboutActivity, and that very intent
        // builds the page.
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.cardView).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        ListView list = about.findViewById(R.id.aboutListView);
        int[] titles = {R.string.contact, R.string.share, R.string.rate, R.string.more, R.string.author};
        // Six rows: row 0 has no title, and rows 1 to 5 carry the titles in order.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 1; i < 6; i++)
            assertEquals(app.getString(titles[i - 1]), ((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.aboutListTextView)).getText().toString());

        // Row 0 starts nothing.
        assertNull(click(list, 0));
        Intent contact = inner(click(list, 1));
        assertEquals("message/rfc822", contact.getType());
        // Contact sends mail of type message/rfc822 to a single fixed address.
        assertArrayEquals(new String[]{"contact@example.com"}, contact.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent share = inner(click(list, 2));
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.applink)));
        // Rate opens the store's market-scheme link.
        assertEquals("market://details?id=com.example.korean", click(list, 3).getDataString());
        assertEquals(app.getString(R.string.myappslink), click(list, 4).getDataString());
        assertEquals(app.getString(R.string.privacy_policy_link), click(list, 5).getDataString());
    }

    @Test
    public void withoutStoreOrMailAppRateOpensWebPageAndContactToasts() {
        ListView list = Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.aboutListView);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.applink)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, starting an intent that no activity resolves fails instead of
        // being recorded.
        shadowOf(app).checkActivities(true);
        // Rate falls back to the web link that the browser resolves.
        assertEquals(web.getData(), click(list, 3).getData());
        // Contact starts nothing and shows the chooserProblem toast instead.
        assertNull(click(list, 1));
        assertEquals(app.getString(R.string.chooserProblem), ShadowToast.getTextOfLatestToast());
    }
}
