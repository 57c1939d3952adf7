/*
 * Defines the calls a main screen implements so a presenter can push to it: user data, marketing
 * items, the unread count and pushed messages, along with loading, refresh and button-enabled
 * state. None of these methods return anything.
 */
package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.bean.Data;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;

import java.util.List;

public interface MainView {
    void showUserData(Data data);

    void showMarketing(List<MarketingInfo> marketingInfo);

    void showUnreadCount(int unreadSavedNumberCount);

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 设置刷新状态
     */
    void setRefreshing(boolean refreshing);

    void setButtonsEnabled(boolean alpha, boolean enabled);

    /**
     * 弹出消息
     * @param mPushList 消息
     */
    void showPushMessages(List<PushMessage> mPushList);
}
