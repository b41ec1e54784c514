/*
 * Shows the user's avatar, nickname and phone number from the user object kept in shared
 * preferences, and lets the user change the avatar or open the nickname editor. Changing the
 * avatar is a chain: the picked photo is previewed and uploaded as a multipart file, the returned
 * url is sent to the set-avatar call, and on its success the url is shown and saved into the
 * stored user. The two listeners for this chain are built in getDataFromAPI and must exist before
 * the first upload. uploadImageUrl carries the url from the first step to the second.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.squareup.picasso.Picasso;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.baselibrary.widgets.ChooseImage;
import com.mibelix.baselibrary.widgets.CircleImageView;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.UploadImage;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyInfoActivity extends AppBaseActivity implements View.OnClickListener {

  private static String TAG = "MyInfoActivity";

  private View headView, nickView;
  private CircleImageView headImageView;
  private TextView nickTextView, phoneTextView;
  private String uploadImageUrl;

  @Override
  protected String getMobEventId () {
    return null;
  }

  public MyInfoActivity () {
    super(R.layout.activity_myinfo);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume () {
    super.onResume();
    // Runs on every return to the screen, so anything saved to the stored user while away shows up
    // here. Without a stored user the views keep their layout contents.
    if (SPUtil.getObjectFromShare("user") != null) {
      User user = (User) SPUtil.getObjectFromShare("user");
      Picasso.with(MyInfoActivity.this)
          .load(user.getAvatar())
          .placeholder(R.drawable.me_img)
          .error(R.drawable.me_img)
          .into(headImageView);
      nickTextView.setText(user.getUserName());
      phoneTextView.setText(user.getPhoneNum());
    }
  }

  @Override
  public void initView () {
    super.initView();
    initTitle("我的信息", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
    mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
      @Override
      public void onClick (View view) {
        MyInfoActivity.this.finish();
      }
    });

    headView = findViewById(R.id.activity_myinfo_headview);
    nickView = findViewById(R.id.activity_myinfo_nickview);
    headImageView = (CircleImageView) findViewById(R.id.activity_myinfo_headimage);
    nickTextView = (TextView) findViewById(R.id.activity_myinfo_nickname);
    phoneTextView = (TextView) findViewById(R.id.activity_myinfo_phone);

    headView.setOnClickListener(this);
    nickView.setOnClickListener(this);
  }

  @Override
  protected void getDataFromAPI () {
    super.getDataFromAPI();

    uploadPicSubscriber = new SubscriberListener<UploadImage>() {
      @Override
      public void onNext (UploadImage uploadImage) {
        Log.i("test", "onNext: " + uploadImage);
        // Kept in the field so setAvatarSubscriber can show and store the same url once the server
        // accepts it.
        uploadImageUrl = uploadImage.getUrl();
        Map<String, String> createParams = new HashMap<>();
        createParams.put("url", uploadImage.getUrl());
        // Second request: registers the uploaded url as the avatar, sending it under the key url.
        new AdminHttp(MyInfoActivity.this).setAvatar(createParams,
            new ProgressSubscriber<String>(MyInfoActivity.this, false, setAvatarSubscriber));
      }

      @Override
      public void onError () {

      }

      @Override
      public void onCompleted () {

      }
    };

    setAvatarSubscriber = new SubscriberListener<String>() {
      @Override
      public void onNext (String s) {
        // Only a non-empty url is applied; otherwise the local preview from the picker stays.
        if (uploadImageUrl != null && !uploadImageUrl.equals("")) {
          Picasso.with(MyInfoActivity.this)
              .load(uploadImageUrl)
              .placeholder(R.drawable.me_img)
              .error(R.drawable.me_img)
              .into(headImageView);
          // Reads, changes and writes back the whole stored user, so later reads of user,
          // including onResume here, get the new avatar.
          User tempUser = (User) SPUtil.getObjectFromShare("user");
          tempUser.setAvatar(uploadImageUrl);
          SPUtil.saveObjectToShare("user", tempUser);
        }
      }

      @Override
      public void onError () {

      }

      @Override
      public void onCompleted () {
        ToastUtil.toastShortShow("设置成功");
      }
    };
  }

  @Override
  public void onClick (View v) {
    switch (v.getId()) {
      case R.id.activity_myinfo_headview:
        ChooseImage.chooseImage(MyInfoActivity.this,
            getSupportFragmentManager(),
            new ChooseImage.OnChooseImageHandler() {
              @Override
              public void onSuccess (int requestCode, List<PhotoInfo> resultList) {
                // An empty result does nothing. When several photos come back, only the first is
                // used.
                if (resultList.size() != 0) {
                  File photo = new File(resultList.get(0).getPhotoPath());
                  // Picasso decodes the photo off the UI thread, scaled down to the view.
                  Picasso.with(MyInfoActivity.this)
                      .load(photo)
                      .fit()
                      .centerCrop()
                      .into(headImageView);
                  // The preview is set before the upload starts, so the new image appears while
                  // the upload runs and stays even if it fails.
                  uploadPic(photo);
                }
              }

              @Override
              public void onFailure (int requestCode, String errorMsg) {

              }
            });
        break;
      case R.id.activity_myinfo_nickview:
        // The nickname currently on screen is passed to the editor screen.
        startActivity(MyInfoEditActivity.class, nickTextView.getText().toString());
        break;
    }
  }

  private void uploadPic (File file) {
    // The file is sent as form field file, with its own name as the filename.
    RequestBody requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part body =
        MultipartBody.Part.createFormData("file", file.getName(), requestbody);
    new AdminHttp(MyInfoActivity.this).uploadpic(body,
        new ProgressSubscriber<UploadImage>(MyInfoActivity.this, false, uploadPicSubscriber));
  }

  /**
   * Null until getDataFromAPI assigns them, so an upload must not start before that.
   */
  private SubscriberListener<UploadImage> uploadPicSubscriber;
  private SubscriberListener<String> setAvatarSubscriber;
}
