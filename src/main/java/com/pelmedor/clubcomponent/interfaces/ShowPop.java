/*
 * Shows a drop-down menu under an anchor view offering three actions on one association: apply to
 * join, view details and open its group chat. showPop stores the ids, name and context on the
 * shared instance, builds and shows the popup, and registers this object as the click listener of
 * all three items. onClick then reads those stored values back. Join and chat need a logged-in
 * user and otherwise open the login screen. Join and details open web pages, and chat goes through
 * the group manager.
 */
package com.pelmedor.clubcomponent.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactgroupcomponentinterface.IGroupManager;
import com.jh.util.DensityUtil;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.clubcomponent.controller.utils.HttpUrls;
import com.pelmedor.clubcomponent.reflect.JHWebReflection;
import com.pelmedor.commonlib.R;

/**
 * 显示更多菜单类
 * 
 */
public class ShowPop implements View.OnClickListener {

    private PopupWindow ppWindow;
    private String associationId;
    private String squareId;
    private String groupName;
    /**
     * The manager is looked up once, when the singleton is built. It can be null, and the chat
     * action then shows a not-supported toast.
     */
    private IGroupManager mGroupManager = (IGroupManager) ImplerControl.getInstance().getImpl("contactGroup", "IGroupManager", null);

    private Context context;

    /**
     * This single shared instance means the fields always hold the context and ids from the latest
     * showPop call, which onClick then uses.
     */
    private static ShowPop instance;

    /**
     * 返回ShowPop对象，采用单例方式
     * @return
     */
    public static ShowPop getInstance(){

        if (instance == null) {
            instance = new ShowPop();
        }

        return instance;
    }

    /**
     * 显示更多菜单
     * 
     * @param context
     * @param view 菜单显示在其下方的控件
     * @param associationId 社团id
     * @param squareId 群组id
     * @param groupName 群组名称
     */
    public void showPop(Context context, View view,String associationId, String squareId, String groupName) {

        this.context = context;
        this.associationId = associationId;
        this.squareId = squareId;
        this.groupName = groupName;
        // Each call inflates a new menu view and a new PopupWindow, replacing the previous window
        // reference.
        View menuView = LayoutInflater.from(context).inflate(
                R.layout.club_more_pop, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setLayoutParams(layoutParams);
        ppWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow获取焦点
        ppWindow.setFocusable(true);
        /*设置包括可触摸以外的地方使PopupWindow消失*/
        ppWindow.setOutsideTouchable(true);
        /* 设置背景 */
        ppWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.club_dark_gray));
        // 设置显示位置
        menuView.measure(0, 0);
        // measure(0, 0) measures with unspecified size to get the menu's natural width before it
        // is shown. With a 300 px menu under a 100 px anchor, offsetX is -200, which aligns the
        // right edges, and the 4 dp subtracted next shifts the menu a little further left.
        int offsetX = -(menuView.getMeasuredWidth() - view.getWidth());

        ppWindow.showAsDropDown(view, offsetX - DensityUtil.dip2px(context, 4), 0);
        ppWindow.update();
        // 设置按钮监听
        View joinClub = menuView.findViewById(R.id.tv_join_club);
        // Listeners are attached to the new menu's views on every call, so clicks reach this
        // instance.
        joinClub.setOnClickListener(this);
        View clubDetail = menuView.findViewById(R.id.tv_club_detail);
        clubDetail.setOnClickListener(this);
        View clubChat = menuView.findViewById(R.id.tv_club_chat);
        clubChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup first. Joining needs a logged-in user, and otherwise
        // the login screen opens instead.
        if (v.getId() == R.id.tv_join_club) {// 加入社团
            ppWindow.dismiss();
            if (ILoginService.getIntance().isUserLogin()) {
                if(Components.hasJHWeb()){
                    // The join page gets the association id, the last user id, the session id, the
                    // orgId read from assets for both org parameters, and the app id.
                    String url = HttpUrls.getApplyJionURL() + "?AssociationId=" + associationId
                            + "&userId="
                            + ILoginService.getIntance().getLastUserId() + "&sessionId="
                            + ContextDTO.getCurrentSessionId() + "&curChangeOrg="
                            + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&changeOrg="
                            + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&appId="
                            + AppSystem.getInstance().getAppId();
                    JHWebViewData webData = new JHWebViewData(url,"报名加入");
                    // The extra true argument marks this for JHWebReflection as the join page,
                    // while the details branch uses the two-argument call.
                    boolean isJoinClubURL = true;
                    JHWebReflection.startJHWebview(context,webData,isJoinClubURL);
                }else{
                    BaseToastV.getInstance(context).showToastShort("暂不支持此功能");
                }
            } else {
                LoginActivity.startLogin(context);
            }
        }else if (v.getId() == R.id.tv_club_detail) {//社团详情
            ppWindow.dismiss();
            // Details need no login, and without the web component a not-supported toast is shown.
            if(Components.hasJHWeb()){
                String url = HttpUrls.getClubDetailURL() + "?AssociationId=" + associationId
                        + "&userId="
                        + ILoginService.getIntance().getLastUserId() + "&sessionId="
                        + ContextDTO.getCurrentSessionId() + "&curChangeOrg="
                        + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&changeOrg="
                        + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&appId="
                        + AppSystem.getInstance().getAppId();
                JHWebViewData webData = new JHWebViewData(url,"社团详情");
                JHWebReflection.startJHWebview(context,webData);
            }else{
                BaseToastV.getInstance(context).showToastShort("暂不支持此功能");
            }
        }else if (v.getId() == R.id.tv_club_chat) {//社团群聊
            ppWindow.dismiss();
            if (ILoginService.getIntance().isUserLogin()) {
                // A null squareId means the association has no bound group, which is reported by a
                // toast.
                if(squareId!=null){
                   if(mGroupManager!=null){
                       // Members open the group chat screen directly, and non-members get the
                       // group info web page, built with the same user, session, org and app
                       // parameters.
                       boolean isInGroup = mGroupManager.getGroupInfoInterface().isInGroup(ILoginService.getIntance().getLastUserId(), squareId);
                       if(isInGroup){
                           mGroupManager.startActivity(context, squareId, groupName,true,"group_self_build_message");
                       }else{
                           String url = HttpUrls.getSquareInfoURL() + "?squareId=" + squareId
                                   + "&userId="
                                   + ILoginService.getIntance().getLastUserId() + "&sessionId="
                                   + ContextDTO.getCurrentSessionId() + "&curChangeOrg="
                                   + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&changeOrg="
                                   + AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&appId="
                                   + AppSystem.getInstance().getAppId();
                           mGroupManager.startGroupWebActivity(context,"群组信息",url,squareId);
                       }
                   } else {
                       BaseToastV.getInstance(context).showToastShort("暂不支持此功能");
                   }
                } else {
                    BaseToastV.getInstance(context).showToastShort("该社团没有绑定群组");
                }

            } else {
                LoginActivity.startLogin(context);
            }
        }

    }
}
