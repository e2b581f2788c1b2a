package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.home.HomeActivity;
import com.dornevan.gwsc.ui.home.NoticeActivity;
import com.dornevan.gwsc.ui.home.NoticeDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** S3–S8: notices, promotions, categories, search, store pages and goods detail, from the app's start. */
public class BrowseTest extends AppTestBase {

    /** The list of a pull-to-refresh screen. */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.prlv)).getRefreshableView();
    }

    /**
     * What each data row shows (its visible texts joined by " "), built by the list's adapter; the
     * bottom row is built too, which loads the next page as when the user scrolls to the end.
     */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (a.getItem(i) != null) {
                rows.add(texts(v));
            }
        }
        return rows;
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    private static HomeActivity home() {
        MainActivity main = StartTest.startApp();
        HomeActivity home = tab(main, HomeActivity.class);
        waitFor("home page", () -> text(home, R.id.home_notice_text).length() > 0);
        return home;
    }

    @Test
    public void noticesListAndDetail() {
        HomeActivity home = home();
        click(home, R.id.home_notice);
        NoticeActivity notices = follow(NoticeActivity.class);
        waitFor("notices", () -> rows(list(notices)).size() > 0);
        List<String> rows = rows(list(notices));
        System.out.println("ROWS " + rows);
        list(notices).performItemClick(null, 1, 1);
        NoticeDetailsActivity detail = follow(NoticeDetailsActivity.class);
        System.out.println("DETAIL " + text(detail, R.id.tv_announcement) + " | " + text(detail, R.id.tv_content));
    }
}
