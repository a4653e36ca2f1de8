/*
 * Profile tab page that binds its views, fills them from the current account, and loads the like
 * and guest counts off the main thread. onInit builds the image loader and options before
 * initViews and refreshProfile, because refreshProfile uses both the loader and the views. It then
 * calls initView, which starts LoadUserInfoTask, and that task's JSON comes back to handleMessage
 * under code 2001. onResume reruns refreshProfile, and onActivityResult stores a new background
 * URL returned for request code 67.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.CityCache;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.bizmodel.CityEntity;
import com.mb.cl.common.BasePage;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.ContactSchema;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.GenderUtils;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.widget.CircleImageView;

import org.json.JSONObject;

/**
 * 我的
 *
 */
public class MineFragment extends BasePage implements View.OnClickListener {

    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView signView;
    private TextView cityView;
    private TextView constellationView;
    private TextView guestNumView;
    private TextView likeNumView;
    private TextView phoneView;
    private CircleImageView avatarView;
    private ImageView bgView;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions bgOptions;
    /**
     * Account snapshot taken by the last refreshProfile. onActivityResult and the avatar click
     * both read it, so it has to be set before either runs.
     */
    private UserRecord user;

    /**
     * Compile-time constant, so it can serve as a switch label; it must equal the literal 2001
     * that LoadUserInfoTask posts.
     */
    private final int loadUserInfoWhat = 2001;

    public MineFragment(Context context) {
        super(context);
    }

    /**
     * Looks up each view from the layout and wires clicks: the five rows, the avatar and
     * likeNumView go to onClick, while the background takes a long press through
     * MineBgLongClickListener. onClick has no case for likeNumView's id, so a tap there reaches
     * the default branch.
     */
    private void initViews() {
        RelativeLayout infoLay = findView(R.id.layInfo);
        RelativeLayout signLay = findView(R.id.laySign);
        RelativeLayout settingLay = findView(R.id.laySetting);
        RelativeLayout favLay = findView(R.id.layFav);
        RelativeLayout bindPhoneLay = findView(R.id.layBindPhone);

        avatarView = findView(R.id.imgHead);
        bgView = findView(R.id.user_bg);
        nameView = findView(R.id.txtName);
        genderView = findView(R.id.txtGender);
        ageView = findView(R.id.txtAge);
        signView = findView(R.id.txtSign);
        cityView = findView(R.id.txtCity);
        constellationView = findView(R.id.txtConstellation);
        guestNumView = findView(R.id.txtGuestNum);
        likeNumView = findView(R.id.txtLikeNum);

        phoneView = (TextView) findView(R.id.txtPhoneNumber);

        infoLay.setOnClickListener(this);
        signLay.setOnClickListener(this);
        settingLay.setOnClickListener(this);
        favLay.setOnClickListener(this);
        bindPhoneLay.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        bgView.setOnLongClickListener(new MineBgLongClickListener(this));
        likeNumView.setOnClickListener(this);
    }

