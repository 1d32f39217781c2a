/*
 * Builds an about screen whose list rows come from three parallel arrays filled in onCreate and
 * shown through AboutAdapter. One item listener maps each row position to an action: composing an
 * email, sharing a text with the app link, opening the store page, opening the more-apps link, or
 * opening the privacy policy link. The version row at position 0 has no action.
 */
package lorvivio.learngerman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;

import lorvivio.korean.R;

public class AboutActivity extends BaseActivity {
    /**
     * Index i of titles, subtitles and icons together describes list row i, and that same i is the
     * case chosen in setupItemClicks.
     */
    String[] titles;
    String[] subtitles;
    int[] icons;

    private void setupItemClicks() {
        ListView list = findViewById(R.id.aboutListView);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the array indices set in onCreate; position 0, the version row,
                // matches no case and does nothing.
                switch (i) {
                    case 1: {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the chooser to apps that handle mail
                        // messages; the recipient and subject come from string resources.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contactEmail)});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactSubject) + " " + getString(R.string.app_name));
                        try {
                            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.chooserTitle)));
                        } catch (ActivityNotFoundException ex) {
                            // If no app can take the intent, a short toast is shown in place of
                            // the chooser.
                            Toast.makeText(AboutActivity.this, getString(R.string.chooserProblem),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 2: {//share
                        final Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The message is part one, a space, the app name and part two, followed by
                        // the app link on its own line.
                        String message = getString(R.string.sharingTextPart1) + " " + getString(R.string.app_name) + getString(R.string.sharingTextPart2);
                        message += "\n";
                        message += getString(R.string.applink);

                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharingSubject) + getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);

                        startActivity(Intent.createChooser(share, getString(R.string.sharingChooserTitle)));
                        break;
                    }
                    case 3: {//rate
                        Intent rate = new Intent(Intent.ACTION_VIEW);
                        // The market: scheme opens the store app; if that launch throws, the same
                        // intent is retried with the web page of the same listing.
                        rate.setData(Uri.parse("market://details?id=com.example.korean"));
                        try {
                            startActivity(rate);
                        } catch (Exception ex) {
                            rate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.korean"));
                            startActivity(rate);
                        }
                        break;
                    }
                    case 4: {//more
                        Intent more = new Intent(Intent.ACTION_VIEW);
                        more.setData(Uri.parse(getString(R.string.myappslink)));
                        startActivity(more);
                        break;
                    }

                    case 5:
                        Intent policy = new Intent(Intent.ACTION_VIEW);
                        policy.setData(Uri.parse(getString(R.string.privacy_policy_link)));
                        startActivity(policy);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        setTitle(getString(R.string.about));

        // All three arrays are sized for the same six rows.
        titles = new String[6];
        icons = new int[6];
        subtitles = new String[6];
        titles[0] = getString(R.string.version) + " 4.1.5";
        icons[0] = R.drawable.version;
        subtitles[0] = "";

        titles[1] = getString(R.string.contact);
        icons[1] = R.drawable.contact;
        subtitles[1] = getString(R.string.contact_subtitle);

        titles[2] = getString(R.string.share);
        // The share row reuses the contact icon.
        icons[2] = R.drawable.contact;
        subtitles[2] = getString(R.string.share_subtitle);

        titles[3] = getString(R.string.rate);
        icons[3] = R.drawable.rate;
        subtitles[3] = getString(R.string.rate_subtitle);

        titles[4] = getString(R.string.more);
        icons[4] = R.drawable.more_apps;
        subtitles[4] = getString(R.string.more);

        titles[5] = getString(R.string.author);
        icons[5] = R.drawable.about;
        // The last row is titled as the author entry, but its click, position 5, opens the privacy
        // policy link.
        subtitles[5] = getString(R.string.privacy_policy_title);


        AboutAdapter adapter = new AboutAdapter(this, titles, subtitles, icons);
        ListView lv = findViewById(R.id.aboutListView);
        lv.setAdapter(adapter);

        setupItemClicks();


    }
}
