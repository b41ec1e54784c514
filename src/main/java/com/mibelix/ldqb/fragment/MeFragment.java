/*
 * Shows the "me" tab: a header with the user's name, avatar and two badges, plus rows that open
 * account screens, a chat, a share dialog and settings. onResume redraws the header from the
 * shared-preference login flag and the stored user each time the tab returns, so changes made on
 * the login or profile screens appear without extra calls. Clicks on rows that need an account
 * check the same flag; when the user is logged out they offer a dialog that leads to login. The
 * chat row first asks for storage write permission.
 */
package com.mibelix.ldqb.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.squareup.picasso.Picasso;
import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.baselibrary.utils.DialogUtil;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.IdentityActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MyApplyActivity;
import com.mibelix.ldqb.activity.MyInfoActivity;
import com.mibelix.ldqb.activity.PersonalInfoActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.manager.ShareUtil;

/**
 * 我的页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views are found by id in initView. onResume uses the header ones, so they must be
     * assigned before it runs.
     */
    private View loginView;
    private View applyView;
    private View xyInfoView;
    private View identityView;
    private ImageView headImageView;
    private TextView nameTextView;
    private TextView shimingTextView;
    private TextView zhimaTextView;
    private View contactView;
    private View shareView;
    private View settingView;

    public MeFragment() {
        super(R.layout.fragment_me);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds nothing to the base fragment's view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag must equal "1"; any other stored value is treated as logged out.
        if (SPUtil.getString("islogin").equals("1")) {
            // If the flag is set but no user is stored, the header keeps whatever it showed last.
            if (SPUtil.getObjectFromShare("user") != null) {
                User user = (User) SPUtil.getObjectFromShare("user");
                nameTextView.setText(user.getUserName());
                // The real-name badge shows only when the real name is neither null nor empty.
                if (user.getRealName() == null || user.getRealName().equals("")) {
                    shimingTextView.setVisibility(View.GONE);
                } else {
                    shimingTextView.setVisibility(View.VISIBLE);
                }
                // The second badge shows only when getZhimaCredit returns true.
                if (!user.getZhimaCredit()) {
                    zhimaTextView.setVisibility(View.GONE);
                } else {
                    zhimaTextView.setVisibility(View.VISIBLE);
                }
                // The login icon fills the avatar while the image loads, and it stays when the
                // image cannot be loaded.
                Picasso.with(getActivity()).load(user.getAvatar()).placeholder(R.drawable.me_login_icon).error(R.drawable.me_login_icon).into(headImageView);
            }
        } else {
            // Every header view is reset here because after a logout these views would otherwise
            // keep the last user's name, photo and badges.
            nameTextView.setText("立即登录");
            headImageView.setImageResource(R.drawable.me_login_icon);
            shimingTextView.setVisibility(View.GONE);
            zhimaTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getEventId() {
        return null;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        initTitle("我的", view, Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        loginView = view.findViewById(R.id.fragment_me_headview);
        applyView = view.findViewById(R.id.fragment_me_applyview);
        xyInfoView = view.findViewById(R.id.fragment_me_xyinfoview);
        identityView = view.findViewById(R.id.fragment_me_identityview);
        contactView = view.findViewById(R.id.fragment_me_contactview);
        shareView = view.findViewById(R.id.fragment_me_shareview);
        settingView = view.findViewById(R.id.fragment_me_settingview);
        nameTextView = (TextView) view.findViewById(R.id.fragment_me_logintext);
        shimingTextView = (TextView) view.findViewById(R.id.fragment_me_shiming);
        zhimaTextView = (TextView) view.findViewById(R.id.fragment_me_zhima);
        headImageView = (ImageView) view.findViewById(R.id.fragment_me_headimage);

        // All seven rows share this fragment as their listener, and onClick tells them apart by
        // id.
        loginView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        xyInfoView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_me_headview:
                //未登录则进入登录页，否则进入修改个人信息页
                if (SPUtil.getString("islogin").equals("1")) {
                    startActivity(MyInfoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.fragment_me_applyview:
                // A logged-out tap here, and in the next two rows, shows a confirm dialog whose
                // listener opens the login screen, instead of going there directly.
                if (SPUtil.getString("islogin").equals("1")) {
                    startActivity(MyApplyActivity.class);
                } else {
                    DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(LoginActivity.class);
                        }
                    }).show();
                }
                break;
            case R.id.fragment_me_xyinfoview:
                if (SPUtil.getString("islogin").equals("1")) {
                    startActivity(PersonalInfoActivity.class);
                } else {
                    DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(LoginActivity.class);
                        }
                    }).show();
                }
                break;
            case R.id.fragment_me_identityview:
                if (SPUtil.getString("islogin").equals("1")) {
                    startActivity(IdentityActivity.class);
                } else {
                    DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(LoginActivity.class);
                        }
                    }).show();
                }
                break;
            case R.id.fragment_me_contactview:
                //不需要登录
                //WRITE_EXTERNAL_STORAGE
                conversationWrapper();
                break;
            case R.id.fragment_me_shareview:
                //不需要登录
                ShareUtil shareUtil = new ShareUtil(getActivity(), "http://www.baidu.com");
                shareUtil.showMeFragmentShareDialog();

                break;
            case R.id.fragment_me_settingview:
                // Settings opens with no login check.
                startActivity(SettingActivity.class);
                break;
        }

    }


    /**
     * Passed with the permission request. No result handler reads it.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    /**
     * Opens the chat only when storage write permission is already held. Otherwise it just
     * requests the permission and returns. Nothing in this class calls conversation after the
     * request, so the user has to tap the row again once the permission is granted.
     */
    private void conversationWrapper() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // The chat screen's intent comes from the imported chat SDK's builder with its default
        // settings.
        Intent intent = new MQIntentBuilder(getActivity()).build();
        startActivity(intent);
    }
}