    /**
     * Rewrites every profile field from the current account. It runs from onInit and again on each
     * onResume.
     */
    private void refreshProfile() {
        user = AccountManager.getCurrentUser();

        // 设置名称
        nameView.setText(user.getRealname());

        // 设置性别
        if (user.getGender() == 1 || user.getGender() == 2) {
            // Only genders 1 and 2 reach this point; any other value leaves the gender view's text
            // and visibility as the layout or an earlier refresh left them.
            genderView.setText(GenderUtils.getGenderLabel(getContext(), user.getGender()));
            genderView.setVisibility(View.VISIBLE);
        }

        // 设置年龄
        if (ProfileApi.getCacheExpiry() < 0) {
            // A negative value clears the text but leaves visibility unchanged. Otherwise the
            // number is shown with the R.string.age suffix appended, so 25 shows as 25 followed by
            // that text.
            ageView.setText("");
        } else {
            ageView.setText(ProfileApi.getCacheExpiry() + getContext().getString(R.string.age));
            ageView.setVisibility(View.VISIBLE);
        }

        // 设置签名
        signView.setText(user.getSignature());

        // 设置地区
        CityEntity city = CityCache.getCityById(getContext(), user.getCityId());
        if (city != null) {
            // With a parent, the label joins the parent and city names with " - ", as in
            // "Guangdong - Shenzhen"; without a parent, only the city name shows. A null city
            // clears the text without hiding the view.
            String cityName = (city.parent != null ? city.parent.name + " - " : "") + city.name;
            cityView.setText(cityName);
            cityView.setVisibility(View.VISIBLE);
        } else {
            cityView.setText("");
        }

        // 设置星座
        int cid = -1;
        try {
            // Any parse failure, including a null or non-numeric birthday, leaves cid at -1, and
            // that -1 is still passed to getConstellation.
            cid = Integer.parseInt(user.getBirthday());
        } catch (Exception e) {
            e.printStackTrace();
        }
        constellationView.setText(Analytics.getConstellation(getContext(), cid));
        // 设置头像
        imageLoader.displayImage(user.getAvatar(), avatarView, avatarOptions);
        //设置背景
        if (!TextUtils.isEmpty(user.getHomeBj())) {
            // The background loads only when a URL is present; otherwise bgView keeps whatever
            // image it already shows.
            imageLoader.displayImage(user.getHomeBj(), bgView, bgOptions);
        }
        String phone = user.getPhone();
        // TextUtils.isEmpty treats null and "" alike, so both show the fixed placeholder text.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        } else {
            phoneView.setText("未绑定");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab_me;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 67 with result code 998 is handled. The returned PIC_URL is set on user,
        // persisted with update, and then displayed, which relies on refreshProfile having already
        // set user.
        if (requestCode == 67 && resultCode == 998) {
            String url = data.getStringExtra("PIC_URL");
            user.setHomeBj(url);
            user.update(getContext());
            imageLoader.displayImage(url, bgView, bgOptions);
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        avatarOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
        bgOptions = ImageOptions.createSizedOptions(R.drawable.me_background);
        initViews();
        refreshProfile();
        initView();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case loadUserInfoWhat:

                try {
                    // msg.obj is the JSON text from LoadUserInfoTask: PRAISE fills the like count
                    // and CLICK fills the guest count. A parse failure is logged and both views
                    // keep their old text.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    likeNumView.setText(JsonHelper.optStringOrEmpty(jsonObject, ContactSchema.PRAISE));
                    guestNumView.setText(JsonHelper.optStringOrEmpty(jsonObject, ContactSchema.CLICK));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each call starts a new thread. onInit calls this once, after the views are bound, so
     * handleMessage has views to write into.
     */
    @Override
    public void initView() {
        // 获取信息
        new Thread(new LoadUserInfoTask(this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads every profile field from the account each time the page resumes. The like and
        // guest counts are not fetched again here.
        refreshProfile();
    }

    @Override
    public void onClick(View view) {
        // Every target screen is started from the main activity. The signature row passes the
        // signature text currently on screen, and the avatar passes the URL from the last
        // refreshed user.
        switch (view.getId()) {
            case R.id.layInfo:
                Intent userinfo = new Intent(getMainActivity(), UserInfoActivity.class);
                getMainActivity().startActivity(userinfo);
                break;
            case R.id.laySign:
                Analytics.onEvent(context, "MineProfileChangeSignature");
                Intent changeSig = new Intent(getMainActivity(), UpdateSignatureActivity.class);
                changeSig.putExtra("signature", signView.getText().toString());
                getMainActivity().startActivity(changeSig);
                break;
            case R.id.laySetting:
                // 更多设置
                Intent config = new Intent(getMainActivity(), ConfigActivity.class);
                getMainActivity().startActivity(config);
                break;
            case R.id.layFav:
                //收藏
                Intent faviteNotice = new Intent(getMainActivity(), FavoriteListActivity.class);
                getMainActivity().startActivity(faviteNotice);
                break;
            case R.id.layBindPhone:
                Intent bindPhoneIntent = new Intent(getMainActivity(), BindPhoneStep1Activity.class);
                getMainActivity().startActivity(bindPhoneIntent);
                break;
            case R.id.imgHead:
                Intent photoIntent = new Intent(getMainActivity(), PicShowActivity.class);
                photoIntent.putExtra("img_url", user.getAvatar());
                getMainActivity().startActivity(photoIntent);
                break;
            default:
                break;
        }
    }
}
