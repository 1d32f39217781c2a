package lorvivio.learngerman;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lorvivio.korean.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static List<String> ids(CategoryAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            ids.add(adapter.getCategoryAt(i).getId());
        return ids;
    }

    @Test
    public void launcherStartListsTopLevelCategories() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        CategoryAdapter adapter = (CategoryAdapter) ((ListView) activity.findViewById(R.id.categoriesListView)).getAdapter();
        assertEquals(List.of("fav", "today", "basics", "letters", "about"), ids(adapter));
    }
}
