/*
 * Opens the invite-prize screen with an invite code extra and checks that the code is shown
 * upper-cased. It then checks that the share dialog's third item starts a chooser whose send
 * intent keeps the code as given. Last, the menu opens the invitee list, which loads two invitees
 * for user 301.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.view.ViewGroup;

import com.torletia.mry.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendPrizeActivityTest extends UserPageTest {

    @Test
    public void theInviteCodeIsSharedAndTheInviteesAreListed() throws Exception {
        loggedIn("13800000301");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecommendPrizeActivity.class).putExtra("icode", "a301zm");
        RecommendPrizeActivity screen = launch(RecommendPrizeActivity.class, start);
        // The code is shown upper-cased, while the share subject and the next screen's extra keep
        // the lowercase form.
        assertEquals("A301ZM", text(screen.getWindow().getDecorView(), R.id.icodeView));

        screen.findViewById(R.id.submit).performClick();
        // Item 2 leads to a system chooser, which wraps the send intent in EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请码\"a301zm\"", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.torletia.mry"));
        // The success toast begins with a space and is matched exactly.
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());

        click(screen.getWindow().getDecorView(), R.id.actionBarMenuText);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("a301zm", next.getStringExtra("icode"));
        InvitedPeopleActivity people = launch(InvitedPeopleActivity.class, next);
        final ViewGroup list = (ViewGroup) people.findViewById(R.id.recyclerView);
        waitFor("the invitees", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two child rows mean both invitees have loaded.
                return list.getChildCount() == 2;
            }
        });
        // Rows follow the server's order, each labelled with its client type.
        assertEquals("13800000302", text(list.getChildAt(0), R.id.phone_number));
        assertEquals("用户端", text(list.getChildAt(0), R.id.textContent));
        assertEquals("13800000303", text(list.getChildAt(1), R.id.phone_number));
        assertEquals("医生端", text(list.getChildAt(1), R.id.textContent));
    }
}
