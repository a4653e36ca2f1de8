/*
 * Shows the members of one group in an ExpandableListView with a letter index and a search header.
 * The group id is parsed from the JID extra and members are fetched by LoadGroupMembersTask behind
 * a loading dialog; handleMessage then gives the member list to GroupMembersAdapter and expands
 * every section. Managers get an add button that opens GroupAddMemberActivity. Row actions come
 * back through the GroupMemberListener and MemberActionCallback methods, which delegate to
 * GroupMemberMenu or post handler messages, and results from child screens trigger a fresh fetch
 * or a local reload.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.GroupMemberMenu;
import com.mb.cl.account.GroupService;
import com.mb.cl.account.MemberActionCallback;
import com.mb.cl.adapter.GroupMemberListener;
import com.mb.cl.adapter.GroupMembersAdapter;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.MessageUtil;
import com.mb.cl.widget.AssortView;

import java.util.ArrayList;

public class GroupMembersActivity extends BaseActivity implements View.OnClickListener, GroupMemberListener,MemberActionCallback {


    /**
     * Message code for members being ready; codes -6, -7 and -8 arrive as the mode passed to
     * onMemberAction.
     */
    private final int loadMembersWhat = -9;
    Context context;
    ExpandableListView membersListView;
    GroupMembersAdapter adapter;
    /**
     * Stays -1 when the JID extra is missing or not of the form g_ followed by a number; onCreate
     * then closes the screen.
     */
    int groupId = -1;
    private String jid;
    private GroupMemberMenu presenter;
    //是否是管理员
    boolean isManager;
    private LayoutInflater inflater;
    private AssortView assortView;
    private ArrayList<GroupMemberRecord> members;

    private void syncMembers() {
        LoadingDialogHelper.showLoading(context, new LoadGroupMembersTask(this));
    }

    /**
     * Reads the active members for groupId from GroupService without a loading dialog; a null or
     * empty result sends no message, so the adapter keeps its previous contents.
     */
    final void reloadMembers() {
        members = GroupService.getActiveGroupMembers(context, groupId);
        if (members!=null&&members.size()>0)
            sendMessage(loadMembersWhat,members);
    }

    private void initTitleBar() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        ImageButton addMemberButton = (ImageButton) findViewById(R.id.top_right_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backButton.setOnClickListener(this);
        // isManager must already be read from the intent, which onCreate does before calling this.
        if (isManager) {
            addMemberButton.setVisibility(View.VISIBLE);
            addMemberButton.setImageResource(R.drawable.icon_add);
            addMemberButton.setOnClickListener(this);
            titleTextView.setText(getResources().getString(R.string.config_group_members));
        }else{
            titleTextView.setText(getResources().getString(R.string.check_group_members));
        }
    }

    private void initMembersList() {
        membersListView = (ExpandableListView) findViewById(R.id.group_members_listview);
        assortView = (AssortView) findViewById(R.id.assort_view);
        assortView.setOnTouchAssortListener(new LetterIndexPopupHelper(this));
        // The adapter gets the activity handler and this listener so row actions reach
        // onMemberAdded and onMemberRemoved; the search header is added before setAdapter is
        // called.
        adapter = new GroupMembersAdapter(context, handler, isManager,this);
        addSearchHeader();
        membersListView.setAdapter(adapter);
    }

    private  void addSearchHeader(){
        View headView = inflater.inflate(R.layout.main_tab_contacts_search_bar, null);
        headView.setOnClickListener(new SearchMemberClickListener(this));
        membersListView.addHeaderView(headView);
    }

    @Override
    public void onMemberAction(int mode, GroupMemberRecord member) {
        // Turns the callback into a handler message whose what is the mode and whose obj is the
        // member, so handleMessage can switch on it.
        sendMessage(mode,member);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case loadMembersWhat:
                // Uses the members field, not msg.obj; expanding every section shows all members
                // without tapping the section headers.
                adapter.setGroups(members);
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    membersListView.expandGroup(i);
                }
                break;
            case -6:
                adapter.notifyDataSetChanged();
                break;
            case -7:
                adapter.notifyDataSetChanged();
                break;
            case -8:
                // Removes the deleted member from the local list and resets the adapter instead of
                // refetching, then confirms the deletion by the member's name.
                GroupMemberRecord member = (GroupMemberRecord)msg.obj;
                members.remove(member);
                adapter.setGroups(members);
                new ConfirmDialog2(GroupMembersActivity.this, "成功删除成员"+member.getUserName(), new GroupMembersNoopListener(GroupMembersActivity.this)).show();
        }
    }

    @Override
    public void onMemberAdded(GroupMemberRecord member) {
        presenter.openMemberProfile(member);
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void onMemberRemoved(GroupMemberRecord member) {
        // Deletion is only proposed here; GroupMemberMenu handles the confirmation with the group
        // id.
        presenter.confirmRemoveMember(groupId, member);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case requestCodeAddMember:
                // Acts only when the child's result code equals the request code: 98 after adding
                // members triggers a full fetch, 99 a local reload.
                if (resultCode == requestCodeAddMember){
                    syncMembers();
                }
                break;
            case requestCodeReload:
                if (resultCode == requestCodeReload){
                    reloadMembers();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final int requestCodeAddMember = 98;
    private final int requestCodeReload = 99;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_right_btn:
                Intent intent = new Intent();
                intent.setClass(context, GroupAddMemberActivity.class);
                intent.putExtra("GID", groupId);
                startActivityForResult(intent,requestCodeAddMember);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        context = this;
        inflater = LayoutInflater.from(context);
        isManager = getIntent().getBooleanExtra("IF_MANAGER", false);
        presenter = new GroupMemberMenu(context, this);

        initTitleBar();
        initMembersList();


        jid = getIntent().getStringExtra("JID");

        try {
            // Example: JID "g_42" becomes 42; a null JID throws inside replace and is caught,
            // leaving groupId at -1.
            groupId = Integer.parseInt(jid.replace("g_", ""));
        } catch (Exception e){
            e.printStackTrace();
        }

        // finish only marks the activity to close, so the toast after it is still shown.
        if (groupId == -1) {
            finish();
            MessageUtil.showLongToast("数据异常");
        } else {
            syncMembers();
        }

    }



}
