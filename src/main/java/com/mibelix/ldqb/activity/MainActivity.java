/*
 * Hosts the app's four bottom tabs, each a fragment created on first use inside one container, and
 * serves as the landing screen for notification launches. onCreate runs in a fixed order: it sets
 * the status bar, reads the launch extras (which may open another screen at once), shows the
 * once-a-day start banner, takes up pages left by a recreation, shows the current tab, wires the
 * tab buttons and asks for runtime permissions. A tab click resets every tab's look, switches the
 * page through chooseFragment and then colours the chosen tab. Activity results and key presses
 * are passed on to the discover page, which may consume keys.
 */
package com.mibelix.ldqb.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.fragment.DiscoverFragment2;
import com.mibelix.ldqb.fragment.MeFragment;
import com.mibelix.ldqb.fragment.MessageFragment;
import com.mibelix.ldqb.fragment.ShouyeFragment2;
import com.mibelix.ldqb.manager.DialogManager;
import com.mibelix.ldqb.utils.StatusbarUtils;

import java.util.Calendar;

public class MainActivity extends AppBaseActivity {

  private DiscoverFragment2 discoverFragment;
  private MessageFragment messageFragment;
  private MeFragment meFragment;
  private ShouyeFragment2 homeFragment;//首页
  private FragmentManager fragmentManager;
  /**
   * Shared between chooseFragment and hideFragment. It is only valid while chooseFragment has a
   * transaction open, and each switch begins and commits a fresh one.
   */
  private FragmentTransaction fragmentTransaction;
  private ImageView homeImageView, discoverImageView, messageImageView, meImageView;
  private TextView homeTextView, discoverTextView, messageTextView, meTextView;
  private RelativeLayout homeLayout, discoverLayout, messageLayout, meLayout;
  /**
   * Index of the shown tab, 0 to 3, matching the cases in chooseFragment. onCreate starts from
   * whatever it holds, which is 0 on a new instance.
   */
  private int currenttab = 0;
  /**
   * Stays null when the extra is missing, while url, activity and custom are turned into empty
   * strings by initIntentData.
   */
  private String after_open = "";
  private String url = "", activity = "", custom = "";
  /**
   * Holds a day key of the form year * 1000 + day of year, read back from preferences to decide
   * whether the start banner is due.
   */
  private long last_open_day;//上一次打开的天数

  @Override
  protected String getMobEventId () {
    return null;
  }

