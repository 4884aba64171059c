/*
 * Checks how MainActivity switches between its login and search layouts: signing in through the
 * button, a silent sign-in on a later start, logging out through the drawer, and a cancelled
 * account picker. assertSearchLayout checks three pieces of state together, so the search layout,
 * the hidden login layout and an unlocked drawer must change as one.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void assertSearchLayout(MainActivity main, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, main.findViewById(R.id.LayoutPKBMain).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, main.findViewById(R.id.LayoutLoginMain).getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(shown ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void signInFromTheButtonShowsTheProfileAndTheSearchForm() {
        MainActivity main = AppDriver.signIn(AppDriver.start());

        assertSearchLayout(main, true);
        View header = ((NavigationView) main.findViewById(R.id.nav_view_main)).getHeaderView(0);
        assertEquals("Pengguna Lokal", ((TextView) header.findViewById(R.id.TextViewProfileName)).getText().toString());
        assertEquals("pengguna@localhost", ((TextView) header.findViewById(R.id.TextViewProfileEmail)).getText().toString());
        // idToken is static, so it is read from the class and not from the activity.
        assertNotNull(MainActivity.idToken);
    }

    @Test
    public void aLaterStartSignsInSilentlyUntilLogout() {
        // The first start signs in through the button; the second start must show the search
        // layout without any tap.
        AppDriver.signIn(AppDriver.start());
        MainActivity again = AppDriver.start();
        assertSearchLayout(again, true);

        again.onNavigationItemSelected(((NavigationView) again.findViewById(R.id.nav_view_main)).getMenu().findItem(R.id.nav_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the logout confirmation posts before the layouts are checked; a
        // fresh start afterwards must also stay on the login layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertSearchLayout(again, false);
        assertSearchLayout(AppDriver.start(), false);
    }

    @Test
    public void aCancelledPickerLeavesTheLoginLayout() {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in button starts a picker activity; returning RESULT_CANCELED with no data must
        // leave the login layout and the locked drawer.
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);

        assertSearchLayout(main, false);
    }
}
