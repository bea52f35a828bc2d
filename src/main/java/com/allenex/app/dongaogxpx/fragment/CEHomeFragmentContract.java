package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.app.dongaogxpx.bean.CountUnreadBean;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;

/**
 * MVP contract of the home tab. Each presenter request answers through the matching view callback;
 * the two page loads answer getDataFailes when they fail, so the page can fall back to its cache.
 */
public interface CEHomeFragmentContract {

    interface HomeFragmentView extends BaseContract.BaseView {
        //未登录首页数据
        void getDataSuccess(HomeBean homeBean);

        //首页数据加载失败（读取缓存）
        void getDataFailes();

        //登录后首页数据
        void getLoginDataSuccess(HomeBean homeBean);

        //未读消息数
        void getCountUnreadSuccess(CountUnreadBean countUnreadBean);

        //是否还能同步学习记录
        void getVerifyStudyEndTimeSuccess(SyncListenAbility listenAbility);

        /**
         * The whole answer: the view reads result.code (1 all saved, 2 some rejected, 3 rejected
         * and to be dropped) as well as the body.
         */
        void getMobileSaveCwKcjyTimeSuccess(BaseBean<OfflineSyncFailBean> stringBaseBean);

        //学习流程
        void getFlowDataSuccess(CEStudyProcedureBean bean);
    }

    interface HomeFragmentPresenter extends BaseContract.BasePresenter<HomeFragmentView> {

        void getData(String partnerId);

        void getLoginData(String year, String partnerId);

        void getCountUnread(String userCode, String partnerId);

        void getVerifyStudyEndTime(String accountId);

        void getMobileSaveCwKcjyTime(String listenStr);

        void getFlowData(String partnerId);
    }
}
