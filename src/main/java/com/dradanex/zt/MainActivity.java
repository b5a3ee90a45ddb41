package com.dradanex.zt;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.article.AlbumActivity;
import com.dradanex.zt.article.ArticleDraftManager;
import com.dradanex.zt.article.CameraActivity;
import com.dradanex.zt.article.HomeFragment;
import com.dradanex.zt.article.PublishArticleActivity;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.dradanex.zt.chatsession.SessionListFragment;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.user.AddFriendFragment;
import com.dradanex.zt.user.UserInfoFragment;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 主界面 (helfy://index, the launcher): four tabs in one container, 首页 (the article feed),
 * 找医生 (doctor search), 消息 (sessions) and 我的 (the user's page). All four are added at start
 * and shown or hidden, so each keeps its state; the sessions and me tabs need a logged-in user, a
 * guest tapping them goes to the login screen. The sessions tab shows the unread total.
 * Between 找医生 and 消息 the 发布 button starts a new article.
 */
public class MainActivity extends BaseActivity {

    /**
     * Read by SessionListFragment: while set, every time the IM connection is OK the server is
     * told that the user's IM client is logged in.
     */
    public static boolean needStatusObserverPush = true;

    private static final int TAB_HOME = 0;
    private static final int TAB_DOCTOR = 1;
    private static final int TAB_SESSION = 2;
    private static final int TAB_ME = 3;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_doctor, R.id.tab_session, R.id.tab_me};

    private Fragment[] fragments = new Fragment[TAB_IDS.length];

    private int currentTab = -1;

    private TextView sessionBadge;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        sessionBadge = findViewById(R.id.tab_session_badge);

        // A recreated screen finds its tabs in the fragment manager under their tags.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragments[i] = fm.findFragmentByTag(tabTag(i));
            if (fragments[i] == null) {
                fragments[i] = newTabFragment(i);
                transaction.add(R.id.main_container, fragments[i], tabTag(i));
            }
            transaction.hide(fragments[i]);

            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        transaction.commit();
        selectTab(TAB_HOME);
        findViewById(R.id.tab_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        UnreadMsgManager.getInstance().setListener(unreadCountListener);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    private String tabTag(int index) {
        return "main_tab_" + index;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_DOCTOR:
                return new AddFriendFragment();
            case TAB_SESSION:
                return new SessionListFragment();
            default:
                return new UserInfoFragment();
        }
    }

    /**
     * Tapping the current tab again takes the feed back to its top.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            if (index == TAB_HOME) {
                ((HomeFragment) fragments[TAB_HOME]).scrollToHead();
            }
            return;
        }
        if ((index == TAB_SESSION || index == TAB_ME) && !Preferences.hasLogin()) {
            StartActivityUtil.goLogin(this);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        transaction.show(fragments[index]);
        transaction.commit();
        currentTab = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    /**
     * 发布: a kept draft opens the publish screen with it (loading the draft drops it); otherwise
     * the user takes a photo or video, picks pictures from the album, or writes text only. A guest
     * goes to the login screen.
     */
    private void publish() {
        if (!Preferences.hasLogin()) {
            StartActivityUtil.goLogin(this);
            return;
        }
        Article draft = ArticleDraftManager.loadDraft();
        if (draft != null) {
            PublishArticleActivity.start(this, draft);
            return;
        }
        String[] menu = {"拍摄", "从相册选择", "文字"};
        new AlertDialog.Builder(this).setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Asks for the missing permissions; the user taps again once they are granted.
                    if (CameraActivity.hasPermissions(MainActivity.this)) {
                        CameraActivity.start(MainActivity.this);
                    }
                } else if (which == 1) {
                    if (AlbumActivity.hasPermissions(MainActivity.this)) {
                        AlbumActivity.start(MainActivity.this);
                    } else {
                        Utils.showToast(MainActivity.this, "无相册访问权限");
                    }
                } else {
                    PublishArticleActivity.start(MainActivity.this);
                }
            }
        }).show();
    }

    /**
     * The IM error screen (request code 4, opened by the sessions tab) hands back its 复制诊断信息
     * text, which goes on the clipboard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("im debug", data.getStringExtra("text")));
            Utils.showToast(this, "诊断信息已复制到剪贴板");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The main screen in front shows the counts; those saved while another screen was in
        // front show when it comes back.
        UnreadMsgManager.getInstance().setListener(unreadCountListener);
        UnreadMsgManager.getInstance().updateNewestUnreadConsultCount();
    }

    @Override
    protected void onPause() {
        UnreadMsgManager.getInstance().setListener(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        super.onDestroy();
    }

    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            UnreadMsgManager.getInstance().updateNewestUnreadConsultCount();
        }
    };

    /**
     * The sessions tab shows the unread total, its function buttons the likes, comments and
     * message list items; the launcher badge follows.
     */
    private UnreadMsgManager.UnreadCountListener unreadCountListener = new UnreadMsgManager.UnreadCountListener() {
        @Override
        public void onUnreadCountChange() {
            UnreadMsgManager manager = UnreadMsgManager.getInstance();
            int total = manager.getTotalUnreadCount();
            sessionBadge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
            sessionBadge.setText(total > 99 ? "99+" : String.valueOf(total));

            SessionListFragment sessionListFragment = (SessionListFragment) fragments[TAB_SESSION];
            if (sessionListFragment.getView() != null) {
                sessionListFragment.setUpBadge(manager.getUnreadUpCount());
                sessionListFragment.setCommentBadge(manager.getUnreadCommentCount());
                sessionListFragment.setNotificationBadge(manager.getUnreadNotificationCount());
            }
            Utils.updateBadgerCount(MainActivity.this);
        }
    };
}
