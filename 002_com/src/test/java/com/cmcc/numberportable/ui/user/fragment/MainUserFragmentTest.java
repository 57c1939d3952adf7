package com.cmcc.numberportable.ui.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.SettingActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.server.AppServer;
import com.cmic.thirdpartyapi.constants.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The user tab, in a plain host: its header, its rows and the two clicks bound by number. */
@RunWith(RobolectricTestRunner.class)
public class MainUserFragmentTest {

    private static View open() throws Exception {
        // Called before the fragment is created and added.
        TabHost.clicksEnabled();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainUserFragment tab = new MainUserFragment();
        // commitNow creates the view at once. Idling then runs work the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.user_recycler);
        // A RecyclerView creates its rows only once measured and laid out. Without this, the row
        // views below would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return root;
    }

    @Test
    public void signedOutShowsTheLoginHeaderAndTheNumberedClicksOpenLoginAndSettings() throws Exception {
        // The server address is set before the tab opens.
        ApiConstants.serverUrl = AppServer.shared().url();
        View root = open();
        FragmentActivity host = (FragmentActivity) root.getContext();

        // The view is looked up by the raw id the click is bound to. The next line checks that the
        // id still belongs to go_to_login, so regenerated resources fail here.
        View login = root.findViewById(2131624369);
        assertEquals(R.id.go_to_login, login.getId());
        assertEquals(View.VISIBLE, login.getVisibility());
        assertNotNull(root.findViewById(R.id.go_to_apply_vice));

        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Runs pending work between the two clicks.
        ShadowLooper.idleMainLooper();
        root.findViewById(2131624368).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signedInListsTheStoredViceNumbers() throws Exception {
        ApiConstants.serverUrl = AppServer.shared().url();
        // Signed-in state: a main number and one stored vice number, both in place before the tab
        // opens.
        SettingUtil.saveMainNumber(RuntimeEnvironment.getApplication(), "13800138000");
        ViceNumberInfo vice = new ViceNumberInfo();
        vice.Number = "12583100001";
        vice.CallingID = "1";
        vice.NickName = "工作";
        vice.state = "000000000";
        vice.bussinessStatus = "1";
        ArrayList<ViceNumberInfo> list = new ArrayList<>();
        list.add(vice);
        ViceNumberDao.syncViceNumbers(RuntimeEnvironment.getApplication(), list);

        View root = open();

        // The login header is hidden once a main number is saved.
        assertEquals(View.GONE, root.findViewById(R.id.go_to_login).getVisibility());
        assertEquals(vice.Number, ((TextView) root.findViewById(R.id.fuhao_number)).getText().toString());
        assertEquals("工作", ((TextView) root.findViewById(R.id.fuhao_alias)).getText().toString());
    }
}