  public MainActivity () {
    super(R.layout.activity_main, true);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initStatusBar();

    initIntentData();

    initStartBanner();

    fragmentManager = getSupportFragmentManager();
    // After a recreation the saved state has restored the pages; take them up again by tag.
    homeFragment = (ShouyeFragment2) fragmentManager.findFragmentByTag("home");
    discoverFragment = (DiscoverFragment2) fragmentManager.findFragmentByTag("discover");
    messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
    meFragment = (MeFragment) fragmentManager.findFragmentByTag("me");

    // Shows the tab in currenttab, hiding any restored pages and adding this one if it does not
    // exist yet.
    chooseFragment(currenttab);

    // One listener serves all four tab areas and tells them apart by view id. The layouts must
    // already have been found by initView at this point, or these calls would fail on null.
    tabbarClickListener tabbarClickListener = new tabbarClickListener();
    homeLayout.setOnClickListener(tabbarClickListener);
    discoverLayout.setOnClickListener(tabbarClickListener);
    messageLayout.setOnClickListener(tabbarClickListener);
    meLayout.setOnClickListener(tabbarClickListener);

    //6.0应用运行时权限
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] mPermissionList = new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.CALL_PHONE,
          Manifest.permission.READ_LOGS,
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.SET_DEBUG_APP,
          Manifest.permission.SYSTEM_ALERT_WINDOW,
          Manifest.permission.GET_ACCOUNTS,
          Manifest.permission.WRITE_APN_SETTINGS
      };
      // Asks for all listed permissions at once under request code 123. The call returns
      // immediately, and the user's answers arrive later through the activity's permission
      // callback.
      ActivityCompat.requestPermissions(this, mPermissionList, 123);
    }
  }

  private void initIntentData () {
    after_open = getIntent().getStringExtra("after_open");
    url = getIntent().getStringExtra("url");
    // Missing extras become empty strings, so later uses never see null.
    if (url == null) url = "";
    activity = getIntent().getStringExtra("activity");
    if (activity == null) activity = "";
    custom = getIntent().getStringExtra("custom");
    if (custom == null) custom = "";
    /**
     * "go_activity"：跳转到app的某个页面。
     go_url: 跳转到一个url，在app内置浏览器内打开。
     go_custom: 开发者自定义自己的处理逻辑。*/
    if (after_open != null) {
      // after_open may be missing, so it is checked for null first, because a switch on a null
      // String throws.
      switch (after_open) {
        case "go_activity":
          try {
            // activity must hold a fully qualified class name. An empty or unknown name ends in
            // ClassNotFoundException, which is only printed, and this screen stays.
            Class<?> classname = Class.forName(activity);
            Intent intent = new Intent(this, classname);
            this.startActivity(intent);
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
          break;
        case "go_app":

          break;
        case "go_url":
          // Opens the url in the in-app browser screen. url is empty here when the extra was
          // absent.
          Intent intent = new Intent(this, AgentWebActivity.class);
          intent.putExtra("url", url);
          this.startActivity(intent);
          break;
        case "go_custom":

          break;
      }
    }
  }

  private void initStartBanner () {
    // The key stored by the previous launch; it is read before being overwritten below, so the
    // comparison sees the old value.
    last_open_day = SPUtil.getInt("last_open_day");
    Log.i("test", "last_open_time: " + last_open_day);
    Calendar c = Calendar.getInstance();
    // Day of year is at most 366, so multiplying the year by 1000 keeps keys of different years
    // apart. For example, day 45 of year Y gives Y*1000+45, and the next day gives Y*1000+46.
    int day = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR); // e.g. 2026350
    SPUtil.saveInt("last_open_day", day);

    // The banner shows on the first launch of each calendar day. Later launches that day find the
    // same key and skip it.
    if (day != last_open_day) {
      Log.i("test", "show start banner: ");
      DialogManager.showStartBannerDialog(this);
    }
  }

  private void initStatusBar () {
    StatusbarUtils.statusbarTransparentIntoLayout(this);
  }

  @Override
  public void initView () {
    super.initView();
    homeLayout = (RelativeLayout) findViewById(R.id.main_home_layout);
    discoverLayout = (RelativeLayout) findViewById(R.id.main_discover_layout);
    messageLayout = (RelativeLayout) findViewById(R.id.main_message_layout);
    meLayout = (RelativeLayout) findViewById(R.id.main_me_layout);
    homeImageView = (ImageView) findViewById(R.id.main_home_img);
    discoverImageView = (ImageView) findViewById(R.id.main_discover_img);
    messageImageView = (ImageView) findViewById(R.id.main_message_img);
    meImageView = (ImageView) findViewById(R.id.main_me_img);
    homeTextView = (TextView) findViewById(R.id.main_home_text);
    discoverTextView = (TextView) findViewById(R.id.main_discover_text);
    messageTextView = (TextView) findViewById(R.id.main_message_text);
    meTextView = (TextView) findViewById(R.id.main_me_text);
  }

  /**
   * Puts all four tabs back to their unselected icon and grey text, so the click handler only has
   * to colour the one chosen.
   */
  private void clear () {//每次改变选中restore
    homeImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_nor));
    homeTextView.setTextColor(getResources().getColor(R.color.color_808080));
    discoverImageView.setImageDrawable(getResources().getDrawable(R.drawable.discover_nor));
    discoverTextView.setTextColor(getResources().getColor(R.color.color_808080));
    messageImageView.setImageDrawable(getResources().getDrawable(R.drawable.msg_nor));
    messageTextView.setTextColor(getResources().getColor(R.color.color_808080));
    meImageView.setImageDrawable(getResources().getDrawable(R.drawable.me_nor));
    meTextView.setTextColor(getResources().getColor(R.color.color_808080));
  }

  private void chooseFragment (int tabNum) {
    // Every switch uses a new transaction. hideFragment adds its steps to this one, so it must run
    // after this line.
    fragmentTransaction = fragmentManager.beginTransaction();
    // Hides every page that exists, so after the switch only the chosen one is visible. For
    // example, going from tab 0 to tab 2 hides home and then shows or adds message.
    hideFragment();
    switch (tabNum) {
      case 0:
        if (homeFragment == null) {
          homeFragment = new ShouyeFragment2();
          // The tag lets onCreate find this page again after the activity is recreated, instead of
          // adding a second copy.
          fragmentTransaction.add(R.id.main_contain, homeFragment, "home");
        } else {
          fragmentTransaction.show(homeFragment);
        }

        break;
      case 1:
        if (discoverFragment == null) {
          discoverFragment = new DiscoverFragment2();
          fragmentTransaction.add(R.id.main_contain, discoverFragment, "discover");
        } else {
          fragmentTransaction.show(discoverFragment);
        }

        break;
      case 2:
        if (messageFragment == null) {
          messageFragment = new MessageFragment();
          fragmentTransaction.add(R.id.main_contain, messageFragment, "message");
        } else {
          fragmentTransaction.show(messageFragment);
        }

        break;
      case 3:
        if (meFragment == null) {
          meFragment = new MeFragment();
          fragmentTransaction.add(R.id.main_contain, meFragment, "me");
        } else {
          fragmentTransaction.show(meFragment);
        }

        break;
    }
    // commit schedules the changes rather than running them at once, and it throws if called after
    // the activity's state has been saved.
    fragmentTransaction.commit();
  }

  private void hideFragment () {
    if (homeFragment != null) {
      fragmentTransaction.hide(homeFragment);
    }
    if (discoverFragment != null) {
      fragmentTransaction.hide(discoverFragment);
    }
    if (messageFragment != null) {
      fragmentTransaction.hide(messageFragment);
    }
    if (meFragment != null) {
      fragmentTransaction.hide(meFragment);
    }
  }

  class tabbarClickListener implements View.OnClickListener {
    @Override
    public void onClick (View v) {
      StatusbarUtils.statusbarTransparentIntoLayout(MainActivity.this);
      clear();
      // currenttab and the highlight are set only here. A click from any other id leaves all tabs
      // grey.
      switch (v.getId()) {
        case R.id.main_home_layout:
          currenttab = 0;
          chooseFragment(currenttab);
          homeImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_selected));
          homeTextView.setTextColor(getResources().getColor(R.color.colorMain));

          break;
        case R.id.main_discover_layout:
          currenttab = 1;
          chooseFragment(currenttab);
          discoverImageView.setImageDrawable(
              getResources().getDrawable(R.drawable.discover_selected));
          discoverTextView.setTextColor(getResources().getColor(R.color.colorMain));

          break;
        case R.id.main_message_layout:
          currenttab = 2;
          chooseFragment(currenttab);
          messageImageView.setImageDrawable(getResources().getDrawable(R.drawable.msg_selected));
          messageTextView.setTextColor(getResources().getColor(R.color.colorMain));

          break;
        case R.id.main_me_layout:
          currenttab = 3;
          chooseFragment(currenttab);
          meImageView.setImageDrawable(getResources().getDrawable(R.drawable.me_selected));
          meTextView.setTextColor(getResources().getColor(R.color.colorMain));

          break;
      }
    }
  }



  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hands the result first to the Umeng share SDK, then to the discover page if it exists, so
    // each can handle results for requests it started.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    // 将Activity的回调告知Fragment
    if (discoverFragment != null) {
      discoverFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    // The discover page gets the first chance at every key. Only when it returns false, or was
    // never created, does the default handling, such as finishing on back, run.
    if (discoverFragment != null) {
      if (discoverFragment.onFragmentKeyDown(keyCode, event)) { // Fragment已处理，不执行activity的keyDown
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
