/*
 * Builds MainActivity through Robolectric's full create, start and resume setup and checks what a
 * fresh launch shows before sign-in: the login layout visible, the search layout gone and the
 * start drawer locked closed.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsTheLoginLayoutWithTheDrawerLocked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutLoginMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LayoutPKBMain).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer from being swiped open from the start edge.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
