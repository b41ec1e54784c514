/*
 * Shows the user's applications as two pages in a ViewPager, switched by a segment control at the
 * top. initView builds the title bar with a back button that finishes the screen, creates the two
 * page fragments, hands them to the pager adapter, and then links the segment control and the
 * pager in both directions.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.FragmentVpAdapter;
import com.mibelix.ldqb.fragment.MyApplyAlreadyFragment;
import com.mibelix.ldqb.fragment.MyApplyBrowseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyApplyActivity extends AppBaseActivity {

  private SegmentControlView segmentControlView;
  private ViewPager viewPager;
  private FragmentVpAdapter fragmentVpAdapter;
  private List<Fragment> fragmentList = new ArrayList<>();
  private List<String> tabList = new ArrayList<>();

  @Override
  protected String getMobEventId () {
    return null;
  }

  public MyApplyActivity () {
    super(R.layout.activity_myapply);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initView () {
    super.initView();
    initTitle("我的申请", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
    mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
      @Override
      public void onClick (View view) {
        MyApplyActivity.this.finish();
      }
    });

    // Page order sets the segment index: 0 is MyApplyAlreadyFragment and 1 is
    // MyApplyBrowseFragment. Both must be in the list before the adapter is built.
    fragmentList.add(new MyApplyAlreadyFragment());
    fragmentList.add(new MyApplyBrowseFragment());

    segmentControlView = (SegmentControlView) findViewById(R.id.activity_myapply_segment);
    viewPager = (ViewPager) findViewById(R.id.activity_myapply_viewpager);
    fragmentVpAdapter = new FragmentVpAdapter(getSupportFragmentManager(), fragmentList, tabList);
    viewPager.setAdapter(fragmentVpAdapter);
    segmentControlView.setOnSegmentChangedListener(
        new SegmentControlView.OnSegmentChangedListener() {
          @Override
          public void onSegmentChanged (final int newSelectedIndex) {
            if (viewPager != null) {
              // false switches the page without the slide animation.
              viewPager.setCurrentItem(newSelectedIndex, false);
            }
          }
        });
    segmentControlView.setViewPager(viewPager);
  }
}
