package com.brameto;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this host (README): Robolectric plays the device. It launches the app the way
 * a launcher does and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brameto");
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle());
        print("Drawer", activity.findViewById(R.id.menu_navigatin_recycler_id), R.id.menu_row_title_id);
        print("Apps", activity.findViewById(R.id.recyclerView), R.id.app_name_id, R.id.app_pacage_id);
    }

    /** Lays the list out at its full height, so that every row exists, and prints each row's texts. */
    private static void print(String heading, View list, int... textIds) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
        System.out.println(heading + ":");
        for (int i = 0; i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(" ");
            for (int id : textIds) {
                row.append(' ').append(((TextView) recycler.getChildAt(i).findViewById(id)).getText());
            }
            System.out.println(row);
        }
    }
}
