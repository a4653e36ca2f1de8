/*
 * Turns push-message jump requests and widget taps into started activities. handleMsgJump reads a
 * message's view name and JSON params, packs the needed values into a Bundle and passes a
 * JumpTarget to openJumpTarget, which picks the screen. WIDGET_LIST and HOT_LINE first resolve a
 * jid through JidCache. A widget then goes through openWidgetByType, which records an analytics
 * event and opens a screen chosen by the widget's type. All methods are static and keep no state,
 * each call starts at most one activity from the given Context, and malformed params are printed
 * and dropped rather than thrown.
 */
package com.mb.cl.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mb.client.BindPhoneStep1Activity;
import com.mb.client.ChatMainActivity;
import com.mb.client.FavoriteListActivity;
import com.mb.client.GroupListActivity;
import com.mb.client.MainActivity;
import com.mb.client.UpdatePasswordActivity;
import com.mb.client.UserHomePagerActivity;
import com.mb.client.WebViewActivity;
import com.mb.client.WidgetNewsActivity;
import com.mb.client.WidgetSurveyActivity;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.bizmodel.MsgJumpEntity;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.CiqLauncher;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRouter {

    /**
     * CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
     * stacking another copy on top.
     */
    private static void openUserCenter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("GO_PAGE_ACTION", "USER_CENTER");
        context.startActivity(intent);
    }

    /**
     * Puts the id under "userId", while the Bundle built by handleMsgJump uses "uid".
     * openJumpTarget translates between the two keys.
     */
    private static void openUserHome(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, UserHomePagerActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private static void openWidgetNews(Context context, WidgetRecord widgetRecord) {
        Intent intent = new Intent(context, WidgetNewsActivity.class);
        intent.putExtra("JID", widgetRecord.getJid());
        context.startActivity(intent);
    }

    /**
     * Chooses the screen from the widget type, compared case-insensitively: "news", "survey",
     * "msgCenter" or "webView". Any other type does nothing. isFromMessage only selects which
     * analytics event name is sent, for example "MessageNewsList" versus "DiscoveryNews". A
     * current user must be logged in for the first three types, because their event maps read its
     * company id.
     */
    public static void openWidgetByType(Context context, WidgetRecord currentWidgetRecord, boolean isFromMessage) {
        if (currentWidgetRecord.getType().equalsIgnoreCase("news")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("NewsName", currentWidgetRecord.getDisplayName());
            // The int company id is turned into a String by concatenating it with an empty string,
            // because the analytics map holds only strings.
            map.put("CompanyId", AccountManager.getCurrentUser().getCompanyId() + "");
            if (isFromMessage) {
                Analytics.trackEvent(context, "MessageNewsList", map);
            } else {
                Analytics.trackEvent(context, "DiscoveryNews", map);
            }
            openWidgetNews(context, currentWidgetRecord);
        }else if(currentWidgetRecord.getType().equalsIgnoreCase("survey")){
            HashMap<String, String> map = new HashMap<>();
            map.put("SurveyName", currentWidgetRecord.getDisplayName());
            map.put("CompanyId", AccountManager.getCurrentUser().getCompanyId() + "");
            if (isFromMessage) {
                Analytics.trackEvent(context, "MessageSurveyList", map);
            } else {
                Analytics.trackEvent(context, "DiscoverySurvey", map);
            }
            openWidgetSurvey(context, currentWidgetRecord);
        }else if(currentWidgetRecord.getType().equalsIgnoreCase("msgCenter")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("CompanyId", AccountManager.getCurrentUser().getCompanyId() + "");
            if (isFromMessage) {
                Analytics.trackEvent(context, "MessageMessageCenter", map);
            } else {
                Analytics.trackEvent(context, "DiscoveryMessageCenter", map);
            }
            openWidgetChat(context, currentWidgetRecord);
        }else if(currentWidgetRecord.getType().equalsIgnoreCase("webView")){
            // Web widgets send only the widget name and no company id, so they do not need a
            // logged-in user.
            HashMap<String, String> map = new HashMap<>();
            map.put("WidgetName", currentWidgetRecord.getDisplayName());
            if (isFromMessage) {
                Analytics.trackEvent(context, "MessageWeb", map);
            } else {
                Analytics.trackEvent(context, "DiscoveryWeb", map);
            }
            openWidgetWeb(context,currentWidgetRecord);
        }
    }

    /**
     * Maps the message's view string to a JumpTarget. The view must be non-null because equals is
     * called on it, and an unknown view opens nothing. Targets that need data parse params as
     * JSON. A parse failure or a missing key throws JSONException, which is printed, and nothing
     * opens. For example, view "WIDGET_LIST" with params {"jid":"abc"} puts jid=abc into the
     * Bundle and leads to the widget screen, if JidCache knows abc.
     */
    public static void handleMsgJump(Context context, MsgJumpEntity entity) {
        JSONObject jsonParams;
        String view = entity.getView();
        String params = entity.getParams();
        Bundle bundle = new Bundle();

        // These are separate ifs rather than else-ifs. Since the view can equal only one literal,
        // at most one branch runs.
        if (view.equals("WIDGET_LIST")) {
            String jid;
            try {
                jsonParams = new JSONObject(params);
                jid = jsonParams.getString("jid");
                if(!TextUtils.isEmpty(jid)){
                    bundle.putString("jid",jid);
                    openJumpTarget(context,JumpTarget.WIDGET_LIST,bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(view.equals("WEB_PAGE")){
            JSONObject jsonObject;
            try{
                jsonObject = new JSONObject(params);
                String url = jsonObject.getString("url");
                // getString throws when "title" is absent, so a web jump needs both url and title
                // in its params.
                String title = jsonObject.getString("title");
                if(!TextUtils.isEmpty(url)){
                    bundle.putString("url",url);
                    bundle.putString("title",title);
                    openJumpTarget(context,JumpTarget.WEB_PAGE,bundle);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(view.equals("GROUP_LIST")){
            openJumpTarget(context,JumpTarget.GROUP_LIST,bundle);
        }
        // The message view name "HOT_LINE_CHAT" differs from the enum constant it maps to.
        if(view.equals("HOT_LINE_CHAT")){
            String jid;
            try {
                jsonParams = new JSONObject(params);
                jid = jsonParams.getString("jid");
                if(!TextUtils.isEmpty(jid)){
                    bundle.putString("jid",jid);
                    openJumpTarget(context,JumpTarget.HOT_LINE,bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(view.equals("BIND_PHONE")){
            openJumpTarget(context,JumpTarget.BIND_PHONE,bundle);
        }
        if(view.equals("CHANGE_PASSWORD")){
            openJumpTarget(context, JumpTarget.CHANGE_PASSWORD,bundle);
        }
        if(view.equals("FAVORITE_LIST")){
            openJumpTarget(context,JumpTarget.FAVORITE_LIST,bundle);
        }
        if(view.equals("USER_CENTER")){
            openJumpTarget(context,JumpTarget.USER_CENTER,bundle);
        }
        if(view.equals("USER_INFO")){
            try {
                jsonParams = new JSONObject(params);
                // getInt throws when "user_id" is missing or not numeric. A value of -1 is
                // skipped, so no profile opens for it.
                int userId = jsonParams.getInt("user_id");
                if (userId!=-1){
                    bundle.putInt("uid",userId);
                    openJumpTarget(context,JumpTarget.USER_INFO,bundle);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(view.equals("CIQ")){
            openJumpTarget(context,JumpTarget.CIQ,bundle);
        }
    }

    /**
     * Starts the screen for a target, reading any data it needs from the Bundle that handleMsgJump
     * filled. A target that needs no data ignores the Bundle.
     */
    public static void openJumpTarget(Context context, JumpTarget target, Bundle bundle) {
        switch (target) {
            case GROUP_LIST: {
                openActivity(context, GroupListActivity.class);
                break;
            }
            case WIDGET_LIST: {
                String jid = bundle.getString("jid");
                LogUtil.logDebug("jid = "+jid);
                // The cached contact is cast to WidgetRecord. When the jid is unknown, nothing
                // opens. Widgets reached this way always count as coming from a message in
                // analytics.
                WidgetRecord currentWidgetRecord = (WidgetRecord) JidCache.getInstance(context).getByJid(jid);
                if(currentWidgetRecord!=null){
                    openWidgetByType(context,currentWidgetRecord,true);
                }
                break;
            }
            case WEB_PAGE: {
                Intent intent = new Intent(context, WebViewActivity.class);
                String url = bundle.getString("url");
                String title = bundle.getString("title");
                // The url is checked again because callers other than handleMsgJump can pass their
                // own Bundle.
                if(!TextUtils.isEmpty(url)){
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
                break;
            }
            case HOT_LINE:{
                String jid = bundle.getString("jid");
                LogUtil.logDebug("jid = "+jid);
                openHotLineChat(context, jid);
                break;
            }
            case BIND_PHONE:{
                openActivity(context, BindPhoneStep1Activity.class);
                break;
            }
            case CHANGE_PASSWORD:{
                openActivity(context,UpdatePasswordActivity.class);
                break;
            }
            case FAVORITE_LIST:{
                openActivity(context,FavoriteListActivity.class);
                break;
            }
            case USER_CENTER:{
                openUserCenter(context);
                break;
            }
            case USER_INFO:{
                // Bundle.getInt returns 0 when "uid" is absent, so a Bundle without it opens the
                // profile for user id 0.
                openUserHome(context,bundle.getInt("uid"));
                break;
            }
            case CIQ:{
                CiqLauncher.launchCiq(context);
                break;
            }
        }

    }

    private static void openActivity(Context context,Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * Opens a one-to-one chat only when JidCache knows the jid. The contact's cached name becomes
     * the "username" extra, and "if_hot_line" marks the chat as a hotline.
     */
    private static void openHotLineChat(Context context, String jid){
        if (JidCache.getInstance(context).getByJid(jid) != null) {
            Intent intent = new Intent();
            intent.putExtra("type", ChatType.CHAT.getValue());
            intent.putExtra("jid", jid);
            intent.putExtra("username", JidCache.getInstance(context).getByJid(jid).getName());
            intent.putExtra("if_hot_line", true);
            intent.setClass(context, ChatMainActivity.class);
            context.startActivity(intent);
        }

    }

    private static void openWidgetSurvey(Context context, WidgetRecord currentWidgetRecord) {
        Intent intent = new Intent(context, WidgetSurveyActivity.class);
        intent.putExtra("JID", currentWidgetRecord.getJid());
        intent.putExtra("NAME", currentWidgetRecord.getDisplayName());
        context.startActivity(intent);
    }

    private static void openWidgetChat(Context context,WidgetRecord currentWidgetRecord) {
        Intent intent = new Intent(context, ChatMainActivity.class);
        // SINGLE_TOP reuses ChatMainActivity when it is already at the top of the task instead of
        // creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", ChatType.CHAT.ordinal());
        intent.putExtra("jid", currentWidgetRecord.getJid());
        intent.putExtra("username", currentWidgetRecord.getDisplayName());
        intent.putExtra("ifWidget", true);
        context.startActivity(intent);
    }

    private static void openWidgetWeb(Context context,WidgetRecord currentWidgetRecord){
        try {
            // The url comes from the widget's extra JSON. Null or invalid JSON, or a missing "url"
            // key, throws; the exception is caught and printed, and nothing opens. The title uses
            // getName rather than the display name used elsewhere.
            String url = new JSONObject(currentWidgetRecord.getExtraJson()).getString("url");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", currentWidgetRecord.getName());
            intent.putExtra("JID", currentWidgetRecord.getJid());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
